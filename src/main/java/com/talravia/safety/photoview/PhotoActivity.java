package com.talravia.safety.photoview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talravia.safety.lookimg.ImagePreviewActivity;

import java.util.ArrayList;

/**
 * Shows the one picture of the IMGURL extra: hands it to ImagePreviewActivity as a one-item list.
 */
public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> list = new ArrayList<>();
        list.add(getIntent().getStringExtra("IMGURL"));
        startActivity(new Intent(this, ImagePreviewActivity.class).putStringArrayListExtra("IMGLIST", list));
        finish();
    }
}
