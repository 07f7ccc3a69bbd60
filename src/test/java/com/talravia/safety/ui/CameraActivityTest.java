/*
 * Checks CameraActivity's TYPE 0 flow from start to finish. It is started with TYPE 0 and must
 * launch an image-capture request for a result. When RESULT_OK comes back, it must return the
 * absolute path of the photo file and finish. The test plays the camera app by writing bytes to
 * the file named in the EXTRA_OUTPUT Uri before it delivers the result.
 */
package com.talravia.safety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void typeZeroReturnsThePathOfTheShot() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("TYPE", 0);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, start).setup().get();

        // setup() has already run the lifecycle through resume, so the capture request is queued
        // by now; receiveResult below replays the result against this same request intent.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo to the output it was given (a file of the app's DCIM folder)
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri's last path segment is joined back onto the DCIM files folder, which holds only
        // if that segment is the file name the activity later reports.
        File shot = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(shot)) {
            // The three bytes are arbitrary; they only make the file exist with some content.
            out.write(new byte[]{1, 2, 3});
        }
        // Null result data means the path asserted below cannot come from the returned intent and
        // must come from the activity's own state.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(shot.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("IMG_PATH"));
        assertTrue(activity.isFinishing());
    }
}
