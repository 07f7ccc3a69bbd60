/*
 * Subclasses put their click work in onViewClick; timing uses elapsedRealtime, so wall-clock
 * changes don't matter.
 */
package base.app.common.action;

import android.os.SystemClock;
import android.view.View;

// Click listener that ignores a repeat within 500 ms.
public abstract class ViewClickCallback implements View.OnClickListener {
    private long lastClick;

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Only accepted clicks reset the timer, so taps every 300 ms pass every other tap.
        if (lastClick != 0 && now - lastClick < 500) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }
}
