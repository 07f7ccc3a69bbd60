/*
 * Exercises the out-pass screens. A worker applies for and edits a pass, a guard releases a
 * pending one with handover photos, and the form's type switch and checks are tested. setUp starts
 * the backend and signs in "worker" before each test. Passes live in the "outpasses" table of
 * server.store, and the tests assert on those same JSONObjects after saving, which shows the
 * backend updates them in place. Picks, photos and confirm dialogs go through the GoodsTaps
 * helpers.
 */
package com.talravia.safety.ui.cmt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.GoodsTaps.confirm;
import static testutil.GoodsTaps.pick;
import static testutil.GoodsTaps.row;
import static testutil.GoodsTaps.shoot;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.CmtInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import testutil.TestBackend;

/** Out-passes: apply and edit, the guard's release, and the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class CmtTest {
    /**
     * The backend started in setUp; each test reads its store and seeds it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("worker");
    }

    /**
     * setClass keeps the extras of the given intent, so a start captured from a list screen can be
     * reopened as a real activity.
     */
    private static CmtActivity open(Intent extras) {
        return Robolectric.buildActivity(CmtActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), CmtActivity.class)).setup().get();
    }

    /** Clicks a view bound by ButterKnife, letting its debounce pass. */
    private static void click(CmtActivity form, int id) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applyWithAQuotedNumberThenEditKeepsThePhotos() throws Exception {
        CmtActivity form = open(new Intent());
        ((EditText) form.findViewById(R.id.et_begin)).setText("CM\"01");
        ((TextView) form.findViewById(R.id.et_end)).setText("2024-03-05"); // as the date picker writes it
        pick(form, R.id.et_outdoor, "东门岗", "T4-1", "");
        // Lets the pick's result settle before photos are taken.
        shadowOf(Looper.getMainLooper()).idle();
        GridView photos = form.findViewById(R.id.gw);
        shoot(form, photos, 0);
        shoot(form, photos, 1);
        click(form, R.id.right_menu);
        TestBackend.waitFor(form::isFinishing);
        JSONObject pass = (JSONObject) server.store.table("outpasses").get(0);
        assertEquals("CM\"01", pass.getString("OUTDOORNO"));
        String photo = pass.getString("OUTPIC2");
        // The second photo's stored value starts with the backend's base URL, so it was uploaded
        // rather than kept as a local path.
        assertEquals(server.baseUrl(), photo.substring(0, server.baseUrl().length()));

        CmtListActivity mine = Robolectric.buildActivity(CmtListActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        // With the one pass saved above, the list reports two items.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).performClick();
        CmtActivity edit = open(shadowOf(mine).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.et_begin)).setText("CM-02");
        click(edit, R.id.right_menu);
        TestBackend.waitFor(edit::isFinishing);
        // The same stored JSONObject is read again: the edit changed the number and left OUTPIC2
        // as first uploaded.
        assertEquals("CM-02", pass.getString("OUTDOORNO"));
        assertEquals(photo, pass.getString("OUTPIC2"));
    }

    @Test
    public void guardReleasesAPendingPassWithHandoverPhotos() throws Exception {
        // A pending pass (STATER 1) of another applicant; the loop below fills its seven photo,
        // thumbnail and mwPic slots with empty strings.
        JSONObject pass = JSON.parseObject("{ID:'P1',STATER:'1',StaterCN:'待处理',OUTTYPE:'1',OutTypeCN:'随身携带',OUTDOORNO:'CM-7',"
                + "OUTTIME:'2024-03-05',OutDoor:'T4-1',OutDoorCN:'东门岗',APPLICANTID:'U2',NAME:'李生产',DEPTNAME:'',OPINION:''}");
        for (int i = 1; i <= 7; i++) {
            pass.put("OUTPIC" + i, "");
            pass.put("THUMBNAIL" + i, "");
            pass.put("mwPic" + i, "");
        }
        server.store.table("outpasses").add(pass);
        // Switches the signed-in user to "guard" before opening the release list.
        TestBackend.signIn("guard");
        CmtclListActivity list = Robolectric.buildActivity(CmtclListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).performClick();

        CmtclActivity handle = Robolectric.buildActivity(CmtclActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        GridView handover = handle.findViewById(R.id.gwfh);
        shoot(handle, handover, 0);
        shoot(handle, handover, 1);
        ((EditText) handle.findViewById(R.id.et_audit)).setText("核对无误");
        handle.findViewById(R.id.btn_save).performClick();
        // Accepts the confirm dialog that saving opens.
        confirm();
        TestBackend.waitFor(handle::isFinishing);
        // Release moves STATER from 1 to 2 and stores the guard's opinion; mwPic2 holds the
        // uploaded URL of the second handover photo.
        assertEquals("2", pass.getString("STATER"));
        assertEquals("核对无误", pass.getString("OPINION"));
        assertEquals(server.baseUrl(), pass.getString("mwPic2").substring(0, server.baseUrl().length()));
    }

    @Test
    public void typeSetsThePhotoSlotsANumberIsRequiredAndFlag2OnlyShows() throws Exception {
        CmtActivity form = open(new Intent());
        GridView photos = form.findViewById(R.id.gw);
        shoot(form, photos, 0);
        click(form, R.id.rb_car);
        // The car type gives seven photo slots and the carried-on-the-person type gives two.
        assertEquals(7, photos.getAdapter().getCount());
        click(form, R.id.rb_body);
        assertEquals(2, photos.getAdapter().getCount());
        click(form, R.id.right_menu);
        // With the number empty, saving stops at the number check.
        assertEquals("请录入出门条编号！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_begin)).setText("CM-03");
        ((TextView) form.findViewById(R.id.et_end)).setText("2024-03-05");
        ((EditText) form.findViewById(R.id.et_outdoor)).setText("东门岗");
        click(form, R.id.right_menu);
        assertEquals("请拍摄物品照片", ShadowToast.getTextOfLatestToast()); // the shot taken before the switch is gone

        JSONObject pass = JSON.parseObject("{ID:'P1',STATER:'1',OUTTYPE:'2',OPINION:'',OUTDOORNO:'CM-7',OUTTIME:'2024-03-05'}");
        for (int i = 1; i <= 7; i++) pass.put("OUTPIC" + i, "");
        // FLAG 2 opens a pass for viewing: the save menu is hidden, and the pass's OUTTYPE 2 gives
        // seven slots.
        CmtActivity shown = open(new Intent().putExtra("CmtInfo", JSON.parseObject(pass.toJSONString(), CmtInfo.class)).putExtra("FLAG", 2));
        assertEquals(View.GONE, shown.findViewById(R.id.right_menu).getVisibility());
        assertEquals(7, ((GridView) shown.findViewById(R.id.gw)).getAdapter().getCount());
    }
}
