/*
 * Shows any value's String.valueOf text in a TextView, and null as empty text.
 */
package base.app.common.action;

import android.widget.TextView;

public final class TextBinder {
    private TextBinder() {
    }

    public static void bindText(ViewBindable host, TextView view, Object text) {
        view.setText(text == null ? "" : String.valueOf(text));
    }
}
