/*
 * Robolectric tests of LoadMoreScrollListener. A vertical list of fixed-height rows is laid out in
 * an activity and scrolled far down, and the calls to onLoadMore are counted.
 */
package com.talravia.safety.recycleview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreScrollListenerTest {

    // Lays out a list of rows 100 px high, scrolls it down and counts the next-page requests.
    private int loadsAfterScrolling(final int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<BaseViewHolder>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new BaseViewHolder(row);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        // The count is held in an array so the anonymous listener can change it.
        final int[] loads = {0};
        list.addOnScrollListener(new LoadMoreScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // The list is 400 px high, so four 100 px rows fill it. With 20 rows the content overflows
        // and can scroll; 3 rows take 300 px and cannot.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Idling the main looper runs the pending layout and any posted work before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no request on the first layout", 0, loads[0]);
        // A scroll of 100000 px is more than any row count here needs, so the list stops at its
        // last row.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        return loads[0];
    }

    @Test
    public void asksOnceAtTheEndOfAFullPage() {
        // With 20 rows the scroll reaches the end and exactly one request follows, not one per row
        // passed.
        assertEquals(1, loadsAfterScrolling(20));
    }

    @Test
    public void doesNotAskForAShortPage() {
        // Three rows cannot scroll at all, so no request is made.
        assertEquals(0, loadsAfterScrolling(3));
    }
}
