/*
 * Opens About, the broadcast list, two error lists and the site report against a fresh stub
 * backend with the demo user signed in. Each test checks what its screen loads or sends. The list
 * screens load asynchronously, so each test polls the adapter count, which includes one footer
 * row, before it reads rows. Filters are set by writing straight into the labels the date pickers
 * fill. Reports the screen sends are checked in the stub's tables.
 */
package com.talravia.safety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.AppPrefs;
import stub.server.BackendServer;
import testutil.TestBackend;

/** About, broadcasts, the two error lists and the site report, each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {
    /**
     * Kept so tests can copy and add rows in the broadcasts and errors tables and read back
     * areaReports.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    /**
     * Limited to the app's BaseActivity subclasses; a bare Intent matches how their callers start
     * them.
     */
    private static <T extends com.talravia.safety.common.BaseActivity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The text of a row's view, after laying the list out. */
    static String rowText(RecyclerView list, int position, int id) {
        // Only holders inside the 480x1600 viewport get bound, so the positions read here must be
        // near the top of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsNameAndVersionAndOpensBothPages() {
        AboutActivity activity = open(AboutActivity.class);
        String version = ((TextView) activity.findViewById(R.id.tv_version)).getText().toString();
        // Only the prefix is checked: the app name, a space and a 'v'. The version that follows is
        // not fixed by the test.
        assertTrue(version, version.startsWith(activity.getString(R.string.app_name) + " v"));

        activity.findViewById(R.id.ll_yszc).performClick();
        // Both links open the same in-app web screen; they differ only in the url extra, which is
        // built from AppPrefs.baseUrl.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppPrefs.baseUrl + "static/PrivacyPolicy.html", page.getStringExtra("url"));
        activity.findViewById(R.id.ll_fwxy).performClick();
        assertEquals(AppPrefs.baseUrl + "static/UserAgreements.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void broadcastsListTheDepartmentsAndRefresh() throws Exception {
        BroadcastActivity activity = open(BroadcastActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3); // department 1001's two + footer
        assertEquals("演练通知", rowText(list, 0, R.id.tv_type));

        // Cloning a seeded broadcast keeps its department, so the new row is listed for the same
        // user. Only the ID, time and content change.
        JSONObject news = (JSONObject) server.store.table("broadcasts").getJSONObject(0).clone();
        news.put("ID", "BC9");
        news.put("InsertTIme", "2026-02-01 09:00:00");
        news.put("InfoContext", "新的广播");
        server.store.table("broadcasts").add(news);
        // Called directly in place of a swipe gesture.
        activity.onRefresh(); // pull to refresh
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The newer insert time puts BC9 first, and its content is shown in the tv_dept view.
        assertEquals("新的广播", rowText(list, 0, R.id.tv_dept));
    }

    @Test
    public void errorListFiltersByDateRangeAndEmployeeNumber() throws Exception {
        ErrorListActivity activity = open(ErrorListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // right_img opens the filter panel.
        activity.findViewById(R.id.right_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu).getVisibility());
        // the day pickers write their pick into these labels
        ((TextView) activity.findViewById(R.id.txt_begin)).setText("2026-01-01");
        ((TextView) activity.findViewById(R.id.txt_end)).setText("2026-01-31");
        ((EditText) activity.findViewById(R.id.et_gh)).setText("worker");
        // Saving applies the date range and the employee number together; of the seeded errors
        // only E2 matches both.
        activity.findViewById(R.id.btn_save).performClick();

        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2); // E2 + footer
        assertEquals("2026-01-03 14:10:00", rowText(list, 0, R.id.txt_time));
    }

    @Test
    public void mainErrorsShowThisDevicesErrorsInTheRange() throws Exception {
        MainErrorActivity activity = open(MainErrorActivity.class);
        View noData = activity.findViewById(R.id.tv_nodata);
        TestBackend.waitFor(() -> noData.getVisibility() == View.VISIBLE); // none today

        JSONObject error = (JSONObject) server.store.table("errors").getJSONObject(0).clone();
        // The screen lists only this device's errors, so the copy is tagged with the device id. It
        // keeps the source's time, which falls inside the range set below.
        error.put("uuid", AppPrefs.getDeviceId(activity));
        server.store.table("errors").add(error);
        activity.findViewById(R.id.right_img).performClick();
        ((TextView) activity.findViewById(R.id.txt_begin)).setText("2026-01-01");
        ((TextView) activity.findViewById(R.id.txt_end)).setText("2026-01-31");
        activity.findViewById(R.id.btn_search).performClick();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> noData.getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount()); // one row + footer
        assertEquals("2026-01-02 08:30:00", rowText(list, 0, R.id.txt_time));
    }

    @Test
    public void siteReportReportsGoingForTheFirstArea() throws Exception {
        SiteReportActivity activity = open(SiteReportActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3); // two areas + footer

        // btn_ok asks for confirmation first. The positive button sends the report, and the screen
        // finishes after the reply, which is why the test waits.
        activity.findViewById(R.id.btn_ok).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(activity::isFinishing);
        // Index 0 is read as the report just sent, which holds only while the seed has no
        // areaReports rows.
        JSONObject report = server.store.table("areaReports").getJSONObject(0);
        assertEquals("1", report.getString("ISGO"));
        assertEquals("A1", report.getString("AreaID"));
        assertEquals("demo", report.getString("USERGH"));
    }
}
