/*
 * Covers three unlock paths against a stub backend with demo signed in. An admin types an employee
 * number to set that user's CURJGSTATER to 0 or to reset their password, each after a confirm
 * dialog. The same screen asks for device-admin rights and, once they are active, sets the camera
 * policy from the cached user's CURJGSTATER on resume. The location screen clears the signed-in
 * user's flag only for a GPS fix more than 2000 m from the factory point. Results are checked both
 * in the stub's users table and in the user cached by AppPrefs.
 */
package com.talravia.safety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.talravia.hprs.R;
import com.talravia.safety.receiver.DeviceManageBC;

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
import stub.server.BackendServer;
import testutil.TestBackend;

/** Admin unlock and password reset by employee number, the camera policy, and unlocking by location. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    private static void confirm() {
        // Presses the positive button on the latest dialog; each admin action asks for this before
        // it goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void adminUnlocksAndResetsThePasswordOfAnEmployee() throws Exception {
        // The worker starts at CURJGSTATER 1, so the unlock has a value to set back to 0.
        server.store.find("users", "userCode", "worker").put("CURJGSTATER", 1);
        UnlockActivity activity = Robolectric.buildActivity(UnlockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnlockActivity.class)).setup().get();
        activity.findViewById(R.id.btn_unlock).performClick();
        // With an empty employee number the button only shows a toast.
        assertEquals("请输入要解锁的员工工号！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.txt_username)).setText("worker");
        activity.findViewById(R.id.btn_unlock).performClick();
        confirm();
        TestBackend.waitFor(() -> "解锁成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store.find("users", "userCode", "worker").getIntValue("CURJGSTATER"));

        // The reset uses the employee number still in the field; the stored password becomes the
        // user code followed by 1111.
        activity.findViewById(R.id.btn_reset_pwd).performClick();
        confirm();
        TestBackend.waitFor(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("worker1111", server.store.find("users", "userCode", "worker").getString("password"));
    }

    @Test
    public void cameraIsDisabledForASupervisedUserOnceTheAdminIsActive() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<UnlockActivity> controller = Robolectric.buildActivity(UnlockActivity.class, new Intent(app, UnlockActivity.class)).setup();
        UnlockActivity activity = controller.get();
        // Creating the screen queues the add-device-admin request.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(activity).getNextStartedActivity().getAction());

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(activity, DeviceManageBC.class);
        // The shadow marks the admin active without the system prompt.
        shadowOf(dpm).setActiveAdmin(admin);
        AppPrefs.getCurrentUser().setCURJGSTATER(1);
        // A pause and resume makes the screen apply the camera policy again from the changed
        // cached user.
        controller.pause().resume();
        assertTrue(dpm.getCameraDisabled(admin));
        AppPrefs.getCurrentUser().setCURJGSTATER(0);
        controller.pause().resume();
        assertFalse(dpm.getCameraDisabled(admin));
    }

    @Test
    public void locationUnlocksOnlyFartherThan2000MetresFromEveryPoint() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The granted permissions and the enabled GPS provider let the screen request updates;
        // simulateLocation then delivers each fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both the stored user and the cached user start at 1, so the test can see a successful
        // unlock clear both.
        server.store.find("users", "userCode", "demo").put("CURJGSTATER", 1);
        AppPrefs.getCurrentUser().setCURJGSTATER(1);
        UnlockByLocationActivity activity = Robolectric.buildActivity(UnlockByLocationActivity.class,
                new Intent(app, UnlockByLocationActivity.class)).setup().get();
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the factory point has loaded

        // the seeded point is at 30.2741 N 120.1551 E; 0.0171° of latitude is about 1900 m, 0.0189° about 2100 m
        activity.findViewById(R.id.btn_unlock).performClick();
        // At about 111,195 m per degree of latitude, 0.0171 degrees is about 1901 m, inside the
        // 2000 m limit, so the screen refuses with a toast and the stored flag stays 1.
        shadowOf(locations).simulateLocation(fix(30.2741 + 0.0171));
        TestBackend.waitFor(() -> "请离开厂区2公里范围内再尝试次操作！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.find("users", "userCode", "demo").getIntValue("CURJGSTATER"));

        activity.findViewById(R.id.btn_unlock).performClick();
        // 0.0189 degrees is about 2102 m, beyond the limit, so the unlock goes through and the
        // screen finishes.
        shadowOf(locations).simulateLocation(fix(30.2741 + 0.0189));
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("解锁成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.find("users", "userCode", "demo").getIntValue("CURJGSTATER"));
        // The cached user is cleared too, not only the server row.
        assertEquals(0, AppPrefs.getCurrentUser().getCURJGSTATER());
    }

    /**
     * Uses the seeded point's longitude, so latitude alone sets the distance, and stamps the fix
     * with the current time.
     */
    private static Location fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(120.1551);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
