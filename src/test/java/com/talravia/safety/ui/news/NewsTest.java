/*
 * Tests the news list and article screens against a fresh backend with "demo" signed in. Sixteen
 * copies of article N2 are added to category "0", so the first tab holds more than one page of 15.
 * The test checks the first page, the second page after load-more, and the reset to one page after
 * refresh. It then opens the first row, which must pass the article to the detail screen. The
 * detail screen loads the article body into its WebView and raises the article's view count on the
 * server.
 */
package com.talravia.safety.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talravia.hprs.R;
import com.talravia.safety.bean.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.server.BackendServer;
import testutil.TestBackend;

/** News: a tab of articles, paging by 15 with pull to refresh and load more, and the article's WebView. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void pagesATabAndOpensAnArticle() throws Exception {
        BackendServer server = TestBackend.start();
        TestBackend.signIn("demo");
        for (int i = 0; i < 16; i++) {
            // clone gives each copy its own JSONObject, so setting INFOID and category does not
            // change N2 itself.
            JSONObject n = (JSONObject) server.store.find("news", "INFOID", "N2").clone();
            n.put("INFOID", "M" + i);
            n.put("category", "0");
            server.store.table("news").add(n);
        }
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
        Fragment honours = screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = honours.getView().findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = honours.getView().findViewById(R.id.layout_refresh);
        // The first request returns one page of 15 items.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 15);
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull-up animation
        // After load-more the adapter holds 17, the tab's whole count, which is less than two full
        // pages.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the finishing animation
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Refresh reloads from the first page, so the count drops back to 15.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 15);

        // The list is measured and laid out at 480 by 1600 so that the adapter creates view
        // holders to read and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Color.RED, ((TextView) first.findViewById(R.id.tvTitle)).getCurrentTextColor()); // INFOROOT "1"
        first.performClick();
        Intent toDetail = shadowOf(screen).getNextStartedActivity();
        NewsInfo passed = (NewsInfo) toDetail.getSerializableExtra("news");
        // The passed NewsInfo is expected to carry the id N1 with an empty INFOCONTENT; the detail
        // screen then loads the body itself.
        assertEquals("N1|", passed.getINFOID() + "|" + passed.getINFOCONTENT());

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, toDetail).setup().get();
        WebView web = detail.findViewById(R.id.wv_content);
        // The body reaches the WebView asynchronously, so the test waits for loadDataWithBaseURL
        // before checking the HTML.
        TestBackend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("获评2025年度安全生产先进个人"));
        assertEquals("2025年度安全生产先进个人", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Opening the article is expected to raise N1's INFOCOUNT on the server to 1.
        TestBackend.waitFor(() -> server.store.find("news", "INFOID", "N1").getIntValue("INFOCOUNT") == 1);
    }
}
