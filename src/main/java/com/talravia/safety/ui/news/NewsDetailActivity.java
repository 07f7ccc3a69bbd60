/*
 * Displays one safety-handbook article in a WebView. afterViewsInit configures the WebView, reads
 * the NewsInfo passed in the intent, then sends two posts to UserHandler.ashx: loadNewsInfo
 * fetches the article body and markAsRead reports it as read. The reply handler passes the first
 * returned item's HTML to loadContent, which restyles images through filterHtml before loading it.
 * The back key closes the screen rather than stepping back through WebView history.
 */
package com.talravia.safety.ui.news;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.NewsInfo;
import com.talravia.safety.common.BaseActivity;

import app.util.HttpUtil;
import app.util.JsonUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class NewsDetailActivity extends BaseActivity {

    private NewsInfo newsInfo;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqsz_detail;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("安全手册");
        rightMenu.setVisibility(View.GONE);

        webView = (WebView)findViewById(R.id.wv_content);
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        // 隐藏缩放按钮
        webView.getSettings().setDisplayZoomControls(false);

        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // On any certificate error the handler cancels, so the page is not loaded.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
        // Downloads are not handled inside the WebView; the URL is handed to whichever app
        // resolves ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //调用外部浏览器
                Uri uri = Uri.parse(url);
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(viewIntent);
            }
        });

        // The article arrives as a Serializable extra under the key "news". When it is absent the
        // method returns after the toast, so neither the content request nor the read mark is
        // sent.
        newsInfo = (NewsInfo) getIntent().getSerializableExtra("news");
        if (newsInfo == null) {
            Toast.makeText(this, "获取安全手册信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        titleView.setText(newsInfo.getINFOTITLE());
        loadNewsInfo();
        //标记为已读
        markAsRead();
    }

    /**
     * The reply goes to a plain Handler that ignores it, so the read mark is sent without checking
     * the result.
     */
    private void markAsRead() {
        RequestParams params = new RequestParams();
        params.add("action", "readcont");

        params.add("INFOID", newsInfo.getINFOID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), new Handler());
    }

    /**
     * Shows the loading indicator, then posts action "getonsafet" with the article id. The reply
     * handler dismisses the indicator first. Only a reply with what == 1, a non-null body and code
     * 1 leads to loading content, and only when the parsed "data" list is non-empty; any other
     * code does nothing beyond that dismissal.
     */
    private void loadNewsInfo() {
        showLoading();
        Handler hander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgress();
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            String content = msg.obj.toString();
                            JSONObject obj = JSON.parseObject(content);
                            // The body is parsed twice: as a JSON object to read the integer code,
                            // and as a string map to get the raw "data" value for list parsing.
                            Map<String, String> resMap = JsonUtil.parseResultMap(content);
                            switch (obj.getIntValue("code")) {
                                case 1:
                                    List<NewsInfo> newsInfos = JsonUtil.parseList(resMap.get("data"),NewsInfo.class);
                                    if (newsInfos.size() > 0) {
                                        //加载内容
                                        loadContent(newsInfos.get(0).getINFOCONTENT());
                                    } else {
                                        dismissProgress();
                                        Toast.makeText(NewsDetailActivity.this, "加载信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        } catch (Exception ex) {
                            dismissProgress();
                            Toast.makeText(NewsDetailActivity.this, "加载信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        //获取信息内容
        RequestParams params = new RequestParams();
        params.add("action", "getonsafet");

        params.add("id", newsInfo.getINFOID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), hander);
    }

    /**
     * Parses the HTML with Jsoup and sets a style of max-width 100% and auto height on each img
     * element, so wide images scale to the view width. If parsing throws, the input is returned
     * unchanged.
     */
    public String filterHtml(String html) {
        try {
            //进行图片的处理
            Document doc = Jsoup.parse(html);
            ArrayList<Element> imgElements = doc.getElementsByTag("img");

            // With no images this returns the same serialized document the loop path would, only
            // sooner.
            if (imgElements.size() == 0) {
                return doc.toString();
            }
            for (Element ele : imgElements) {
                ele.attr("style", "max-width:100%;height:auto;");
            }
            return doc.toString();
        } catch (Exception ex) {
            System.out.println("过滤html数据");
            return html;
        }
    }

    public void loadContent(String html) {
        try {
            // A null base URL means relative links and image paths in the article have nothing to
            // resolve against.
            webView.loadDataWithBaseURL(null, filterHtml(html), "text/html", "UTF-8", null);
        } catch (Exception ex) {
            System.out.println("网页解析出错=" + ex);
        }
        dismissProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity, with a transition on API 21 and later, and consumes the key;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
