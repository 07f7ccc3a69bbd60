package app.presenter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Watches the soft keyboard of an activity and reports its height to an AuditView. */
public class AuditPresenter implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface AuditView {
        void onKeyboardChanged(boolean shown, int keyboardHeightPx);
    }

    private final View rootView;
    private AuditView listener;
    private int lastHeight = 0;

    public AuditPresenter(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(AuditView listener) {
        this.listener = listener;
    }

    public void attachView(AuditView view) {
        setListener(view);
    }

    @Override
    public void onGlobalLayout() {
        // The keyboard covers what lies below the visible frame of the window. A navigation bar
        // does too, so only more than a quarter of the screen counts as a keyboard; only changes
        // are reported, starting from "no keyboard" (height 0).
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getRootView().getHeight();
        int height = Math.max(0, rootHeight - visible.bottom);
        if (height <= rootHeight / 4) height = 0;
        if (height != lastHeight && listener != null) {
            lastHeight = height;
            listener.onKeyboardChanged(height > 0, height);
        }
    }
}
