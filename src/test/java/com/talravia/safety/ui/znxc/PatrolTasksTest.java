/*
 * Tests issued patrol tasks. One test adds a daily task through RwAddActivity and RwDetailActivity
 * with a route, an executor and one time range. The other disables a listed task and then edits
 * its name. Both check the patrolTasks table in the backend's store after the reply.
 */
package com.talravia.safety.ui.znxc;

import static com.talravia.safety.ui.znxc.ZnxcScreens.answer;
import static com.talravia.safety.ui.znxc.ZnxcScreens.follow;
import static com.talravia.safety.ui.znxc.ZnxcScreens.open;
import static com.talravia.safety.ui.znxc.ZnxcScreens.row;
import static com.talravia.safety.ui.znxc.ZnxcScreens.rows;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import testutil.TestBackend;

/** Job 6: issued tasks — add a daily task with route, executor and a time range; disable and edit one. */
@RunWith(RobolectricTestRunner.class)
public class PatrolTasksTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    public void addDailyTask() throws Exception {
        RwAddActivity add = open(RwAddActivity.class, new Intent());
        // mrxc is called directly with a null view, as the daily-task button would be, and opens
        // the detail with the daily type.
        add.mrxc(null);
        RwDetailActivity detail = follow(add, RwDetailActivity.class);
        assertEquals("每日巡查", detail.<android.widget.TextView>findViewById(R.id.tv_rwlx).getText().toString());

        ((EditText) detail.findViewById(R.id.tv_rwmc)).setText("夜班巡查");
        // With only a name entered, saving stops at the missing route.
        detail.findViewById(R.id.right_menu).performClick();
        assertEquals("请选择巡查线路！", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.tv_xcxl).performClick();
        SelectPatrolPathActivity paths = follow(detail, SelectPatrolPathActivity.class);
        // The path picker lists a single row; tapping it selects it and answer returns it to the
        // detail.
        TestBackend.waitFor(() -> rows(paths) == 1);
        row(paths, 0).performClick();
        answer(detail, paths);
        detail.findViewById(R.id.tv_zxr).performClick();
        SelectExecutorActivity executors = follow(detail, SelectExecutorActivity.class);
        TestBackend.waitFor(() -> rows(executors) > 2);
        // Row 1 is the executor that the saved task stores as U2.
        row(executors, 1).performClick();
        answer(detail, executors);
        // addtime opens a dialog, and its confirm button adds one time range, the single
        // Executtime entry checked below.
        detail.addtime(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_ensure).performClick();
        detail.findViewById(R.id.right_menu).performClick();
        TestBackend.waitFor(detail::isFinishing);

        JSONObject task = server.store.find("patrolTasks", "NAME", "夜班巡查");
        assertEquals("R1", task.getString("PATHID"));
        assertEquals("U2", task.getString("Executor"));
        assertEquals(1, task.getJSONArray("Executtime").size());
        // TYPE "1" is what the daily choice saves.
        assertEquals("1", task.getString("TYPE"));
    }

    @Test
    public void disableAndEditAnIssuedTask() throws Exception {
        RwxdActivity list = open(RwxdActivity.class, new Intent());
        TestBackend.waitFor(() -> rows(list) == 3); // K1, K2 + footer
        // On the issued list, btn_delete disables the task, setting isEnable to "0", rather than
        // removing it.
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        TestBackend.waitFor(() -> "已成功停用！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.store.find("patrolTasks", "ID", "K1").getString("isEnable"));

        row(list, 0).findViewById(R.id.btn_edit).performClick();
        RwDetailActivity detail = follow(list, RwDetailActivity.class);
        // The wait holds until K1's time "00:00" is shown, so the edit starts from the loaded
        // task.
        TestBackend.waitFor(() -> "00:00".equals(detail.<android.widget.TextView>findViewById(R.id.tv_zxsj).getText().toString()));
        ((EditText) detail.findViewById(R.id.tv_rwmc)).setText("每日安全巡查（改）");
        detail.findViewById(R.id.right_menu).performClick();
        TestBackend.waitFor(detail::isFinishing);
        // The new name lands on K1 itself, so saving an opened task updates it rather than adding
        // another.
        assertEquals("每日安全巡查（改）", server.store.find("patrolTasks", "ID", "K1").getString("NAME"));
    }
}
