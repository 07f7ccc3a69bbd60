/*
 * Keeps one shared ProgressDialog and dismisses it on request.
 */
package app.util;

import android.app.ProgressDialog;

public class ProgressUtils {
    private static ProgressDialog dialog;

    public static void dismissDialog(){
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            // If dismiss throws, this line is skipped and the old dialog stays referenced.
            dialog = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
