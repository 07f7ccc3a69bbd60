/*
 * Dialog button handler for a device registration screen: confirming closes that screen only when
 * the stored result's code is 0, and declining does nothing.
 */
package com.talravia.safety.ui;

import android.app.Dialog;

import com.talravia.dialog.DialogButtonListener;

import app.model.ApiResult2;

class ExitDialogListener implements DialogButtonListener {

    final DeviceRegistrationActivity activity;
    final ApiResult2 status;

    ExitDialogListener(DeviceRegistrationActivity activity, ApiResult2 status){
        this.activity = activity;
        this.status=status;
    }

    @Override
    public void onPositive(Dialog dialog) {
        if(status.getCode() == 0){
            activity.finish();
        }
    }

    @Override
    public void onNegative(Dialog dialog) {
        //ignore
    }


}
