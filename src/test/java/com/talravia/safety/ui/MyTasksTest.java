/*
 * Drives the to-do and drafts screens against a stub backend that starts fresh for each test and
 * is seeded with one pending photo application, P1. Each test signs in as a role, opens a screen
 * and waits for the list to load asynchronously. It then clicks rows or buttons and checks which
 * screen is started and with which extra. The helpers lay the RecyclerView out so view holders
 * exist, and they idle the main looper after clicks on bound views. They also poll for a started
 * intent, because several navigations happen only after a backend reply.
 */
package com.talravia.safety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.talravia.hprs.R;
import com.talravia.safety.bean.AuditInfo;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.ui.cmt.CmtclListActivity;
import com.talravia.safety.ui.pzsq.ApplyActivity;
import com.talravia.safety.ui.pzsq.AuditActivity;
import com.talravia.safety.ui.pzsq.AuditListActivity;
import com.talravia.safety.ui.wplz.WplzClActivity;
import com.talravia.safety.ui.wplz.WplzClListActivity;
import com.talravia.safety.ui.wplz.WplzInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import testutil.TestBackend;

/** My to-do and my drafts, started as the function launcher starts them (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MyTasksTest {
    /**
     * Handle to the stub backend, used to seed rows and to change them in the middle of a test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and then seeded with P1, the single row the lists below expect
        // to find.
        server = TestBackend.start();
        // a pending photo application of worker's
        server.store.table("applications").add(JSON.parseObject("{ID:'P1',STATER:'0',STATERCN:'未审核',ApplicationManId:'U2',"
                + "ApplicationReason:'设备拍照',AppNAME:'李生产',AppUserCode:'worker',AppCODE:'02',INSERTDATE:'2026-01-04 09:00:00',ToExamineManId:''}"));
    }

    /**
     * setup() drives create, start and resume before it returns the instance.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Until the list is measured and laid out, no view holder is bound, and
     * findViewHolderForAdapterPosition returns null; the exact 480x1600 size binds the top rows
     * these tests use.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a view bound by the screen's _ViewBinding (its debounce resets on the main looper). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The helper polls because the intent is often queued only after a network reply.
     * getNextStartedActivity then consumes it, so the next call sees the following intent.
     */
    private static Intent started(Activity activity, Class<?> screen) throws Exception {
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void todoListsOpensAPermitToAuditAndTheShortcuts() throws Exception {
        TestBackend.signIn("chief");
        MyTodoActivity activity = open(MyTodoActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // One row: P1, the seeded pending application.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("拍照申请", ((TextView) row(list, 0).findViewById(R.id.tv_type)).getText().toString());
        // For the chief the out-pass entry stays hidden; for the guard below it is clickable.
        assertEquals(View.GONE, activity.findViewById(R.id.cmtcl).getVisibility());

        // Tapping the row body opens the audit screen and passes the whole application as a
        // serializable extra.
        row(list, 0).performClick();
        assertEquals("P1", ((AuditInfo) started(activity, AuditActivity.class).getSerializableExtra("AuditInfo")).getID());

        click(activity, R.id.pzsh);
        assertEquals(2, started(activity, AuditListActivity.class).getIntExtra("FLAG", 0));
        click(activity, R.id.ll_wplzsh);
        started(activity, WplzClListActivity.class);

        click(activity, R.id.rb_yb); // done: nothing audited yet
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
        // The empty-state label appears only after the done-tab query returns, so the test waits
        // for it instead of asserting at once.
        TestBackend.waitFor(() -> activity.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);

        TestBackend.signIn("guard"); // SYSTEMTYPE 9: out-pass handling
        MyTodoActivity guard = open(MyTodoActivity.class);
        click(guard, R.id.cmtcl);
        started(guard, CmtclListActivity.class);
    }

    @Test
    public void aGoodsCirculationRowIsHandledAlone() throws Exception {
        // The circulation is added before sign-in and before the screen opens, so the first load
        // already includes it.
        server.store.table("circulations").add(JSON.parseObject("{ID:'C1',TASKNO:'LZ-9',Stater:'2',StaterCN:'流转中',GOODINFO:'文件柜',"
                + "InsertManName:'张安全',InsertManGH:'demo',InsertDate:'2026-01-05 10:00:00',CurPoint:'T7-3',FREEFIELD5:'chief',InsertMan:'U1'}"));
        TestBackend.signIn("chief");
        MyTodoActivity activity = open(MyTodoActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Two rows: C1 and P1. C1 is first because it is newer.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Pass with no row checked only raises a toast.
        click(activity, R.id.btn_pass);
        assertEquals("请选择要审核的待办项！", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.layout_title).performClick(); // C1, the newest
        row(list, 1).findViewById(R.id.layout_title).performClick();
        // When a circulation is checked together with another row, reject is refused with a toast
        // and starts nothing.
        click(activity, R.id.btn_bh);
        assertEquals("物品流转请单条审核！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        row(list, 1).findViewById(R.id.layout_title).performClick(); // leaves C1 alone
        // With C1 as the only checked row, pass opens the circulation handling screen for it.
        click(activity, R.id.btn_pass);
        assertEquals("C1", ((WplzInfo) started(activity, WplzClActivity.class).getSerializableExtra("WplzInfo")).getID());
        server.store.find("circulations", "ID", "C1").put("Stater", "5"); // the detail decides the screen
        // C1 is still checked and only its stored Stater has changed, yet this click now leads to
        // the info screen.
        click(activity, R.id.btn_bh);
        started(activity, WplzInfoActivity.class);
    }

    @Test
    public void draftsOpenAPermitDraftAndStartANewOne() throws Exception {
        // The worker is the applicant of P1, so the drafts list can show it.
        TestBackend.signIn("worker");
        MyDraftingActivity activity = open(MyDraftingActivity.class);
        // On the rb_yb tab the list panel shows and loads the worker's P1; tapping P1 reopens it
        // in ApplyActivity.
        click(activity, R.id.rb_yb);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_list).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        assertEquals("P1", ((AuditInfo) started(activity, ApplyActivity.class).getSerializableExtra("AuditInfo")).getID());

        // On rb_db the menu of new-application shortcuts shows; pzsq starts ApplyActivity with no
        // extras at all.
        click(activity, R.id.rb_db);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu).getVisibility());
        click(activity, R.id.pzsq);
        assertNull(started(activity, ApplyActivity.class).getExtras());
    }
}
