/*
 * Drives a single capture. onCreate picks a timestamped file, exposes it through the app's
 * FileProvider and asks a camera app to write there. onActivityResult then checks the file and
 * delivers its path as the activity result or as a local broadcast, depending on TYPE. The target
 * file is kept in the instance state so a recreated activity still knows it. A failed or cancelled
 * shot deletes the file and finishes without setting a result.
 */
package com.talravia.safety.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talravia.safety.mdm.DevicePolicyHelper;

import java.io.File;

/**
 * Takes one photo with the system camera into the app's DCIM folder. TYPE 0 returns RESULT_OK with IMG_PATH;
 * TYPE 1 sends the local broadcast RECEIVER_TAKE_PICTURE with IMG_PATH (MainActivity uploads it).
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private int type;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("TYPE", 0);
        // After a recreation only the saved file is restored. The first capture request is still
        // pending, so launching it again would start a second camera.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo");
            return;
        }
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        // The grant flags let the camera app write to, and read from, the content URI of this
        // private file.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A locked camera would refuse the shot.
        DevicePolicyHelper.getInstance().setPolicyEnabled(false);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // MCApplication locks the camera again when this screen stops; while the camera app shoots it stays open.
        if (!isFinishing()) DevicePolicyHelper.getInstance().setPolicyEnabled(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) return;
        // An empty file counts as a failed shot even with RESULT_OK, for example when a camera app
        // reports success but writes nothing.
        if (resultCode == RESULT_OK && photoFile.length() > 0) {
            String path = photoFile.getAbsolutePath();
            if (type == 1) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("RECEIVER_TAKE_PICTURE").putExtra("IMG_PATH", path));
            } else {
                setResult(RESULT_OK, new Intent().putExtra("IMG_PATH", path));
            }
        } else {
            photoFile.delete();
        }
        finish();
    }
}
