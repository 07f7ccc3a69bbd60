/*
 * Tests GszdyActivity's home screen and holds the helpers that the other suggestion tests import
 * statically. addSuggestion puts a suggestion row on the backend, and page, row and text read
 * views out of a ViewPager page, a RecyclerView row and a TextView. The single test adds one state
 * 1 suggestion. It then checks the first page's list, the count badges, the per-person list and
 * the third page after paging to it.
 */
package com.talravia.safety.ui.gszdy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.TianInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class GszdyActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    public void homeShowsRewardedListBadgesAndStatisticsTabs() throws Exception {
        addSuggestion(server, "S2", "消防通道堵塞", "1", "1");
        GszdyActivity activity = Robolectric.buildActivity(GszdyActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_content);
        RecyclerView rewarded = page(pager, 0).findViewById(R.id.recyclerView);
        RecyclerView perPerson = page(pager, 1).findViewById(R.id.recyclerView);
        // Both lists end in a footer row, so the wait needs more than one item in each.
        TestBackend.waitFor(() -> rewarded.getAdapter().getItemCount() > 1 && perPerson.getAdapter().getItemCount() > 1);

        assertEquals("楼梯扶手松动", text(row(rewarded, 0), R.id.tvDesc));
        // The reward is shown with a currency sign and unit around the stored amount.
        assertEquals("￥50元", text(row(rewarded, 0), R.id.tv_jl));
        // my new suggestion counts as mine, as the department's and as one to review; no second review
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_wdjy));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_pshljy));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_ecps).getVisibility());
        // the three people of the department, each once (plus the footer)
        assertEquals(4, perPerson.getAdapter().getItemCount());
        // The per-person list starts with the signed-in user's entry.
        assertEquals("张安全demo", text(row(perPerson, 0), R.id.tv_mc));

        pager.setCurrentItem(2);
        TestBackend.waitFor(() -> page(pager, 2) != null
                && ((RecyclerView) page(pager, 2).findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1);
        // The third page lists departments, with demo's department first.
        assertEquals("安全环保部", text(row(page(pager, 2).findViewById(R.id.recyclerView), 0), R.id.tv_mc));
    }

    /** A copy of the seeded suggestion of demo (department D1) with another id, title, state and type. */
    static TianInfo addSuggestion(BackendServer server, String id, String title, String stater, String type) {
        // Starts from a clone of the S1 row so the new row keeps S1's user, department and other
        // fields. If find returned null, the clone call would throw.
        JSONObject row = (JSONObject) server.store.find("suggestions", "ID", "S1").clone();
        row.put("ID", id);
        // The report number is built from the id: S2 gives GSS2.
        row.put("ReptNO", "GS" + id);
        row.put("ReptTitle", title);
        row.put("Stater", stater);
        // StaterCN is built from the state: state 12 gives the prefix followed by 12.
        row.put("StaterCN", "状态" + stater);
        row.put("TYPE", type);
        // Bonus is emptied so the copy does not carry S1's reward.
        row.put("Bonus", "");
        // Index 0 puts the new row ahead of every row already in the table.
        server.store.table("suggestions").add(0, row);
        // Returns a TianInfo parsed from the row's JSON text, which tests pass as an extra to
        // detail screens. Later changes to the stored row are not seen in this object.
        return JSON.parseObject(row.toJSONString(), TianInfo.class);
    }

    static View page(ViewPager pager, int index) {
        // Returns the view of the fragment that getItem gives for the index. It can be null when
        // that fragment has no view yet, which is why the waits on page 2 test for null.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when no holder is bound at that position, for example a row that is not laid out
        // yet.
        return holder == null ? null : holder.itemView;
    }

    static String text(View parent, int id) {
        // Throws if the id is missing under parent or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
