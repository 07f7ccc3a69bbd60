/*
 * Checks the start-up paths of LauncherActivity. With no agreement stored, a dialog shows the
 * agreement text with two clickable links, and refusing finishes the screen with the agreement
 * still pending. Agreeing with no stored user leads to UserLoginActivity. With the agreement and a
 * saved user stored, it goes to MainActivity.
 */
package com.talravia.safety.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.User;
import com.talravia.safety.ui.WebUrlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void noSignedInUser() {
        // Clears the current user, so each test starts with nobody signed in.
        AppPrefs.setCurrentUser(null);
    }

    @Test
    public void firstRunDialogLinksAndRefuse() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tv_dialog_message_message);
        Spanned text = (Spanned) message.getText();
        // The spans come in text order: the first covers the service agreement title and the
        // second the privacy policy title.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        // Calling onClick directly acts like a tap on the link and starts WebUrlActivity with the
        // agreement page's url.
        spans[0].onClick(message);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("static/UserAgreements.html"));

        dialog.findViewById(R.id.tv_dialog_message_cancel).performClick();
        assertTrue(activity.isFinishing());
        // After refusing, the agreement is still recorded as pending.
        assertTrue(AppPrefs.isAgreementPending(activity));
    }

    @Test
    public void agreeThenNoStoredUserGoesToLogin() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_confirm).performClick();
        // The next started activity is read only after 1.1 s of looper time, so the move to login
        // happens within that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedUserGoesToMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The agreement is stored first so no dialog stands in the way of the move to
        // MainActivity.
        AppPrefs.setAgreed(app);
        User user = new User();
        user.setId("U1");
        user.setUserCode("demo");
        AppPrefs.saveUser(app, user);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(activity.isFinishing());
        // The launcher finishes itself and starts MainActivity because a stored user exists.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
