/*
 * Wraps the app's HTTP client for form posts and signed GET requests. The handler variants turn
 * each reply into an Android Message: what is 1 with the body as obj, or what is -1 with a null
 * obj on error. The callback variants pass the caller's HttpCallback straight through. Every
 * request carries a form-urlencoded content type, and GET requests also carry timestamp and random
 * headers.
 */
package app.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.talravia.http.model.HttpHeaders;

import app.net.HttpClient;
import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import app.net.request.GetRequest;
import app.net.request.PostRequest;

import okhttp3.RequestBody;

import java.util.Map;
import java.util.TreeMap;

public class HttpUtil {
    /**
     * Builds a string of length digits, each picked uniformly from the ten digit characters. Every
     * picked character is a digit, so count equals length; for the length 3 used here, the loop
     * finishes after one pass.
     */
    public static String randomDigits(int length) {
        boolean flag = false;
        String rtn = "";
        do {
            rtn = "";
            flag = false;
            int count = 0;
            String digits = "1234567890";
            for (int i = 0; i < length; i++) {
                int index = (int) Math.floor(Math.random() * 10);
                char c = digits.charAt(index);
                if ('0' <= c && c <= '9')
                    count++;
                rtn += digits.charAt(index);
            }
            if (count >= 2)
                flag = false;
            else
                flag = true;
        } while (flag);
        return rtn;
    }

    /**
     * Sets the form-urlencoded content type used by all the POST helpers below.
     */
    public static HttpHeaders defaultHeaders() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String random = randomDigits(3);
        HttpHeaders headers = new HttpHeaders();

        headers.put("content-type", "application/x-www-form-urlencoded");
        return headers;
    }

    /**
     * Adds the current time in milliseconds and a three-digit random string, such as "407", as
     * headers. getWithHandler passes its query string as content.
     */
    public static HttpHeaders signedHeaders(String content) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String random = randomDigits(3);
        String connectStr = content + "timestamp=" + timestamp + "&random=" + random;
        HttpHeaders headers = new HttpHeaders();

        headers.put("content-type", "application/x-www-form-urlencoded");
        headers.put("timestamp", timestamp);
        headers.put("random", random);
        return headers;
    }

    /**
     * Keys come out of the TreeMap in sorted order and each pair ends with '&', so {b=2, a=x y}
     * becomes "a=x%20y&b=2&" at the end of the URL. A null map gives just methodName followed by
     * "?".
     */
    public static void getWithHandler(final String methodName, TreeMap<String, String> params, final Handler handler) {
        if (params == null)
            params = new TreeMap<String, String>();
        StringBuilder paramBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            paramBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(val)).append("&");
        }
        String url = methodName + "?" + paramBuilder.toString();
        GetRequest<String> getString = HttpClient.get(url);
        // The same encoded query string that went into the URL is passed to signedHeaders.
        getString.addHeaders(signedHeaders(paramBuilder.toString()));
        getString.enqueue(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Message msg = new Message();
                //成功接收到返回值
                msg.what = 1;

                msg.obj = s;
                // handler must be non-null, since both outcomes send a message to it.
                handler.sendMessage(msg);
            }

            @Override
            public void onError(HttpError error) {
                Message msg = new Message();
                //失败
                msg.what = -1;

                msg.obj = null;
                handler.sendMessage(msg);
            }
        });
    }

    public static void postWithHandler(String methodName, RequestBody requestBody, final Handler handler) {
        PostRequest<String> postString = HttpClient.post(methodName);
        postString.addHeaders(defaultHeaders());
        postString.setBody(requestBody);
        postString.enqueue(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Message msg = new Message();
                msg.what = 1;

                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(HttpError error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = null;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The caller's callback receives the result directly; no Message is created.
     */
    public static <T> void postWithCallback(String methodName, RequestBody requestBody, final HttpCallback<T> callback) {
        PostRequest<T> postString = HttpClient.post(methodName);
        postString.addHeaders(defaultHeaders());
        postString.setBody(requestBody);
        postString.enqueue(callback);
    }

    /**
     * Differs from postWithCallback only in using enqueueRaw.
     */
    public static <T> void postWithCallbackRaw(String methodName, RequestBody requestBody, final HttpCallback<T> callback) {
        PostRequest<T> postString = HttpClient.post(methodName);
        postString.addHeaders(defaultHeaders());
        postString.setBody(requestBody);
        postString.enqueueRaw(callback);
    }
}
