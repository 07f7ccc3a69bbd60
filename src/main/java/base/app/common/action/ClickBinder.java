/*
 * A host that routes view clicks and attaches listeners by view id.
 */
package base.app.common.action;

import android.view.View;

public interface ClickBinder extends View.OnClickListener {
    void setClickListener(int viewId, View.OnClickListener listener);

    <V extends View> V findViewById(int id);
}
