/*
 * Opens BmgsActivity with GSLX 1 after adding two suggestions for demo, one in state 1 and one in
 * state 12, and checks that its four pager pages split the rows by state. The first page lists the
 * state 1 row and the second lists the state 12 row. The third page is built only after the pager
 * moves to it. The page, row and text helpers come from GszdyActivityTest.
 */
package com.talravia.safety.ui.gszdy;

import static com.talravia.safety.ui.gszdy.GszdyActivityTest.addSuggestion;
import static com.talravia.safety.ui.gszdy.GszdyActivityTest.page;
import static com.talravia.safety.ui.gszdy.GszdyActivityTest.row;
import static com.talravia.safety.ui.gszdy.GszdyActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class BmgsActivityTest {

    @Test
    public void departmentSuggestionsByState() throws Exception {
        BackendServer server = TestBackend.start();
        TestBackend.signIn("demo");
        addSuggestion(server, "S2", "消防通道堵塞", "1", "1");
        addSuggestion(server, "S3", "叉车限速", "12", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BmgsActivity.class).putExtra("GSLX", "1");
        BmgsActivity activity = Robolectric.buildActivity(BmgsActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_content);
        assertEquals(4, pager.getAdapter().getCount());
        RecyclerView fresh = page(pager, 0).findViewById(R.id.recyclerView);
        RecyclerView inProcess = page(pager, 1).findViewById(R.id.recyclerView);
        // Each list ends in a footer row, so a count above 1 means data rows have arrived.
        TestBackend.waitFor(() -> fresh.getAdapter().getItemCount() > 1 && inProcess.getAdapter().getItemCount() > 1);
        assertEquals("消防通道堵塞", text(row(fresh, 0), R.id.tvDesc));
        assertEquals("叉车限速", text(row(inProcess, 0), R.id.tvDesc));
        // Exactly 2 on the first page: the one state 1 row plus the footer, so the state 12 row
        // does not appear there.
        assertEquals(2, fresh.getAdapter().getItemCount());

        pager.setCurrentItem(2);
        // Page 2's view is null until the pager builds it after setCurrentItem, so the condition
        // checks for null before reading the list.
        TestBackend.waitFor(() -> page(pager, 2) != null
                && ((RecyclerView) page(pager, 2).findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1);
        assertEquals("楼梯扶手松动", text(row(page(pager, 2).findViewById(R.id.recyclerView), 0), R.id.tvDesc));
    }
}
