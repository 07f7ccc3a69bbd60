/*
 * Static helpers for the activity window's status bar: its colour, whether the content is drawn
 * beneath it, and whether its icons are dark. Each helper sets window flags or bits in the decor
 * view's system UI visibility. setDarkText changes only the light-status-bar bit, so other bits
 * set earlier stay in place.
 */
package com.talravia.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: colour, text tone and whether the content leaves room for the bar.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout the activity set; if there is none,
        // the call does nothing.
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fits);
        }
    }

    // dark = dark icons and text on a light bar
    public static void setDarkStatusText(Activity activity, boolean dark) {
        setDarkText(activity.getWindow(), dark);
    }

    // transparent = the bar lets the content show through
    public static void setStatusBarStyle(Window window, boolean darkText, boolean transparent) {
        if (transparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window draws the status bar colour only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // is on and the translucent flag is off.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Layout-fullscreen and layout-stable let the content extend under the bar while the
            // reported insets stay the same.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setDarkText(window, darkText);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private static void setDarkText(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
