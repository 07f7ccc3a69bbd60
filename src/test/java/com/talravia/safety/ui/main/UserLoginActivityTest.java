/*
 * Tests UserLoginActivity against a fresh backend, with the current user cleared and the
 * phone-state and storage permissions granted before the screen is built. The login helper fills
 * account, password and captcha, always ticks the agreement box, and taps the login button. A good
 * login finishes the screen, opens MainActivity and stores the user. An initial password leads
 * through a dialog to a forced change screen. The last test feeds one bad input at a time and
 * reads the toast each check raises.
 */
package com.talravia.safety.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPrefs;
import app.util.CaptchaUtils;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private UserLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Clearing the current user keeps one left by an earlier test from affecting this screen.
        AppPrefs.setCurrentUser(null);
        // Permissions are granted before setup, so the screen is created with them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    private void login(String account, String password, String captcha) {
        ((EditText) activity.findViewById(R.id.txt_username)).setText(account);
        ((EditText) activity.findViewById(R.id.txt_userpwd)).setText(password);
        ((EditText) activity.findViewById(R.id.txt_vcode)).setText(captcha);
        ((CheckBox) activity.findViewById(R.id.cb_yszc)).setChecked(true);
        activity.findViewById(R.id.ui_login_btn).performClick();
    }

    @Test
    public void loginOpensMainAndKeepsTheUser() throws Exception {
        // The captcha is read from the CaptchaUtils instance the screen itself checks against.
        login("demo", "demo12345", CaptchaUtils.getInstance().getLowerCaseCode());
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The saved login info is a JSON string; the user's code must appear in it as
        // "userCode":"demo".
        assertTrue(AppPrefs.getUserLoginInfo(activity).contains("\"userCode\":\"demo\""));
    }

    @Test
    public void initialPasswordForcesAChange() throws Exception {
        login("newbie", "newbie1111", CaptchaUtils.getInstance().getLowerCaseCode());
        // the forced-change dialog follows the loading dialog
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The negative button of the forced-change dialog is what leads on to ModifyPwdActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        // The change screen is told the change is enforced and gets the password just typed in the
        // "pwd" extra.
        assertTrue(next.getBooleanExtra("ISEnforce", false));
        assertEquals("newbie1111", next.getStringExtra("pwd"));
    }

    @Test
    public void loginChecks() {
        ((CheckBox) activity.findViewById(R.id.cb_yszc)).setChecked(false);
        activity.findViewById(R.id.ui_login_btn).performClick();
        assertEquals("请阅读并同意《服务协议》和《隐私政策》！", ShadowToast.getTextOfLatestToast());
        // From here each call leaves one field bad in turn: empty account, empty password, empty
        // captcha.
        login("", "x", "x");
        assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());
        login("demo", "", "x");
        assertEquals("请输入您的登录密码", ShadowToast.getTextOfLatestToast());
        login("demo", "demo12345", "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = CaptchaUtils.getInstance().getLowerCaseCode();
        // Appending a character makes the captcha differ from the real code, so only the captcha
        // comparison fails.
        login("demo", "demo12345", code + "9");
        assertEquals("验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
    }
}
