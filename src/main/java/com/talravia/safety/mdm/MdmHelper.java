package com.talravia.safety.mdm;

import android.content.Context;
import android.content.Intent;

import com.talravia.safety.ui.ScanActivity;

/** Starts the scan job from the home screen: ScanActivity in URL mode (FLAG 1), which lifts the camera lock while open. */
public class MdmHelper {
    private final Context context;

    public MdmHelper(Context context) {
        this.context = context;
    }

    public void start() {
        context.startActivity(new Intent(context, ScanActivity.class).putExtra("FLAG", 1));
    }
}
