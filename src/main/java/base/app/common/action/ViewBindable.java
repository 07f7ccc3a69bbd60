/*
 * A host that can put any value's text into a TextView.
 */
package base.app.common.action;

import android.widget.TextView;

public interface ViewBindable {
    void bindText(TextView view, Object text);
}
