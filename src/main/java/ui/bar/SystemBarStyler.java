/*
 * A fluent builder: with creates one for an activity, the setters record colour resource ids and
 * the font choice, and apply writes them to the window. Nothing changes on screen until apply is
 * called.
 */
package ui.bar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.talravia.statusbar.StatusBarUtils;

/**
 * Collects the status and navigation bar settings of one activity and applies them together.
 */
public class SystemBarStyler {
    private final Activity activity;
    private boolean darkFont;
    private int statusBarColorRes;
    private int navigationBarColorRes;

    private SystemBarStyler(Activity activity) {
        this.activity = activity;
    }

    public static SystemBarStyler with(Activity activity) {
        return new SystemBarStyler(activity);
    }

    public SystemBarStyler darkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public SystemBarStyler statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    public SystemBarStyler navigationBarColor(int colorRes) {
        navigationBarColorRes = colorRes;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        // This flag is needed for setStatusBarColor and setNavigationBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A colour id of 0 means the colour was not set, so that bar keeps its current colour.
        if (statusBarColorRes != 0) {
            window.setStatusBarColor(activity.getColor(statusBarColorRes));
        }
        if (navigationBarColorRes != 0) {
            window.setNavigationBarColor(activity.getColor(navigationBarColorRes));
        }
        // The text tone is always applied: if darkFont was never called, it is false and dark
        // status text is turned off.
        StatusBarUtils.setDarkStatusText(activity, darkFont);
    }
}
