package com.talravia.dialog;

import android.app.Dialog;

/** Button callbacks of a two-button dialog. */
public interface DialogButtonListener {
    void onPositive(Dialog dialog);

    void onNegative(Dialog dialog);
}
