/*
 * Checks that ScanActivity, started without a FLAG extra, returns the decoded text unchanged under
 * qrcode_result with RESULT_OK and then finishes. The decode is simulated by calling the
 * ZXingView's onDecoded directly, so no camera frame is involved.
 */
package com.talravia.safety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talravia.hprs.R;
import com.talravia.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void resultModeReturnsTheDecodedText() throws Exception {
        TestBackend.start();
        TestBackend.signIn("demo");
        // as XclbActivity starts it: no FLAG
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        // setup() brings the scanner view up before a decode is injected into it.
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, start).setup().get();

        ((ZXingView) activity.findViewById(R.id.zxingview)).onDecoded("{\"ID\":\"P1\"}");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("{\"ID\":\"P1\"}", shadowOf(activity).getResultIntent().getStringExtra("qrcode_result"));
        assertTrue(activity.isFinishing());
    }
}
