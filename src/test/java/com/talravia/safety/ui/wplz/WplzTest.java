/*
 * Runs the goods-circulation screens under Robolectric against a backend started before each test,
 * signed in as "demo" unless a test switches user. The first test submits a request with two
 * picked points and four photos and checks the stored circulation and its first step. Then, signed
 * in as "worker", it accepts the request from the second tab of the handling screen. The second
 * test seeds a pending circulation with one step and checks, for each way the request form can be
 * opened, whether cancel and the submit menu appear. The last closes a handling screen before the
 * backend may answer, and passes if the late reply causes no crash.
 */
package com.talravia.safety.ui.wplz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.GoodsTaps.confirm;
import static testutil.GoodsTaps.pick;
import static testutil.GoodsTaps.row;
import static testutil.GoodsTaps.shoot;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.WplzInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.TabPagerAdapter;
import stub.server.BackendServer;
import testutil.TestBackend;

/** Goods circulation: request, handling, and which opening of a request may edit it. */
@RunWith(RobolectricTestRunner.class)
public class WplzTest {
    /**
     * Tests seed and read this backend's store; the JSONObjects they seed or fetch are later
     * asserted on as the backend changes them.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    public void requestWithFourPhotosThenTheEndPointsHandlerAcceptsIt() throws Exception {
        WplzActivity form = Robolectric.buildActivity(WplzActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WplzActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.et_begin)).setText("LZ-001");
        ((TextView) form.findViewById(R.id.et_end)).setText("2024-03-05"); // as the date picker writes it
        pick(form, R.id.tv_star_point, "一号仓库", "T6-1", "");
        // The last argument given for the end point comes back as the record's FREEFIELD5 below,
        // and it is the user who then finds the request in the handling list.
        pick(form, R.id.tv_end_point, "档案室", "T7-3", "worker");
        ((EditText) form.findViewById(R.id.et_content)).setText("档案两箱");
        GridView photos = form.findViewById(R.id.gw);
        // All four photo slots are shot before submitting; the step's PointPic4 checked below
        // belongs to the fourth.
        for (int slot = 0; slot < 4; slot++) shoot(form, photos, slot);
        form.findViewById(R.id.right_menu).performClick();
        TestBackend.waitFor(form::isFinishing);
        JSONObject record = (JSONObject) server.store.table("circulations").get(0);
        assertEquals("LZ-001", record.getString("TASKNO"));
        assertEquals("worker", record.getString("FREEFIELD5"));
        // Compares the stored address's prefix, of the base URL's length, so it passes only if the
        // fourth photo is stored as an address on this backend.
        assertEquals(server.baseUrl(), ((JSONObject) server.store.table("circulationSteps").get(0)).getString("PointPic4").substring(0, server.baseUrl().length()));

        TestBackend.signIn("worker");
        WplzClListActivity list = Robolectric.buildActivity(WplzClListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The new request plus the footer, as seen by "worker".
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(WplzClActivity.class.getName(), opened.getComponent().getClassName());
        WplzClActivity handle = Robolectric.buildActivity(WplzClActivity.class, opened).setup().get();
        ViewPager pager = handle.findViewById(R.id.vp_content);
        pager.setCurrentItem(1);
        // The review page's view is reached through the pager's TabPagerAdapter after the pager
        // has moved to that page.
        View review = ((TabPagerAdapter) pager.getAdapter()).getItem(1).getView();
        review.findViewById(R.id.cb_check).performClick();
        GridView handoverPhotos = review.findViewById(R.id.gw);
        for (int slot = 0; slot < 4; slot++) shoot(handle, handoverPhotos, slot);
        review.findViewById(R.id.btn_ok).performClick();
        confirm();
        TestBackend.waitFor(handle::isFinishing);
        // Stater "2" on the stored record marks it as accepted.
        assertEquals("2", record.getString("Stater"));
    }

    @Test
    public void ownListOpensAPendingRequestEditableAndOtherwiseViewOnly() throws Exception {
        // Stater "1" with InsertMan U1, the signed-in "demo" user, is the pending state whose
        // own-list opening allows edits.
        JSONObject record = JSON.parseObject("{ID:'C1',TASKNO:'LZ-9',Stater:'1',StaterCN:'待接收',BeginDatetime:'2024-03-05',"
                + "GOODINFO:'',StarPoint:'T6-1',StarPointName:'一号仓库',CurPoint:'T7-3',NAME:'档案室',FREEFIELD5:'worker',InsertMan:'U1'}");
        server.store.table("circulations").add(record);
        server.store.table("circulationSteps").add(JSON.parseObject("{ID:'S1',PID:'C1',Stater:'0',StaterCN:'',NAME:'一号仓库',"
                + "HandleMan:'张安全',HandleManGH:'demo',HandleDate:'',HandleOption:'提交申请',PointPic1:'',PointPic2:'',PointPic3:'',"
                + "PointPic4:'',PointPic5:'',PointPic6:'',Thumbnail1:'',Thumbnail2:'',Thumbnail3:'',Thumbnail4:'',Thumbnail5:'',Thumbnail6:''}"));

        WplzListActivity mine = Robolectric.buildActivity(WplzListActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.right_menu).getVisibility()); // 添加
        row(rows, 0).performClick();
        // Opened from the own list, the pending request shows btn_cancel; the same record opened
        // with FLAG 2 on the next line hides it.
        assertEquals(View.VISIBLE, open(shadowOf(mine).getNextStartedActivity()).findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, open(extras(record, 2)).findViewById(R.id.btn_cancel).getVisibility());
        // extras() serialises the record when it is called, so only intents built after this
        // change carry Stater "2"; with FLAG 1 such a record shows no submit menu and a view-only
        // title.
        record.put("Stater", "2");
        WplzActivity handled = open(extras(record, 1));
        assertEquals(View.GONE, handled.findViewById(R.id.right_menu).getVisibility());
        assertEquals("申请查看", ((TextView) handled.findViewById(R.id.tv_title)).getText().toString());

        WplzInfoActivity view = Robolectric.buildActivity(WplzInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WplzInfoActivity.class).putExtra("WplzInfo", JSON.parseObject(record.toJSONString(), WplzInfo.class))).setup().get();
        RecyclerView flow = view.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> flow.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aReplyAfterTheRecordScreenIsClosedIsIgnored() throws Exception {
        // C404 is an id no test adds to the store, and Stater "1" is the state WplzClActivity is
        // started with.
        WplzInfo deleted = new WplzInfo();
        deleted.setID("C404");
        deleted.setStater("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WplzClActivity.class).putExtra("WplzInfo", deleted);
        // The whole create-to-destroy sequence runs inside the lock, so a request sent during
        // setup() can only be answered after destroy().
        synchronized (server.store) { // the server answers only once the screen is gone
            Robolectric.buildActivity(WplzClActivity.class, intent).setup().pause().stop().destroy();
        }
        // Gives the late reply time to be delivered; the test has no assertion, so it fails only
        // if handling that reply throws.
        TestBackend.settle(1000); // the late reply is handled without a crash
    }

    /** The extras WplzSearchFragment opens a request with. */
    private static Intent extras(JSONObject record, int flag) {
        // The record goes through a JSON string into a new WplzInfo, so the intent holds its
        // values as of this call.
        return new Intent(RuntimeEnvironment.getApplication(), WplzActivity.class)
                .putExtra("WplzInfo", JSON.parseObject(record.toJSONString(), WplzInfo.class)).putExtra("FLAG", flag);
    }

    /** Opens the request and waits for its photo slots. */
    private static WplzActivity open(Intent intent) throws Exception {
        WplzActivity form = Robolectric.buildActivity(WplzActivity.class, intent).setup().get();
        GridView photos = form.findViewById(R.id.gw);
        // Four grid entries are the sign the form has set up its photo slots, so the visibility
        // checks on the returned form see its settled state.
        TestBackend.waitFor(() -> photos.getAdapter().getCount() == 4);
        return form;
    }
}
