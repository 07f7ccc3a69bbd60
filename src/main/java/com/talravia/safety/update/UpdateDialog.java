/*
 * Shows an AlertDialog for a new version, built from the values set before show is called. The
 * message is the note, if any, on its own line, followed by the description. The update button
 * opens url with ACTION_VIEW when url is non-empty. A forced update cannot be cancelled and offers
 * no later button.
 */
package com.talravia.safety.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Offers a new version: the update button opens the download URL; a forced update cannot be put off. */
public class UpdateDialog {
    private final Context context;
    private String versionName = "";
    private String note = "";
    private boolean forceUpdate;
    private String description = "";
    private String url;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage((note == null || note.isEmpty() ? "" : note + "\n") + (description == null ? "" : description))
                .setCancelable(!forceUpdate)
                .setPositiveButton("立即更新", (d, w) -> {
                    if (url != null && !url.isEmpty()) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (!forceUpdate) builder.setNegativeButton("以后再说", null);
        AlertDialog dialog = builder.show();
        // After the builder's button listener runs, the dialog closes itself, so a forced update
        // re-wires the button once the dialog is shown. The dialog then stays up after opening url
        // and closes only when url is empty.
        if (forceUpdate) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (url != null && !url.isEmpty()) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                dialog.dismiss();
            }
        });
    }
}
