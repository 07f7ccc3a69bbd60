/*
 * Books and cancels time slots of a venue on the booking screen's day tabs, and checks each slot's
 * state label against appointments kept in server.store. The test seeds another user's booking,
 * then books and cancels a free slot. It seeds a second booking and reloads with a pull-down, then
 * closes the field on the next day. The helpers reach the first pager page's fragment and its slot
 * list, a bound row (null while unbound, so waitFor can poll), and a TextView's text.
 */
package com.talravia.safety.ui.cgyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.VenueInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import app.fragment.ScreeningsFragment;
import app.util.BitmapLoader;
import app.util.WeekUtil;
import stub.server.BackendServer;
import stub.server.VenueNewsActions;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutActivityTest {

    @Test
    public void booksFreeSlotsAndShowsEachSlotState() throws Exception {
        BackendServer server = TestBackend.start();
        TestBackend.signIn("demo");
        // Seeded appointments use the app's own date string, so they fall on the day the screen
        // lists first.
        String today = BitmapLoader.getCurrentDate();
        server.store.table("appointments").add(new JSONObject(Map.of("ID", "A1", "ScreeningsID", "SC2", "userId", "U2", "date", today)));
        VenueInfo venue = new VenueInfo();
        venue.ID = "V1";
        venue.NAME = "职工体育馆";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabLayoutActivity.class).putExtra("VenueInfo", venue);
        TabLayoutActivity activity = Robolectric.buildActivity(TabLayoutActivity.class, intent).setup().get();

        // The day header is checked in the GMT+8 zone; its weekday and day of month must match
        // today there.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        assertEquals(WeekUtil.getWeekName(day.get(Calendar.DAY_OF_WEEK)), text(activity.getWindow().getDecorView(), R.id.tv_xq));
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(activity.getWindow().getDecorView(), R.id.bt_day));
        assertFalse(text(activity.getWindow().getDecorView(), R.id.tv_dayll7).isEmpty());

        ViewPager pager = activity.findViewById(R.id.vp_view);
        // Waits until the first page is attached and its third row is bound, so rows 0 to 2 can be
        // read.
        TestBackend.waitFor(() -> pager.getAdapter() != null && row(slots(pager), 2) != null);
        RecyclerView slots = slots(pager);
        // SC1 is free and SC2 holds U2's seeded booking, so they read as free and as booked by
        // others.
        assertEquals("可预约", text(row(slots, 0), R.id.tv_desc));
        assertEquals("已被预约", text(row(slots, 1), R.id.tv_desc));
        row(slots, 1).performClick();
        assertEquals("已被他人预约，请选择其他场次！", ShadowToast.getTextOfLatestToast());

        // The tap redraws the list, so row 0 may be unbound for a moment.
        TestBackend.waitFor(() -> row(slots, 0) != null); // a tap redraws the list
        row(slots, 0).findViewById(R.id.cb_check).performClick();
        TestBackend.waitFor(() -> row(slots, 0) != null && text(row(slots, 0), R.id.tv_desc).equals("我的预约"));
        // The new booking is stored under U1 for SC1, which shows that "demo" signs in as U1.
        JSONObject mine = server.store.rows("appointments", r -> "U1".equals(r.getString("userId"))).get(0);
        assertEquals("SC1", mine.getString("ScreeningsID"));
        row(slots, 0).performClick();
        // Tapping one's own booking asks to cancel; the positive button confirms, and the row is
        // then deleted from the store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> server.store.find("appointments", "ID", mine.getString("ID")) == null);

        // a pull-down loads again: someone else's new booking shows
        server.store.table("appointments").add(new JSONObject(Map.of("ID", "A2", "ScreeningsID", "SC3", "userId", "U2", "date", today)));
        SwipeRefreshLayout refresh = pager.getChildAt(0).findViewById(R.id.refreshLayout);
        // Waiting for any earlier load to end keeps the refresh below from overlapping it.
        TestBackend.waitFor(() -> !refresh.isRefreshing());
        refresh.setRefreshing(true);
        // onRefresh is called directly, as the pull gesture would call it; the wait then needs the
        // spinner off and SC3, the third row, shown as booked.
        fragment(pager).onRefresh();
        TestBackend.waitFor(() -> !refresh.isRefreshing() && text(row(slots, 2), R.id.tv_desc).equals("已被预约"));

        // tomorrow the field is closed
        day.add(Calendar.DAY_OF_YEAR, 1);
        // %tF formats the day as year-month-day; the closure applies to field F1 all day, with the
        // given reason.
        VenueNewsActions.closeField(server, "F1", String.format("%tF", day), "场地维护", "全天");
        activity.findViewById(R.id.bt_day1).performClick();
        View closed = pager.getChildAt(0).findViewById(R.id.ll_nodata);
        TestBackend.waitFor(() -> closed.getVisibility() == View.VISIBLE);
        // The no-data view joins the reason with the span in brackets.
        assertEquals("场地维护[全天]", text(closed, R.id.tv_desc));
        // back to today: its button shows as the chosen day
        activity.findViewById(R.id.bt_day).performClick();
        assertTrue(activity.findViewById(R.id.bt_day).isSelected());
        assertFalse(activity.findViewById(R.id.bt_day1).isSelected());
    }

    private static ScreeningsFragment fragment(ViewPager pager) {
        // Takes the fragment of page 0 through the FragmentPagerAdapter behind the pager.
        return (ScreeningsFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    private static RecyclerView slots(ViewPager pager) {
        return fragment(pager).getView().findViewById(R.id.rvTabView);
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position has no bound holder yet, which the waitFor lambdas rely on.
        return holder == null ? null : holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
