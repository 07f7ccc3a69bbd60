package base.app.common.action;

import android.view.View;

public final class ViewClickHandler {
    private ViewClickHandler() {
    }

    // Default handling of a click routed to the host: none.
    public static void onClick(ClickBinder host, View v) {
    }

    public static void setClickListener(ClickBinder host, int viewId, View.OnClickListener listener) {
        View view = host.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
