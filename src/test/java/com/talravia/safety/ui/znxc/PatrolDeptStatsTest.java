/*
 * Robolectric tests of the per-department statistics screens, signed in as "chief" against the
 * test backend. Each test opens a statistics screen with a FLAG extra: 1 for record counts, 2 for
 * task counts. It waits for the backend's reply to fill the list and checks the first row's
 * department or count. It then taps that row and follows the started screen until that screen's
 * own list loads. Row lookup and screen hand-offs go through the ZnxcScreens helpers.
 */
package com.talravia.safety.ui.znxc;

import static com.talravia.safety.ui.znxc.ZnxcScreens.follow;
import static com.talravia.safety.ui.znxc.ZnxcScreens.open;
import static com.talravia.safety.ui.znxc.ZnxcScreens.row;
import static com.talravia.safety.ui.znxc.ZnxcScreens.rows;
import static com.talravia.safety.ui.znxc.ZnxcScreens.seedRun;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.BackendServer;
import testutil.TestBackend;

/** Job 5: per-department statistics leading to a department's records or tasks (SYSTEMTYPE 11). */
@RunWith(RobolectricTestRunner.class)
public class PatrolDeptStatsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("chief");
    }

    @Test
    public void recordCountsPerDepartmentOpenThatDepartmentsRecords() throws Exception {
        // One run for task K1 in department D1, with one reported point, is what the first row's
        // record count of "1" reflects.
        seedRun(server, "K1", "D1");
        XcjlBmListActivity stats = open(XcjlBmListActivity.class, new Intent().putExtra("FLAG", 1));
        // The record counts sit in the activity's first fragment, so rows are looked up under that
        // fragment's view, not the activity's window.
        View tab = stats.getSupportFragmentManager().getFragments().get(0).getView();
        // The list fills from an asynchronous reply, so the item count is polled rather than read
        // once.
        TestBackend.waitFor(() -> ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        assertEquals("安全环保部", ((TextView) row(tab, 0).findViewById(R.id.txt_userinfo)).getText().toString());
        assertEquals("1", ((TextView) row(tab, 0).findViewById(R.id.txt_type)).getText().toString());
        row(tab, 0).performClick();
        // follow skips started intents of other classes and builds XcjlActivity from the tap's own
        // intent, so the department extras reach it.
        XcjlActivity records = follow(stats, XcjlActivity.class);
        TestBackend.waitFor(() -> rows(records) == 2);
    }

    @Test
    public void taskCountsPerDepartmentOpenThatDepartmentsTasks() throws Exception {
        // No run is seeded here because task counts come from the tasks already in the backend's
        // store.
        BmListActivity stats = open(BmListActivity.class, new Intent().putExtra("FLAG", 2));
        TestBackend.waitFor(() -> rows(stats) == 3);
        assertEquals("2", ((TextView) row(stats, 0).findViewById(R.id.txt_type)).getText().toString());
        row(stats, 0).performClick();
        RwxdActivity tasks = follow(stats, RwxdActivity.class);
        // Three rows match the issued-task list as PatrolTasksTest sees it: K1, K2 and a footer.
        TestBackend.waitFor(() -> rows(tasks) == 3);
    }
}
