package app.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /** Sets the status bar colour (ARGB) of the window. */
    public static void applyColor(int color, Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static int readColor(Activity activity) {
        return activity.getWindow().getStatusBarColor();
    }

    /** Keeps the status bar colour and sets its alpha (0-255). */
    public static void setStatusBarAlpha(int alpha, Window window) {
        applyColor((alpha << 24) | (window.getStatusBarColor() & 0x00FFFFFF), window);
    }
}
