/*
 * Runs the app end to end for screenshots: starts the backend, grants phone-state and storage
 * permissions, and walks the launcher, privacy dialog, splash, login and the three main tabs. At
 * each step shot draws a window's decor view into a bitmap and writes it as a PNG under dir.
 * Robolectric does not draw frames or advance time on its own, so idle moves the main looper clock
 * forward between steps. next hands each screen's started intent to the following buildActivity
 * call, chaining launcher, login and main in order.
 */
package com.talravia.safety.ui.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.talravia.hprs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.util.CaptchaUtils;
import testutil.TestBackend;

/**
 * The README's start command (not part of the normal test run): the stand-in server on loopback, then the app from
 * LauncherActivity through the privacy dialog, login as demo and the three tabs, with a screenshot of each screen
 * saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    /**
     * Relative path, so the files land under the directory the test runs from.
     */
    private final File dir = new File("target/screens");

    private void shot(View root, String name) throws Exception {
        // A zero width means the view was never laid out (a dialog's decor view, for one), so it
        // is measured at the exact screen width with unspecified height, giving a bitmap as tall
        // as its content.
        if (root.getWidth() == 0) {
            int w = root.getResources().getDisplayMetrics().widthPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // ARGB_8888 keeps full colour and alpha; PNG is lossless, so the quality argument 100 has
        // no effect on it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getAbsolutePath());
    }

    private static void idle(long ms) {
        // idleFor advances the looper clock by ms and runs each task that falls due in that span,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Activity from) {
        // Removes and returns the next intent the activity started, or null if it started none.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void run() throws Exception {
        // Creates the screenshot directory and any missing parents before the first shot writes
        // into it.
        dir.mkdirs();
        System.out.println("stand-in server: " + TestBackend.start().serviceUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The privacy dialog is the latest dialog once the launcher's setup has run.
        Dialog privacy = ShadowDialog.getLatestDialog();
        shot(privacy.getWindow().getDecorView(), "01-privacy-dialog.png");
        privacy.findViewById(R.id.tv_dialog_message_confirm).performClick();
        shot(launcher.getWindow().getDecorView(), "02-splash.png");
        // The host draws no frames: step the splash fade as two frames would, so that its end routes on.
        Animation fade = launcher.findViewById(R.id.tvDesc).getAnimation();
        fade.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        // The second step comes after the clock has moved 1100 ms, and idle(0) then runs whatever
        // the animation's end posted, after which the launcher must have started a screen.
        idle(1100);
        fade.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        idle(0);
        Intent route = next(launcher);
        assertNotNull("the launcher started nothing", route);

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, route).setup().get();
        ((EditText) login.findViewById(R.id.txt_username)).setText("demo");
        ((EditText) login.findViewById(R.id.txt_userpwd)).setText("demo12345");
        ((EditText) login.findViewById(R.id.txt_vcode)).setText(CaptchaUtils.getInstance().getLowerCaseCode());
        ((CheckBox) login.findViewById(R.id.cb_yszc)).setChecked(true);
        idle(500);
        shot(login.getWindow().getDecorView(), "03-login.png");
        login.findViewById(R.id.ui_login_btn).performClick();
        // Login goes through the backend; next(login) below is read only after the screen has
        // finished.
        TestBackend.waitFor(login::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        home.findViewById(R.id.layout_refresh).performClick();
        // The home tab is refreshed and the test waits until the QR image view has a drawable
        // before the shot.
        TestBackend.waitFor(() -> ((ImageView) home.findViewById(R.id.iv_ercode)).getDrawable() != null);
        idle(100);
        shot(main.getWindow().getDecorView(), "04-home.png");
        main.findViewById(R.id.menu_call).performClick();
        // Half a second of looper time lets each tab switch settle before its screenshot.
        idle(500);
        shot(main.getWindow().getDecorView(), "05-functions.png");
        main.findViewById(R.id.menu_mine).performClick();
        idle(500);
        shot(main.getWindow().getDecorView(), "06-mine.png");
    }
}
