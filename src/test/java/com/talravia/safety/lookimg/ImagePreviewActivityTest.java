/*
 * Opens the image preview with two image URLs and SELECTITEM 1, then checks that it starts on the
 * second image.
 */
package com.talravia.safety.lookimg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void opensOnTheChosenImage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putStringArrayListExtra("IMGLIST", new ArrayList<>(Arrays.asList(
                        "http://api.example//UploadImages/a.jpg", "http://api.example//UploadImages/b.jpg")))
                .putExtra("SELECTITEM", 1);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();

        // SELECTITEM is a zero-based index. The title shows the position one-based over the count,
        // so index 1 of 2 reads 2/2, and the pager's current item is 1.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.preview_pager)).getCurrentItem());
    }
}
