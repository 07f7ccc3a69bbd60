/*
 * Exercises the hazard screens under Robolectric; each test starts a new backend, signs in, opens
 * screens with the intents their callers would send and answers pickers and dialogs by hand. The
 * static helpers open activities and check the next started intent. They also wait until a list
 * holds a given number of rows plus its footer and lay it out so its view holders exist, and they
 * deliver picker and photo results. The tests cover the hub counts and links, reporting, the own
 * and department lists, transfer, and accepting, handling and closing with the STATER values left
 * in the store. They also check which buttons each state offers, the closed detail, and paging,
 * reading store rows directly after each action.
 */
package com.talravia.safety.ui.yhxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.AqyhInfo;
import com.talravia.safety.bean.YhhzInfo;
import com.talravia.safety.ui.OrganActivity;
import com.talravia.safety.ui.TypeActivity;
import com.talravia.safety.ui.UnitActivity;
import com.talravia.photopicker.PickPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import stub.server.BackendServer;
import testutil.TestBackend;

/** The hazard screens (ui/yhxg) against the stand-in server, each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class HazardsTest {
    /**
     * Tests read and seed this backend's store directly; a fresh one per test means every test
     * starts from the same hazard rows.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Most tests act as "demo"; those that need another user's hazards sign in as "worker"
        // first.
        TestBackend.signIn("demo");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass retargets the passed intent itself, which is why intents already used once are
        // wrapped in new Intent(...) before being opened again.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of the tab page whose fragment was made with this key, once it holds rows + footer. */
    static RecyclerView page(FragmentActivity a, String key, int rows) throws Exception {
        // Searches every fragment the activity's fragment manager holds and takes the first whose
        // "content" argument equals key; a page the pager has not yet created is not found, hence
        // the setCurrentItem and idle before later keys.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (key.equals(f.getArguments().getString("content"))) return list(f.getView(), rows);
        }
        throw new AssertionError("no page " + key);
    }

    static RecyclerView list(View root, int rows) throws Exception {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Waits for rows plus one footer item, so list(root, 20) waits for 21.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == rows + 1);
        // Measuring and laying out the list at 480 by 1600 creates the child views that
        // findViewHolderForAdapterPosition and tap() need.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    static void tap(RecyclerView list, int position, int childId) {
        // Works only for positions inside the laid-out area; a position with no holder gives null
        // here.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
    }

    static Intent started(Activity a, Class<?> screen) {
        // Fails unless the next started intent targets the expected screen, and returns it so it
        // can be opened or its extras read.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Answers the picker the screen started for a result with the row the user would tap. */
    static void answer(Activity a, Class<?> picker, String name, String id) {
        // Delivers RESULT_OK with SELECT_NAME and SELECT_ID, the same extras YhdjActivity is seen
        // to return later, so the screen handles it as a real pick.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), request.getComponent().getClassName());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SELECT_NAME", name).putExtra("SELECT_ID", id));
    }

    /** Answers the photo picker with one small JPEG file. */
    static void answerPhoto(Activity a) throws Exception {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PickPhotoActivity.class.getName(), request.getComponent().getClassName());
        // The 8 by 8 image is rewritten to the same cache file on each call and returned under
        // "result" as a one-item path list.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(file.getPath()))));
    }

    /**
     * Clicks the positive button of the most recently shown AlertDialog, which must already be
     * showing.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Confirms the date picker on 2028-05-06, inside its 2018-2030 range whatever today is. */
    static void pickDateInDatePicker() {
        // Only the three wheels are set before OK; NumberPicker.setValue clamps to each wheel's
        // range, so a value outside it would silently give a different date.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(2028);
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.picker_day)).setValue(6);
        picker.findViewById(R.id.picker_ok).performClick();
    }

    private String stater(String id) {
        // Reads STATER from the stored row, not from the intent a screen was opened with.
        return server.store.find("hazards", "ID", id).getString("STATER");
    }

    private static AqyhInfo hazard(String id, String stater) {
        // Builds an AqyhInfo holding only ID and STATER; a screen opened with it takes the state
        // from this object, which lets a test present a state the store does not hold.
        return JSON.parseObject("{\"ID\":\"" + id + "\",\"STATER\":\"" + stater + "\"}", AqyhInfo.class);
    }

    @Test
    public void hubShowsCountsAndAnalysisTabsAndLeadsToEachList() throws Exception {
        BmyhhzActivity hub = open(BmyhhzActivity.class, new Intent());
        // tv_sbsl reaching "2" is taken as the sign the counts have loaded; the other four are
        // then read without waiting.
        TestBackend.waitFor(() -> text(hub, R.id.tv_sbsl).equals("2"));
        assertEquals("1", text(hub, R.id.tv_dslsl));
        assertEquals("1", text(hub, R.id.tv_dclsl));
        assertEquals("1", text(hub, R.id.tv_dqrsl));
        assertEquals("1", text(hub, R.id.tv_jasl));
        // per person (the three users of department 1001), per department, per hazard type
        page(hub, "0", 3);
        ((ViewPager) hub.findViewById(R.id.vp_content)).setCurrentItem(2);
        // Idling the main looper after selecting the third page lets the pager build the pages it
        // had not created, so page() can find keys "1" and "2".
        shadowOf(Looper.getMainLooper()).idle();
        page(hub, "1", 1);
        page(hub, "2", 3);

        // cells[i] must start screens[i]; right_menu leads to the report form.
        int[] cells = {R.id.ll_aqyhsb, R.id.ll_yhcl, R.id.ll_dcl, R.id.ll_dqr, R.id.ll_jajl, R.id.right_menu};
        Class<?>[] screens = {AqyhActivity.class, DslActivity.class, DclActivity.class, DqrActivity.class, JaActivity.class, AqyhsbActivity.class};
        for (int i = 0; i < cells.length; i++) {
            hub.findViewById(cells[i]).performClick();
            started(hub, screens[i]);
        }
    }

    @Test
    public void reportsAHazardThatThenShowsInMyHazards() throws Exception {
        AqyhsbActivity form = open(AqyhsbActivity.class, new Intent());
        form.findViewById(R.id.btn_ok).performClick();
        // With nothing filled in, submission stops with the floor toast.
        assertEquals("请输入楼层信息！", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_lc)).setText("3楼");
        form.findViewById(R.id.et_type).performClick();
        // Each picker answer supplies the id stored with the hazard: T1-1 as HiddenType, B2 as
        // HIDDENDANGERF, D2 as HANDLEDPTID.
        answer(form, TypeActivity.class, "消防隐患", "T1-1");
        form.findViewById(R.id.et_ld).performClick();
        answer(form, UnitActivity.class, "B栋", "B2");
        ((EditText) form.findViewById(R.id.add_content)).setText("楼梯扶手松动");
        form.findViewById(R.id.et_organ).performClick();
        answer(form, OrganActivity.class, "生产一部", "D2");
        form.findViewById(R.id.img_select).performClick();
        answerPhoto(form);
        form.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitFor(form::isFinishing);

        JSONObject h = (JSONObject) server.store.table("hazards").get(0);
        assertEquals("楼梯扶手松动", h.getString("HIDDENDANGERMS"));
        // Joins floor, unit, type, department, reporter and state: U1 is the signed-in "demo" user
        // and STATER 1 is a new, unaccepted report.
        assertEquals("3楼|B2|T1-1|D2|U1|1", String.join("|", h.getString("HIDDENDANGERL"), h.getString("HIDDENDANGERF"),
                h.getString("HiddenType"), h.getString("HANDLEDPTID"), h.getString("REPTUSERID"), h.getString("STATER")));
        // The photo is stored as an address on this backend, not as the local cache path.
        assertTrue(h.getString("HIDDENDANGERPIC").startsWith(server.baseUrl()));

        AqyhActivity mine = open(AqyhActivity.class, new Intent());
        // The new report is the first of three rows on the "1" tab of the own list.
        RecyclerView rows = page(mine, "1", 3);
        assertEquals("楼梯扶手松动", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDesc)).getText().toString());
    }

    @Test
    public void myHazardsDeleteOnlyUnacceptedOnesAndOpenDetails() throws Exception {
        TestBackend.signIn("worker");
        AqyhActivity screen = open(AqyhActivity.class, new Intent());
        RecyclerView mine = page(screen, "1", 2);
        tap(mine, 1, R.id.btn_delete); // H2, already accepted
        assertEquals("本信息已受理，不能删除！", ShadowToast.getTextOfLatestToast());
        tap(mine, 0, R.id.btn_delete); // H1, still waiting
        confirm();
        // Three items before the delete, two after: H2 and the footer remain, and the store row
        // for H1 is gone.
        TestBackend.waitFor(() -> mine.getAdapter().getItemCount() == 2);
        assertNull(server.store.find("hazards", "ID", "H1"));

        // After the delete, row 0 is H2.
        tap(mine, 0, R.id.ll_content);
        AqyhDetailActivity detail = open(AqyhDetailActivity.class, started(screen, AqyhDetailActivity.class));
        assertEquals("消防通道堆放杂物", text(detail, R.id.tv_dec));
        assertEquals("待处理", text(detail, R.id.tv_state));

        // the department tab: one row per state, a row opens that state's list
        RecyclerView dept = page(screen, "2", 4);
        dept.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("2", ((YhhzInfo) started(screen, BmyhActivity.class).getSerializableExtra("YhhzInfo")).getStater());
    }

    @Test
    public void departmentListByStateOpensItsDetail() throws Exception {
        TestBackend.signIn("worker");
        // The YhhzInfo a department state row passes; Stater "2" lists the one hazard in that
        // state, H2.
        YhhzInfo state = JSON.parseObject("{\"Stater\":\"2\",\"StaterCN\":\"待处理\",\"SL\":\"1\"}", YhhzInfo.class);
        BmyhActivity screen = open(BmyhActivity.class, new Intent().putExtra("YhhzInfo", state));
        // This screen has no tabs, so the list is found from the window's decor view.
        RecyclerView rows = list(screen.getWindow().getDecorView(), 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDetail = started(screen, AqyhDetailActivity.class);
        assertEquals("H2", ((AqyhInfo) toDetail.getSerializableExtra("AqyhInfo")).getID());

        // The same extras opened in BmyhDetailActivity; for H2 the ll_cl section shows while
        // ll_clqk stays hidden.
        BmyhDetailActivity detail = open(BmyhDetailActivity.class, new Intent(toDetail));
        assertEquals("消防通道堆放杂物", text(detail, R.id.tv_dec));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cl).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_clqk).getVisibility());
    }

    @Test
    public void pendingAcceptanceOpensAndTransfersToAnotherDepartment() throws Exception {
        DslActivity screen = open(DslActivity.class, new Intent());
        RecyclerView rows = list(screen.getWindow().getDecorView(), 1);
        tap(rows, 0, R.id.ll_content);
        assertEquals("H1", ((AqyhInfo) started(screen, YhclDetailActivity.class).getSerializableExtra("AqyhInfo")).getID());

        // On this list the delete button starts an organ picker for a transfer, and the picked
        // name is put into the confirmation title.
        tap(rows, 0, R.id.btn_delete);
        answer(screen, OrganActivity.class, "生产一部", "D2");
        assertEquals("您确定要移交到[生产一部]吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        TestBackend.waitFor(() -> "移交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("D2", server.store.find("hazards", "ID", "H1").getString("HANDLEDPTID"));
        // H1 drops off the list, leaving it empty, so the no-data view shows.
        TestBackend.waitFor(() -> screen.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pendingHandlingAndConfirmationTabsListTheirHazards() throws Exception {
        DclActivity dcl = open(DclActivity.class, new Intent());
        // Keys "1" and "2" are the tabs of DclActivity, each holding one hazard; a row on "1"
        // opens the handling screen for H2.
        tap(page(dcl, "1", 1), 0, R.id.ll_content);
        assertEquals("H2", ((AqyhInfo) started(dcl, YhclDetailActivity.class).getSerializableExtra("AqyhInfo")).getID());
        page(dcl, "2", 1);

        DqrActivity dqr = open(DqrActivity.class, new Intent());
        // In DqrActivity, H3 opens the read-only detail from tab "3" but the handling screen from
        // tab "5", which exists only after the pager moves to the third page.
        tap(page(dqr, "3", 1), 0, R.id.ll_content);
        assertEquals("H3", ((AqyhInfo) started(dqr, AqyhDetailActivity.class).getSerializableExtra("AqyhInfo")).getID());
        ((ViewPager) dqr.findViewById(R.id.vp_content)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(dqr, "5", 1), 0, R.id.ll_content);
        assertEquals("H3", ((AqyhInfo) started(dqr, YhclDetailActivity.class).getSerializableExtra("AqyhInfo")).getID());
    }

    @Test
    public void handlesAHazardThroughItsStates() throws Exception {
        // accept with a promised date: 1 -> 2
        DslActivity dsl = open(DslActivity.class, new Intent());
        tap(list(dsl.getWindow().getDecorView(), 1), 0, R.id.ll_content);
        // Opened with the intent the row started, so it shows H1 as stored, in state 1.
        YhclDetailActivity accept = open(YhclDetailActivity.class, started(dsl, YhclDetailActivity.class));
        accept.findViewById(R.id.btn_accept).performClick();
        // Accepting needs the promised date; confirming it sends the change, and the screen then
        // finishes.
        pickDateInDatePicker();
        TestBackend.waitFor(accept::isFinishing);
        assertEquals("2", stater("H1"));
        assertEquals("2028-05-06", server.store.find("hazards", "ID", "H1").getString("CLWCSJ"));

        // record the handling with text and a photo: 2 -> 5
        YhclDetailActivity handle = open(YhclDetailActivity.class, new Intent().putExtra("AqyhInfo", hazard("H2", "2")));
        handle.findViewById(R.id.btn_ok).performClick();
        // The first OK, with no progress text, stops at this toast before any dialog.
        assertEquals("请输入处理进展信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) handle.findViewById(R.id.et_cljz)).setText("已清理杂物");
        ((EditText) handle.findViewById(R.id.et_clqk)).setText("通道已畅通");
        handle.findViewById(R.id.img_select).performClick();
        answerPhoto(handle);
        handle.findViewById(R.id.btn_ok).performClick();
        confirm();
        TestBackend.waitFor(handle::isFinishing);
        JSONObject h2 = server.store.find("hazards", "ID", "H2");
        // State 5 joined with the two texts typed above.
        assertEquals("5|已清理杂物|通道已畅通", h2.getString("STATER") + "|" + h2.getString("HANDLEJZ") + "|" + h2.getString("HANDLEQK"));
        assertTrue(h2.getString("HANDLEPIC").startsWith(server.baseUrl()));

        // close with a grade picked in YhdjActivity: 5 -> 4
        YhclDetailActivity close = open(YhclDetailActivity.class, new Intent().putExtra("AqyhInfo", hazard("H3", "5")));
        close.findViewById(R.id.btn_over).performClick();
        // The grade picker's request is opened as YhdjActivity, so that screen's own row click
        // builds the result.
        Intent toGrades = shadowOf(close).getNextStartedActivityForResult().intent;
        YhdjActivity grades = open(YhdjActivity.class, new Intent(toGrades));
        // Three grades; row 1 returns name "10" and id G2, which end up as Integral and WeightID.
        list(grades.getWindow().getDecorView(), 3).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent picked = shadowOf(grades).getResultIntent();
        assertEquals("10|G2", picked.getStringExtra("SELECT_NAME") + "|" + picked.getStringExtra("SELECT_ID"));
        shadowOf(close).receiveResult(toGrades, Activity.RESULT_OK, picked);
        TestBackend.waitFor(close::isFinishing);
        JSONObject h3 = server.store.find("hazards", "ID", "H3");
        assertEquals("4|G2|10", h3.getString("STATER") + "|" + h3.getString("WeightID") + "|" + h3.getString("Integral"));
    }

    @Test
    public void offersOnlyTheActionsOfTheHazardsState() throws Exception {
        // states[i] pairs with shown[i]: each id in all must be visible exactly when it is listed
        // for that state, and state "4" shows none.
        String[] states = {"1", "2", "5", "4"};
        int[][] shown = {{R.id.btn_accept, R.id.btn_cancel}, {R.id.btn_ok, R.id.img_select}, {R.id.btn_over}, {}};
        int[] all = {R.id.btn_accept, R.id.btn_cancel, R.id.btn_ok, R.id.btn_over, R.id.img_select};
        for (int i = 0; i < states.length; i++) {
            YhclDetailActivity screen = open(YhclDetailActivity.class, new Intent().putExtra("AqyhInfo", hazard("H1", states[i])));
            for (int id : all) {
                boolean expected = false;
                // True only when id appears in shown[i].
                for (int s : shown[i]) expected |= s == id;
                // isShown also needs every ancestor to be visible, so a button inside a hidden
                // section counts as not shown.
                assertEquals("state " + states[i], expected, screen.findViewById(id).isShown());
            }
        }
        // "no action needed" sends a waiting hazard straight to confirmation
        YhclDetailActivity screen = open(YhclDetailActivity.class, new Intent().putExtra("AqyhInfo", hazard("H1", "1")));
        screen.findViewById(R.id.btn_cancel).performClick();
        confirm();
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("5", stater("H1"));
        assertEquals("无需处理", server.store.find("hazards", "ID", "H1").getString("HANDLEQK"));
        // the server refuses a state change the hazard is not in (closing a waiting one)
        YhclDetailActivity stale = open(YhclDetailActivity.class, new Intent().putExtra("AqyhInfo", hazard("H2", "5")));
        stale.findViewById(R.id.btn_over).performClick();
        Intent toGrades = shadowOf(stale).getNextStartedActivityForResult().intent;
        // The grade is answered directly, without opening YhdjActivity.
        shadowOf(stale).receiveResult(toGrades, Activity.RESULT_OK, new Intent().putExtra("SELECT_NAME", "5").putExtra("SELECT_ID", "G1"));
        TestBackend.waitFor(() -> "当前状态不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and the stored state is unchanged.
        assertFalse(stale.isFinishing());
        assertEquals("2", stater("H2"));
    }

    @Test
    public void closedWithRewardListOpensTheReadOnlyDetail() throws Exception {
        JaActivity screen = open(JaActivity.class, new Intent());
        tap(list(screen.getWindow().getDecorView(), 1), 0, R.id.ll_content);
        Intent toDetail = started(screen, AqyhDetailActivity.class);

        AqyhDetailActivity detail = open(AqyhDetailActivity.class, new Intent(toDetail));
        // The closed hazard shows its state text and the recorded handling.
        assertEquals("结案", text(detail, R.id.tv_state));
        assertEquals("防护罩已补装", text(detail, R.id.et_clqk));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cl).getVisibility());
        // The same extras in BmyhDetailActivity show the closing-time row.
        BmyhDetailActivity orphan = open(BmyhDetailActivity.class, new Intent(toDetail));
        assertEquals("2026-01-03 15:00:00", text(orphan, R.id.tv_jasj));
        assertEquals(View.VISIBLE, orphan.findViewById(R.id.ll_jasj).getVisibility());
    }

    @Test
    public void pendingAcceptancePagesByTwenty() throws Exception {
        // 24 copies of H1 with ids P0 to P23 give 25 hazards waiting for acceptance.
        for (int i = 0; i < 24; i++) {
            // Each copy is a separate clone, so setting its ID leaves H1's own row unchanged.
            JSONObject h = (JSONObject) server.store.find("hazards", "ID", "H1").clone();
            h.put("ID", "P" + i);
            server.store.table("hazards").add(h);
        }
        DslActivity screen = open(DslActivity.class, new Intent());
        // The first page holds 20 rows plus the footer; scrolling to the end loads the other 5,
        // for 26 items.
        RecyclerView rows = list(screen.getWindow().getDecorView(), 20);
        rows.scrollBy(0, 100000);
        list(screen.getWindow().getDecorView(), 25);
        // A further scroll at the end must not load more, so the count stays at 26.
        rows.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26, rows.getAdapter().getItemCount());
    }
}
