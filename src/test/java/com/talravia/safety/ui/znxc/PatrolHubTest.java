/*
 * Opens the patrol hub and checks its three-page pager, the first page's title, the pending badge
 * and the first tab's statistics list. The expected badge count depends on the current weekday in
 * GMT+08:00, so the test passes on any day.
 */
package com.talravia.safety.ui.znxc;

import static com.talravia.safety.ui.znxc.ZnxcScreens.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

import testutil.TestBackend;

/** Job 1: the patrol hub, its statistics tabs and the pending badge. */
@RunWith(RobolectricTestRunner.class)
public class PatrolHubTest {

    @Before
    public void setUp() throws Exception {
        // The server handle is not kept because this test only reads the screen.
        TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    public void hubShowsTabsCategoryStatsAndPendingBadge() throws Exception {
        ZnxcActivity hub = open(ZnxcActivity.class, new Intent());
        ViewPager pager = hub.findViewById(R.id.vp_content);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("类型分析", pager.getAdapter().getPageTitle(0));

        // the type tab's reply carries DBSX: the daily task, and the weekly one on Mondays
        TextView badge = hub.findViewById(R.id.tv_sbsl);
        // The badge stays hidden until the type tab's reply arrives, so its text is read only
        // after it becomes visible.
        TestBackend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The weekday is taken in the fixed GMT+08:00 zone, not the JVM's default zone. On a
        // Monday the expected count is "2"; on any other day it is "1".
        boolean monday = LocalDate.now(ZoneId.of("GMT+08:00")).getDayOfWeek() == DayOfWeek.MONDAY;
        assertEquals(monday ? "2" : "1", badge.getText().toString());

        // The statistics list lives in the first fragment of the pager, not in the activity's own
        // layout.
        RecyclerView stats = hub.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertEquals(3, stats.getAdapter().getItemCount()); // 2 type-5 categories + footer
    }
}
