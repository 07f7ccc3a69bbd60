/*
 * Supplies the Context that ToastUtils uses to show its toasts.
 */
package base.app.common.action;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
