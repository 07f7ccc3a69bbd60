/*
 * Loads the venue grid with 24 extra venues. It checks that a fixed bookstore entry comes first,
 * that taps start the bookstore or the booking screen, and that scrolling to the end fetches the
 * next page.
 */
package com.talravia.safety.ui.cgyy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.VenueInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class VenueListActivityTest {

    @Test
    public void gridStartsWithTheBookstoreAndPagesPastIt() throws Exception {
        BackendServer server = TestBackend.start();
        TestBackend.signIn("demo");
        for (int i = 2; i <= 25; i++) {
            server.store.table("venues").add(new JSONObject(Map.of("ID", "V" + i, "NAME", "场馆" + i, "BZ", "", "PIC", "", "ISVISIBLE", "1")));
        }
        VenueListActivity activity = Robolectric.buildActivity(VenueListActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // 21 items are the bookstore entry plus 20 of the 25 venues (V1 and the 24 added).
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == 21);
        assertEquals("共享书屋", name(grid, 0));
        assertEquals("职工体育馆", name(grid, 1));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The fixed entry starts the bookstore screen; a venue row starts the booking screen with
        // its VenueInfo.
        assertEquals(SharedBookstoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent venue = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabLayoutActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals("V1", ((VenueInfo) venue.getSerializableExtra("VenueInfo")).getID());

        // the fixed entry does not count as a fetched venue: scrolling to the end loads page 2
        grid.scrollBy(0, 100000);
        // Idling runs the scroll listener that asks for the next page.
        shadowOf(Looper.getMainLooper()).idle();
        // 26 is the entry plus all 25 venues, so page 2 added the last 5.
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == 26);
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }
}
