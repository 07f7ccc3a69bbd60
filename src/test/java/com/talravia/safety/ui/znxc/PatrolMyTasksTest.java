/*
 * Tests the signed-in user's patrol task list: a name search, starting a patrol inside its time
 * window, a refusal outside it, and a weekly task started on its weekday. Starting a patrol adds a
 * row to the store's patrolRuns table and opens XclbActivity. The tests check both the screen and
 * that table. Times are computed in GMT+08:00, so the window and the weekday follow that zone
 * rather than the machine's.
 */
package com.talravia.safety.ui.znxc;

import static com.talravia.safety.ui.znxc.ZnxcScreens.follow;
import static com.talravia.safety.ui.znxc.ZnxcScreens.open;
import static com.talravia.safety.ui.znxc.ZnxcScreens.row;
import static com.talravia.safety.ui.znxc.ZnxcScreens.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import stub.server.BackendServer;
import testutil.TestBackend;

/** Job 2: my patrol tasks — search, and start a patrol only within the task's time window. */
@RunWith(RobolectricTestRunner.class)
public class PatrolMyTasksTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    public void searchAndStartAPatrolInItsWindow() throws Exception {
        XcrwActivity tasks = open(XcrwActivity.class, new Intent());
        TestBackend.waitFor(() -> rows(tasks) == 3); // K1, K2 + footer
        EditText query = tasks.findViewById(R.id.query);
        query.setText("每日");
        // Setting the text alone does not query; the IME search action is what sends the search.
        // The query matches only one task, leaving one row plus the footer.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> rows(tasks) == 2);

        // Tapping the row's btn_delete view is what starts the patrol in this flow.
        row(tasks, 0).findViewById(R.id.btn_delete).performClick(); // K1 runs 00:00-23:59
        XclbActivity run = follow(tasks, XclbActivity.class);
        // The run screen gets XGJD "3", the same value openRun in PatrolRunTest passes.
        assertEquals("3", run.getIntent().getStringExtra("XGJD"));
        // Exactly one run row is written by a single start.
        assertEquals(1, server.store.table("patrolRuns").size());
        // The begin button shows progress as reported/total points, here 0 of the run's 3.
        TestBackend.waitFor(() -> ((TextView) run.findViewById(R.id.tv_begin)).getText().toString().equals("巡查结束[0/3]"));
    }

    @Test
    public void outsideTheWindowThePatrolDoesNotStart() throws Exception {
        // LocalTime.toString gives "HH:mm" plus seconds, and substring(0, 5) keeps "HH:mm". At
        // 09:30:12 this yields "11:30". After 22:00 it wraps, e.g. 23:10 gives "01:10", which is
        // still not the current time.
        String later = LocalTime.now(ZoneId.of("GMT+08:00")).plusHours(2).toString().substring(0, 5);
        // The stored task is changed before the list opens, so the window in the reply is the
        // one-minute range set here, with begin equal to end.
        server.store.find("patrolTasks", "ID", "K1").put("Executtime", JSON.parseArray("[{'BEGINTIME':'" + later + "','ENDTIME':'" + later + "'}]"));
        XcrwActivity tasks = open(XcrwActivity.class, new Intent());
        TestBackend.waitFor(() -> rows(tasks) == 3);
        row(tasks, 0).findViewById(R.id.btn_delete).performClick();
        TestBackend.waitFor(() -> "未到巡查时间，暂时无需巡查！".equals(ShadowToast.getTextOfLatestToast()));
        // A refused start writes no run row.
        assertEquals(0, server.store.table("patrolRuns").size());
    }

    @Test
    public void aWeeklyTaskStartsOnItsWeekday() throws Exception {
        // gettaskextime answers code 9 for a weekly/monthly task due today
        String today = RwDetailActivity.weekNames[LocalDate.now(ZoneId.of("GMT+08:00")).getDayOfWeek().getValue() - 1];
        // A weekly entry carries the weekday name in BEGINTIME and an empty ENDTIME.
        server.store.find("patrolTasks", "ID", "K2").put("Executtime", JSON.parseArray("[{'BEGINTIME':'" + today + "','ENDTIME':''}]"));
        XcrwActivity tasks = open(XcrwActivity.class, new Intent());
        TestBackend.waitFor(() -> rows(tasks) == 3);
        row(tasks, 1).findViewById(R.id.btn_delete).performClick(); // K2
        follow(tasks, XclbActivity.class);
        // The table starts empty, so the first run row belongs to the start just made.
        assertEquals("K2", server.store.table("patrolRuns").getJSONObject(0).getString("TASKID"));
    }
}
