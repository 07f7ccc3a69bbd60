/*
 * A host that can show short toasts from a resource or text.
 */
package base.app.common.action;

public interface ToastProvider extends ContextProvider {
    void showToast(int resId);

    void showToast(String message);
}
