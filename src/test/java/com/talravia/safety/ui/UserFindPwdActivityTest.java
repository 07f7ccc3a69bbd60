/*
 * Drives the password-recovery screen against a backend started by TestBackend, with no user
 * signed in. It covers asking for an SMS code, the resend countdown, checking the code, and the
 * password rules before the reset. Small helpers type into a field, or tap a view and compare the
 * newest toast. The test reads the sent code and the saved password back from server.store to
 * check both ends.
 */
package com.talravia.safety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talravia.hprs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class UserFindPwdActivityTest {

    private static void type(UserFindPwdActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so a tap that shows no toast is checked against whatever
     * message came before it.
     */
    private static void tapAndExpect(UserFindPwdActivity activity, int id, String toast) {
        activity.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recoversThePasswordWithTheSmsCode() throws Exception {
        BackendServer server = TestBackend.start();
        // as the login screen starts it, nobody signed in
        UserFindPwdActivity activity = Robolectric.buildActivity(UserFindPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserFindPwdActivity.class)).setup().get();
        // With the work number empty, asking for a code is refused before any request.
        tapAndExpect(activity, R.id.getyzm, "请输入工号");
        type(activity, R.id.edit_gh, "worker");
        type(activity, R.id.edit_mobile, "13800000001");
        activity.findViewById(R.id.getyzm).performClick();
        // Waits until the progress dialog shown for the request has closed, which marks the reply
        // as handled.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the smssend reply
        // Advancing the main looper one second moves the countdown one step: the button reads 89
        // here and 88 after the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("确定(89)", ((TextView) activity.findViewById(R.id.getyzm)).getText().toString());
        activity.findViewById(R.id.getyzm).performClick(); // no second code while counting down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one SMS row shows that the tap during the countdown sent nothing.
        assertEquals(1, server.store.table("sms").size());
        assertEquals("确定(88)", ((TextView) activity.findViewById(R.id.getyzm)).getText().toString());

        // the code check: the 6 digits made on the phone and sent by SMS
        String code = server.store.table("sms").getJSONObject(0).getString("context");
        assertTrue(code, code.matches("\\d{6}"));
        // Seven digits never equal the six-digit code, so this check must fail.
        type(activity, R.id.sjs_num, code + "0");
        tapAndExpect(activity, R.id.sure, "短信验证码有误请重新输入!");
        type(activity, R.id.sjs_num, code);
        activity.findViewById(R.id.sure).performClick();
        // Only a matching code reveals the layout with the new password fields.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_save_pwd).getVisibility());

        // the password rules: at least 6 characters, typed twice alike
        type(activity, R.id.passwd, "12345");
        type(activity, R.id.repasswd, "12345");
        tapAndExpect(activity, R.id.inputNext, "密码长度不能少于6位，请重新输入！");
        type(activity, R.id.passwd, "newpass1");
        // Length is checked first; "newpass1" against the old "12345" passes the length check, so
        // the mismatch is reported.
        tapAndExpect(activity, R.id.inputNext, "密码与确认密码不同，请重新输入！");
        type(activity, R.id.repasswd, "newpass1");
        activity.findViewById(R.id.inputNext).performClick();
        // The reset is asynchronous; the activity finishing marks it done, and then the toast and
        // the stored password are checked.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("密码已重置，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.store.find("users", "userCode", "worker").getString("password"));
    }
}
