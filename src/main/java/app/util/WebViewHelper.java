/*
 * Wraps the pause, resume and teardown of a WebView around its lifecycle calls. Teardown detaches
 * the view from its parent before destroying it.
 */
package app.util;

import android.view.ViewGroup;
import android.webkit.WebView;

public final class WebViewHelper {

    /**
     * 暂停WebView及其内部的JS和timer
     */
    public static void pauseWebView(WebView webView) {
        webView.onPause();
        // The pauseTimers call pauses the JavaScript timers of every WebView in the process, not
        // only this one.
        webView.pauseTimers();
    }

    /**
     * 恢复WebView及其内部的JS和timer
     */
    public static void resumeWebView(WebView webView) {
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * 清理/释放WebView占用的资源
     */
    public static void destroyWebView(WebView webView) {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // The view must have a ViewGroup parent here, because the cast and the removeView call
        // above run first. Detaching before destroy matters because a WebView should not be
        // destroyed while still attached.
        webView.clearHistory();
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.removeAllViews();
        webView.destroy();
    }
}
