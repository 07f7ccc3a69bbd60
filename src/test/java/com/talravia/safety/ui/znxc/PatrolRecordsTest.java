/*
 * Tests the patrol record list, the timeline of a run and its points, and the department picker.
 * The record list is filtered by type from a slide-out menu, and a department passed in from the
 * statistics must persist through a menu search. Runs come from seedRun, which reports P1 with one
 * normal and one abnormal item. Each test signs in itself because they need different users.
 */
package com.talravia.safety.ui.znxc;

import static com.talravia.safety.ui.znxc.ZnxcScreens.answer;
import static com.talravia.safety.ui.znxc.ZnxcScreens.follow;
import static com.talravia.safety.ui.znxc.ZnxcScreens.idle;
import static com.talravia.safety.ui.znxc.ZnxcScreens.open;
import static com.talravia.safety.ui.znxc.ZnxcScreens.row;
import static com.talravia.safety.ui.znxc.ZnxcScreens.rows;
import static com.talravia.safety.ui.znxc.ZnxcScreens.seedRun;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.BmTotalInfo;
import com.talravia.safety.bean.LogisticsInfoBean;
import com.talravia.safety.ui.TypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.BackendServer;
import testutil.TestBackend;

/** Job 4: patrol records, their timeline and a point's detail; job 8: picking a patrol department. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // No sign-in here, since the tests below sign in as different users.
        server = TestBackend.start();
    }

    /**
     * Reads a TextView's text under any root, either a list row or a window's decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void filterARecordThenFollowItsTimelineToAPointDetail() throws Exception {
        TestBackend.signIn("demo");
        seedRun(server, "K1", "D1");
        XcjlActivity records = open(XcjlActivity.class, new Intent());
        TestBackend.waitFor(() -> rows(records) == 2);
        // One of the seeded run's two items has ISERROR 1, and one of its three points is
        // reported, giving the state and the "1/3" progress.
        assertEquals("异常1项", text(row(records, 0), R.id.state));
        assertEquals("1/3", text(row(records, 0), R.id.txt_jd));

        // right_img opens the filter menu that holds the type field and the search button.
        records.findViewById(R.id.right_img).performClick();
        // Looking up the view inside ll_menu keeps findViewById from landing on a row's view with
        // the same id.
        records.findViewById(R.id.ll_menu).findViewById(R.id.txt_type).performClick(); // rows hold a txt_type too
        // The chosen type matches no seeded run, so the next search must show the empty view.
        answer(records, TypeActivity.class, new Intent().putExtra("SELECT_ID", "T5-2").putExtra("SELECT_NAME", "设备巡检"));
        // Each idle sits between two taps so the later click is not dropped by the debounce.
        idle();
        records.findViewById(R.id.btn_search).performClick();
        TestBackend.waitFor(() -> records.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        idle();
        // Clearing the type and searching again brings the seeded run back.
        records.findViewById(R.id.type_clear).performClick();
        idle();
        records.findViewById(R.id.btn_search).performClick();
        TestBackend.waitFor(() -> rows(records) == 2);

        row(records, 0).performClick();
        XclcActivity timeline = follow(records, XclcActivity.class);
        // Three timeline rows match the run's three points. Only P1 was reported, so row 1 shows
        // the unpatrolled text.
        TestBackend.waitFor(() -> rows(timeline) == 3);
        assertEquals("一号配电房", text(row(timeline, 0), R.id.tv_info));
        assertEquals("未巡查", text(row(timeline, 1), R.id.tv_date));

        row(timeline, 0).performClick();
        XcjlDetailActivity detail = follow(timeline, XcjlDetailActivity.class);
        // The point detail lists the report's two items.
        TestBackend.waitFor(() -> rows(detail) == 2);
        assertEquals("异常1项", text(detail.getWindow().getDecorView(), R.id.tv_state));
        assertEquals("张安全", text(detail.getWindow().getDecorView(), R.id.tv_xcr));

        // The per-point list is opened directly with the timeline's own XcjlInfo extra plus a
        // hand-built point bean, not reached through a tap.
        LogisticsInfoBean point = new LogisticsInfoBean();
        point.setID("P1");
        point.setNAME("一号配电房");
        XcjlListActivity perPoint = open(XcjlListActivity.class, new Intent()
                .putExtra("XcjlInfo", timeline.getIntent().getSerializableExtra("XcjlInfo")).putExtra("LogisticsInfoBean", point));
        TestBackend.waitFor(() -> rows(perPoint) == 3); // 2 items + footer
        assertEquals("异常1项", text(row(perPoint, 1), R.id.state));
    }

    @Test
    public void aDepartmentFromTheStatsStaysFilteredAfterAMenuSearch() throws Exception {
        TestBackend.signIn("chief");
        // Runs in D1 and D2 exist, so a list that lost the D2 filter would show more rows.
        seedRun(server, "K1", "D1");
        seedRun(server, "K1", "D2");
        BmTotalInfo dept = new BmTotalInfo();
        dept.setDEPTID("D2");
        dept.setDEPTNAME("生产一部");
        // FLAG 1 with a BmTotalInfo for D2 opens the records as the department statistics do.
        XcjlActivity records = open(XcjlActivity.class, new Intent().putExtra("BmTotalInfo", dept).putExtra("FLAG", 1));
        TestBackend.waitFor(() -> rows(records) == 2);
        records.findViewById(R.id.right_img).performClick();
        // The menu search is sent without changing any field, so only the department filter from
        // the extras can narrow the result.
        records.findViewById(R.id.btn_search).performClick();
        TestBackend.waitFor(() -> records.findViewById(R.id.ll_menu).getVisibility() == View.GONE);
        // Waiting until the menu closes and the refresh ends keeps the count from being read
        // before the reload finishes.
        TestBackend.waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) records.findViewById(R.id.refreshLayout)).isRefreshing());
        // The count stays at 2, the same as for D2 alone before the search, so D1's run was not
        // added.
        assertEquals(2, rows(records));
    }

    @Test
    public void departmentPickerReturnsTheTappedPatrolDepartment() throws Exception {
        TestBackend.signIn("demo");
        DepartmentActivity picker = open(DepartmentActivity.class, new Intent());
        TestBackend.waitFor(() -> rows(picker) == 3); // 2 patrol departments + footer
        // Row 1 is the second patrol department. Tapping it sets RESULT_OK with its id and name as
        // the selection.
        row(picker, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("D2", shadowOf(picker).getResultIntent().getStringExtra("SELECT_ID"));
        assertEquals("生产一部", shadowOf(picker).getResultIntent().getStringExtra("SELECT_NAME"));
    }
}
