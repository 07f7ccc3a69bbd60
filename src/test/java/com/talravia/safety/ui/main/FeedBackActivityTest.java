/*
 * Types a feedback text into FeedBackActivity and presses commit. After two seconds of main-looper
 * time it expects the thank-you toast and the activity finishing.
 */
package com.talravia.safety.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.talravia.hprs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void feedbackIsThankedAndCloses() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.advise_edit)).setText("扫码页面太暗");
        activity.findViewById(R.id.bt_commit).performClick();
        // Advances the main looper's clock by two seconds so that anything the commit posted with
        // a delay up to that long has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("感谢你的反馈，我们会尽快完善！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
