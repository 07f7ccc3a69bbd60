/*
 * Web page viewer for a URL that the caller must supply. A "title" extra sets the heading, with a
 * default otherwise. A missing or empty "url" extra finishes the screen at once, before any
 * WebView setup. Otherwise it sets up the WebView with JavaScript, file access and geolocation and
 * attaches a page client and a chrome client. The page client keeps http and https links inside
 * the view, and the lifecycle callbacks pass the view to WebViewHelper to pause, resume and
 * destroy it.
 */
package com.talravia.safety.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;

import app.util.WebViewHelper;

public class WebUrlActivity extends BaseActivity {

	private ProgressDialog loadingDialog = null;
	WebView webView;
	ProgressBar progressBar;

	@Override
	protected int getLayoutId() {
        return R.layout.activity_web;
	}


	@Override
	protected void afterViewsInit() {
		String titleString = getIntent().getStringExtra("title");
		if (titleString != null) {
            titleView.setText(titleString);
		}else {
            titleView.setText("隐私政策");
        }
		rightMenu.setVisibility(View.GONE);
		String appUrl = getIntent().getStringExtra("url");
		if (appUrl == null || appUrl.equals("")) {
			// Returning right after finish skips every step below, so webView and progressBar stay
			// unset in this case.
			finish();
			return;
		}

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("加载中...");
		loadingDialog.setCancelable(false);
		progressBar = (ProgressBar) findViewById(R.id.pb_web_progress);
		webView = (WebView) findViewById(R.id.wv_web_view);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setSavePassword(true);
		// Mixed content mode exists only from Lollipop on; earlier versions keep their default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Automatic image loading is enabled from KitKat upward and disabled below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new ChromeClient());
		
		// Loads the caller's URL as given, after both clients are attached, so its first page
		// already reports progress.
		webView.loadUrl(appUrl);
	}

	@Override
	protected void onDestroy() {
		WebViewHelper.destroyWebView(webView);
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the page history first and closes the screen only when the view can't
		// go back.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onPause() {
		WebViewHelper.pauseWebView(webView);
		super.onPause();
	}

	@Override
	protected void onResume() {
		WebViewHelper.resumeWebView(webView);
		super.onResume();
	}

	private class PageClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The error description from the WebView is shown as a toast without change.
			showToast(description);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returns true, so the WebView never handles a link by itself. An http or https
			// link, whatever its case, is loaded again here. Other schemes and scheme-less URLs
			// (null matches neither check) are ignored.
			String scheme = Uri.parse(url).getScheme();
			if (scheme != null) {
				scheme = scheme.toLowerCase();
			}
			if ("http".equalsIgnoreCase(scheme)
					|| "https".equalsIgnoreCase(scheme)) {
				webView.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Cancelling blocks a page whose certificate fails from loading.
			handler.cancel();
		}
	}

	private class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar takes the 0 to 100 progress value directly.
			progressBar.setProgress(newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// A non-null page title is passed to the activity's setTitle, leaving titleView as set
			// in afterViewsInit.
			if (title != null) {
				WebUrlActivity.this.setTitle(title);
			}
		}
	}

}
