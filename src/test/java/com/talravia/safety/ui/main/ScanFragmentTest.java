/*
 * Drives the second tab of MainActivity, a grid of tiles, against a backend started for each test
 * with the "demo" user saved beforehand. One test checks that tiles open the call pager and, after
 * a confirm dialog, the scan screen with FLAG 1. The other drives a safety report: with no pending
 * report the tile only toasts. After a campaign is started and the report settings are set, the
 * reminder message shows a dialog and a tag, and the tile opens a sheet of meeting points. A
 * simulated GPS fix then sends a check-in with the campaign id, the chosen point and the latitude.
 */
package com.talravia.safety.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.ui.CallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPrefs;
import app.util.MessageUtils;
import stub.server.AccountActions;
import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View grid;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Settings live behind static AppPrefs calls, so they are reset before each test to keep
        // values set by a previous test (needReport, paId, reportContent) from carrying over.
        AppPrefs.resetSettings();
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), TestBackend.signIn("demo"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.menu_call).performClick();
        // The tab click comes first; get(1) then takes the second fragment the manager lists as
        // the grid's root.
        grid = activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void tilesOpenTheirModules() {
        assertEquals(View.VISIBLE, grid.findViewById(R.id.iv_sqsh).getVisibility());
        grid.findViewById(R.id.iv_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        CallActivity calls = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        // The pager's adapter is expected to hold three pages.
        assertEquals(3, ((ViewPager) calls.findViewById(R.id.vp_content)).getAdapter().getCount());

        grid.findViewById(R.id.iv_scan).performClick();
        // The scan tile asks for confirmation first; the positive button plus the idle below lets
        // the scan screen be started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talravia.safety.ui.ScanActivity", scan.getComponent().getClassName());
        // FLAG defaults to 0 here, so a missing extra would fail this check as well as a wrong
        // value.
        assertEquals(1, scan.getIntExtra("FLAG", 0));
    }

    @Test
    public void safetyReportSendsTheCheckedPointAndTheFix() throws Exception {
        grid.findViewById(R.id.iv_safety).performClick();
        // Right after the reset no report is pending, so the tile only shows a toast.
        assertEquals("暂时无需上报！", ShadowToast.getTextOfLatestToast());

        // The campaign id returned by the server is stored as paId and is later expected on the
        // check-in row.
        String paid = AccountActions.startCampaign(server, "请上报平安");
        AppPrefs.getSettings().needReport = true;
        AppPrefs.getSettings().paId = paid;
        AppPrefs.getSettings().reportContent = "请上报平安";
        MessageUtils.sendWhat(209); // the reminder
        assertEquals("请上报平安", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The reminder also makes the tile's tag visible; a successful report hides it again at
        // the end.
        assertEquals(View.VISIBLE, grid.findViewById(R.id.iv_tag).getVisibility());
        // Location permission is granted before the second tap, which is expected to open the
        // meeting-point sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Looper.getMainLooper()).idle(); // the tiles ignore a second tap until the looper has run
        grid.findViewById(R.id.iv_safety).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_ok).performClick(); // before the points arrive, none is chosen
        assertEquals("请选择集合点！", ShadowToast.getTextOfLatestToast());
        RecyclerView points = sheet.findViewById(R.id.recyclerView);
        // Two points are expected; the second row is chosen, and the check-in below must carry
        // "M2" as jhdID.
        TestBackend.waitFor(() -> points.getChildCount() == 2);
        points.getChildAt(1).performClick();
        sheet.findViewById(R.id.btn_ok).performClick();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // Feeds a GPS fix at 31.2, 121.5 through the shadow LocationManager; the check-in stores
        // the latitude as the string "31.2".
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TestBackend.waitFor(() -> !server.store.table("checkins").isEmpty());
        JSONObject checkin = server.store.table("checkins").getJSONObject(0);
        assertEquals(paid, checkin.getString("paid"));
        assertEquals("M2", checkin.getString("jhdID"));
        assertEquals("31.2", checkin.getString("lat"));
        TestBackend.waitFor(() -> "已成功上报！".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the tag over the tile is gone again.
        assertEquals(View.GONE, grid.findViewById(R.id.iv_tag).getVisibility());
    }
}
