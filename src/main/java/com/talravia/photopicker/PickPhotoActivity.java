/*
 * Runs a one-shot image pick. onCreate launches the system document picker once, and
 * onActivityResult collects the returned URIs, copies up to the allowed count into new files and
 * finishes with their paths or with RESULT_CANCELED. The options travel in the starting intent as
 * a Serializable extra and fall back to defaults when that extra is absent. Each copy is named
 * from the current time plus its index in the pick.
 */
package com.talravia.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks images through the system picker, copies them into the app's DCIM folder and returns RESULT_OK with
 * extra "result" = ArrayList of the copies' paths.
 */
public class PickPhotoActivity extends Activity {
    private static final String EXTRA_OPTIONS = "options";
    private static final int REQUEST_PICK = 1;

    private PickerOptions options;

    public static void startForResult(Activity activity, PickerOptions options, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PickPhotoActivity.class).putExtra(EXTRA_OPTIONS, options), requestCode);
    }

    public static void startForResult(Fragment fragment, PickerOptions options, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), PickPhotoActivity.class).putExtra(EXTRA_OPTIONS, options), requestCode);
    }

    /** Same as startForResult. */
    public static void start(Activity activity, PickerOptions options, int requestCode) {
        startForResult(activity, options, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (PickerOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (options == null) options = new PickerOptions();
        // Only the first creation launches the picker. After a recreation the earlier picker
        // request is still pending, and its reply reaches onActivityResult.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is requested only when multiSelect is set and maxCount exceeds 1;
            // for example, multiSelect with maxCount 1 opens a single-pick picker.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.multiSelect && options.maxCount > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // A multi-pick reply arrives as ClipData and a single pick as the data URI; both end
            // up in the same URI list.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // The count cap is applied here, not by the picker. With maxCount 9 and 12 picked
            // images, only the first 9 readable ones are copied, and a failed copy does not use up
            // a slot because the loop checks paths.size().
            int max = options.multiSelect ? options.maxCount : 1;
            for (int i = 0; i < uris.size() && paths.size() < max; i++) {
                String path = copy(uris.get(i), i);
                if (path != null) paths.add(path);
            }
        }
        // A cancel, an empty reply or a failure of every copy all end as RESULT_CANCELED with no
        // data.
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        }
        finish();
    }

    /** Copies one picked image to a file; null when it cannot be read. */
    private String copy(Uri uri, int index) {
        // The index keeps the names of images copied within the same millisecond apart, e.g.
        // PICK_<time>_0.jpg and PICK_<time>_1.jpg.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "PICK_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
