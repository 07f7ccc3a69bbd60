/*
 * Drives the third tab of MainActivity under Robolectric against a backend started fresh for each
 * test, with the signed-in "demo" user saved in prefs before the activity is built. Each test
 * reaches a row of that tab through tap, which clicks it and then idles the main looper so posted
 * work has run before the asserts. One test follows the about, unlock-by-location, update-check
 * and exit rows in turn. The other walks the password-change screen through its length and match
 * checks to a save that the server store records.
 */
package com.talravia.safety.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talravia.hprs.R;
import com.talravia.safety.ui.AboutActivity;
import com.talravia.safety.ui.UnlockByLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPrefs;
import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View mine;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The user is saved before buildActivity(...).setup(), so it is already in prefs while the
        // activity's lifecycle runs.
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), TestBackend.signIn("demo"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.menu_mine).performClick();
        // The click above comes first, and get(2) then takes the third fragment the manager lists;
        // every tap below looks up its view under this root.
        mine = activity.getSupportFragmentManager().getFragments().get(2).getView();
    }

    @After
    public void tearDown() {
        // Runs the activity through pause, stop and destroy, so each test ends with its
        // MainActivity torn down.
        controller.pause().stop().destroy();
    }

    private void tap(int id) {
        mine.findViewById(id).performClick();
        // Runs queued main-looper work, so effects a click posts (started activities, dialogs,
        // toasts) are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutUnlockVersionCheckAndExit() throws Exception {
        tap(R.id.ll_about);
        // getNextStartedActivity removes the intent it returns, so each assertion reads the intent
        // started by its own tap.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.ll_location);
        assertEquals(UnlockByLocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.ll_update);
        // The update check answers through the backend, so the toast is polled for instead of read
        // at once.
        TestBackend.waitFor(() -> "已是最新版本无需更新！".equals(ShadowToast.getTextOfLatestToast()));

        tap(R.id.ll_exit);
        // Confirms the exit dialog with its positive button; the idle after it lets the confirmed
        // action finish before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After exit, the stored login info reads back as an empty string.
        assertEquals("", AppPrefs.getUserLoginInfo(activity));
    }

    @Test
    public void modifyPasswordThenSignInAgain() throws Exception {
        tap(R.id.ll_modify);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The intent the tab started is reused to build ModifyPwdActivity, so the screen gets the
        // same extras the tab sent.
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("demo12345");
        ((EditText) screen.findViewById(R.id.et_newpwd)).setText("short");
        ((EditText) screen.findViewById(R.id.et_qrpwd)).setText("short");
        // Both new-password fields hold five characters, so this tap is expected to stop at the
        // length check.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals("密码长度不能少于8位，请重新输入！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_newpwd)).setText("newpass123");
        ((EditText) screen.findViewById(R.id.et_qrpwd)).setText("newpass124");
        // Both values are ten characters long but differ in their last character, so only the
        // match check can fail.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals("密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_qrpwd)).setText("newpass123");
        screen.findViewById(R.id.btn_ok).performClick();
        // The save goes through the backend; once the screen finishes, the server's users row for
        // demo must hold the new password.
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("newpass123", server.store.find("users", "userCode", "demo").getString("password"));
        assertEquals("修改成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        // A successful change finishes MainActivity as well as the password screen.
        assertTrue(activity.isFinishing());
    }
}
