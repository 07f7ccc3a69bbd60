/*
 * Shows short toasts with a ToastProvider's context; the int form takes a string resource id, the
 * other takes literal text.
 */
package base.app.common.action;

import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(ToastProvider host, int resId) {
        Toast.makeText(host.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(ToastProvider host, String message) {
        Toast.makeText(host.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
