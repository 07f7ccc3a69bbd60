/*
 * Follows a suggestion through two rounds of review. PsgsActivity lists suggestions to review and
 * opens BmgsDetailActivity with CZLX PS; there the opinion page adopts the suggestion and picks a
 * second reviewer through GsEcshryActivity. EcPsgsActivity then lists it for that reviewer and
 * opens the detail with CZLX ECPS, which closes the round. Robolectric only records started
 * activities, so each screen is built from the intent the previous one started, and results are
 * handed back by hand. The last test checks that a twenty-entry history is not duplicated by a
 * load-more at its end.
 */
package com.talravia.safety.ui.gszdy;

import static com.talravia.safety.ui.gszdy.GszdyActivityTest.addSuggestion;
import static com.talravia.safety.ui.gszdy.GszdyActivityTest.page;
import static com.talravia.safety.ui.gszdy.GszdyActivityTest.row;
import static com.talravia.safety.ui.gszdy.GszdyActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.TianInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PsgsActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    @Config(qualifiers = "h800dp") // the reviewer picker sits 400 px down the screen
    public void firstReviewAdoptsAndPicksASecondReviewer() throws Exception {
        addSuggestion(server, "S2", "消防通道堵塞", "1", "1");
        PsgsActivity list = Robolectric.buildActivity(PsgsActivity.class).setup().get();
        RecyclerView toReview = page(list.findViewById(R.id.vp_content), 0).findViewById(R.id.recyclerView);
        // The list ends in a footer row, so more than one item means the added suggestion has
        // loaded.
        TestBackend.waitFor(() -> toReview.getAdapter().getItemCount() > 1);
        // texts walks the indicator depth-first, so the strings come in view-tree order: the first
        // tab title, its count badge, then the second title.
        assertEquals(Arrays.asList("未评审", "1", "已评审"), texts(list.findViewById(R.id.magic_indicator), new ArrayList<>()));
        row(toReview, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Opening from the review list sets the first-review role, PS.
        assertEquals("PS", open.getStringExtra("CZLX"));

        BmgsDetailActivity detail = Robolectric.buildActivity(BmgsDetailActivity.class, open).setup().get();
        ViewPager pager = detail.findViewById(R.id.vp_content);
        // In the PS role the detail has three pages. Without a role it has two, as the next test
        // checks.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("消防通道堵塞", text(page(pager, 0), R.id.et_title));
        View opinion = page(pager, 1);
        // ll_ecsh, the row that opens the reviewer picker, becomes visible only after cb_check is
        // ticked.
        opinion.findViewById(R.id.cb_check).performClick();
        assertEquals(View.VISIBLE, opinion.findViewById(R.id.ll_ecsh).getVisibility());
        opinion.findViewById(R.id.ll_ecsh).performClick();
        // The picker is only recorded, so it is built by hand from this intent below.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();

        // the reviewer picker returns the chosen person
        GsEcshryActivity picker = Robolectric.buildActivity(GsEcshryActivity.class, pick.intent).setup().get();
        RecyclerView people = picker.findViewById(R.id.recyclerView);
        // The people list also ends in a footer row, so the wait needs more than one item.
        TestBackend.waitFor(() -> people.getAdapter().getItemCount() > 1);
        row(people, 0).performClick();
        Intent chosen = shadowOf(picker).getResultIntent();
        // The chosen person comes back as the name followed by the department in brackets.
        assertEquals("钱复审[生产一部]", chosen.getStringExtra("SELECT_NAME"));
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).onActivityResult(10, Activity.RESULT_OK, chosen);
        // The opinion fragment shows the chosen reviewer after it receives the result through
        // request code 10 with RESULT_OK.
        assertEquals("钱复审[生产一部]", text(opinion, R.id.tv_ecshr));

        ((EditText) opinion.findViewById(R.id.et_xgyj)).setText("同意，请复审");
        opinion.findViewById(R.id.btn_ok).performClick();
        // Submission goes through the backend, and the detail finishes once it completes; the
        // stored row is read only after that.
        TestBackend.waitFor(detail::isFinishing);
        JSONObject row = server.store.find("suggestions", "ID", "S2");
        // After a first review that names a second reviewer, the state becomes 12 and TAUDITUSERID
        // holds the picked person's id, U5.
        assertEquals("12", row.getString("Stater"));
        assertEquals("U5", row.getString("TAUDITUSERID"));
    }

    /** The tab titles and badges, in order. */
    private static List<String> texts(View view, List<String> out) {
        // Only TextViews with non-empty text are collected, so an empty badge adds nothing to the
        // list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Recurses into every child in index order, which keeps titles and badges in screen
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void secondReviewClosesTheRoundAndShowsInTheHistory() throws Exception {
        addSuggestion(server, "S3", "叉车限速", "12", "1");
        // Assigns S3 to U5 as second reviewer, as the first test's review does, then signs in as
        // review2 so the second-review list includes it.
        server.store.find("suggestions", "ID", "S3").put("TAUDITUSERID", "U5");
        TestBackend.signIn("review2");
        EcPsgsActivity list = Robolectric.buildActivity(EcPsgsActivity.class).setup().get();
        RecyclerView pending = page(list.findViewById(R.id.vp_content), 0).findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> pending.getAdapter().getItemCount() > 1);
        row(pending, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Opening from the second-review list sets the role ECPS.
        assertEquals("ECPS", open.getStringExtra("CZLX"));

        BmgsDetailActivity detail = Robolectric.buildActivity(BmgsDetailActivity.class, open).setup().get();
        View opinion = page(detail.findViewById(R.id.vp_content), 1);
        opinion.findViewById(R.id.cb_check).performClick();
        ((EditText) opinion.findViewById(R.id.et_xgyj)).setText("复审通过");
        opinion.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitFor(detail::isFinishing);
        // Passing the second review moves the suggestion to state 2.
        assertEquals("2", server.store.find("suggestions", "ID", "S3").getString("Stater"));

        // viewed without a review role: basic info and history only
        BmgsDetailActivity view = Robolectric.buildActivity(BmgsDetailActivity.class, open.putExtra("CZLX", (String) null)).setup().get();
        ViewPager pager = view.findViewById(R.id.vp_content);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView history = page(pager, 1).findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> history.getAdapter().getItemCount() > 1);
        // Row 0 of the history is the second review just submitted, showing the reviewer's name
        // and opinion.
        assertEquals("钱复审", text(row(history, 0), R.id.tv_name));
        assertEquals("复审通过", text(row(history, 0), R.id.tvDesc));
    }

    @Test
    public void aHistoryOfTwentyReviewsStaysListedOnceAfterScrollingToItsEnd() throws Exception {
        TianInfo info = addSuggestion(server, "S4", "叉车限速", "2", "1");
        // Twenty history entries, each linked to S4 through PID.
        for (int i = 0; i < 20; i++) {
            JSONObject review = new JSONObject();
            review.put("ID", "H" + i);
            review.put("PID", "S4");
            review.put("Opinion", "意见" + i);
            server.store.table("suggestionHistory").add(review);
        }
        BmgsDetailActivity view = Robolectric.buildActivity(BmgsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BmgsDetailActivity.class).putExtra("TianInfo", info)).setup().get();
        RecyclerView history = page(view.findViewById(R.id.vp_content), 1).findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> history.getAdapter().getItemCount() == 21); // 20 + footer
        // Scrolling far past the end brings the footer into view, which starts a load of the next
        // page.
        history.scrollBy(0, 100000);
        // Position 20 is the footer, right after the twenty entries at positions 0 to 19.
        View footer = row(history, 20);
        assertEquals(View.VISIBLE, footer.getVisibility()); // a load-more is under way
        TestBackend.waitFor(() -> footer.getVisibility() == View.GONE);
        // The count is still 21 after the load-more ends, so none of the twenty entries was added
        // a second time.
        assertEquals(21, history.getAdapter().getItemCount());
    }
}
