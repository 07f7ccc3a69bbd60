package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Taps the goods screens' tests share: list rows, confirm dialogs, camera shots and picker results. */
public final class GoodsTaps {
    private GoodsTaps() {
    }

    /** Lays the list out and returns the row view at that position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses OK on the confirm dialog that is showing. */
    public static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps a photo slot and answers the camera it opens with a small JPEG file. */
    public static void shoot(Activity host, GridView grid, int slot) throws Exception {
        grid.performItemClick(null, slot, 0);
        File shot = File.createTempFile("shot", ".jpg", host.getExternalFilesDir(Environment.DIRECTORY_DCIM));
        try (OutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(host, new Intent().putExtra("IMG_PATH", shot.getPath()));
    }

    /** Taps a view that opens TypeActivity and answers with the chosen entry. */
    public static void pick(Activity host, int viewId, String name, String id, String freeField5) {
        host.findViewById(viewId).performClick();
        answer(host, new Intent().putExtra("SELECT_NAME", name).putExtra("SELECT_ID", id).putExtra("FREEFIELD5", freeField5));
    }

    private static void answer(Activity host, Intent result) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, result);
    }
}
