/*
 * Opens each picker screen with the extras its callers pass and waits until the expected rows plus
 * a footer have loaded from the stub backend. It then taps rows and checks the result intent.
 * Single-select pickers return SELECT_NAME and SELECT_ID after one tap. The type picker in
 * multi-select mode joins the checked rows with '|' after the confirm button. The user picker
 * returns an ExecutorInfo under data.
 */
package com.talravia.safety.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.ExecutorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.TestBackend;

/** The picker sheets, each started as its callers start it; a tapped row goes back as the callers read it. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Before
    public void setUp() throws Exception {
        // The backend handle is not kept because no test here edits the store.
        TestBackend.start();
        TestBackend.signIn("demo");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent, int rows) throws Exception {
        // setClass retargets the caller-built intent, so its extras are kept; rows counts data
        // rows only, and the footer is added in the wait.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == rows + 1); // rows + footer
        return activity;
    }

    private static void tap(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Layout comes first so the holder at that adapter position is bound; position 0 is the
        // first data row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent result(Activity activity) {
        // RESULT_OK is asserted each time, so every extra read below checks the code again.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void organReturnsTheTappedDepartment() throws Exception {
        OrganActivity activity = open(OrganActivity.class, new Intent(), 3);
        // Position 1 is the second department, D2.
        tap(activity, 1);
        assertEquals("生产一部", result(activity).getStringExtra("SELECT_NAME"));
        assertEquals("D2", result(activity).getStringExtra("SELECT_ID"));
    }

    @Test
    public void typeReturnsTheTappedEntryOfItsType() throws Exception {
        TypeActivity activity = open(TypeActivity.class, new Intent().putExtra("TYPE", "5"), 2);
        // With TYPE "5" one tap returns at once, with no confirm step.
        tap(activity, 1);
        assertEquals("设备巡检", result(activity).getStringExtra("SELECT_NAME"));
        assertEquals("T5-2", result(activity).getStringExtra("SELECT_ID"));
    }

    @Test
    public void typeMultiSelectReturnsTheCheckedRowsJoined() throws Exception {
        TypeActivity activity = open(TypeActivity.class, new Intent().putExtra("TYPE", "11"), 2);
        // Tap order sets the join order: row 1 then row 0 gives T11-2|T11-1, and the names follow
        // the same order.
        tap(activity, 1);
        tap(activity, 0);
        activity.findViewById(R.id.img_ok).performClick();
        assertEquals("物流门|一号门", result(activity).getStringExtra("SELECT_NAME"));
        assertEquals("T11-2|T11-1", result(activity).getStringExtra("SELECT_ID"));
    }

    @Test
    public void typeMultiSelectKeepsOneEntryForARowPickedAgainAfterASearch() throws Exception {
        TypeActivity activity = open(TypeActivity.class, new Intent().putExtra("TYPE", "11"), 2);
        tap(activity, 1);
        ((EditText) activity.findViewById(R.id.query)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // The search action reloads the list; the refresh indicator turning off marks the reload
        // as done.
        TestBackend.waitFor(() -> !refresh.isRefreshing());
        tap(activity, 1); // the reloaded row shows unchecked
        activity.findViewById(R.id.img_ok).performClick();
        // T11-2 is picked again after the reload, but the result holds it once, not T11-2|T11-2.
        assertEquals("T11-2", result(activity).getStringExtra("SELECT_ID"));
    }

    @Test
    public void unitReturnsTheTappedBuilding() throws Exception {
        UnitActivity activity = open(UnitActivity.class, new Intent(), 3);
        // Position 2 is the third building, B3.
        tap(activity, 2);
        assertEquals("C栋", result(activity).getStringExtra("SELECT_NAME"));
        assertEquals("B3", result(activity).getStringExtra("SELECT_ID"));
    }

    @Test
    public void selectUserReturnsTheTappedSecondReviewer() throws Exception {
        // flag 2 asks for second reviewers; the stub has one, U5.
        SelectUserActivity activity = open(SelectUserActivity.class, new Intent().putExtra("flag", 2), 1);
        tap(activity, 0);
        ExecutorInfo picked = (ExecutorInfo) result(activity).getSerializableExtra("data");
        assertEquals("U5", picked.getID());
        assertEquals("钱复审", picked.getNAME());
    }
}
