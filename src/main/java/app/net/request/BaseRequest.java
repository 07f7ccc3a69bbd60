/*
 * Resolves a request's URL against the base URL, collects headers, and on enqueue sends the
 * subclass's request through the shared client. Failures with no reply are retried on
 * HttpClient.retryDelay's schedule, and a 2xx body is converted to T. Every callback call is
 * posted to the main looper: error statuses give an HttpError carrying the status, while exhausted
 * retries and conversion failures give code 0.
 */
package app.net.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talravia.http.model.HttpHeaders;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import app.net.HttpClient;
import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** A request under way: sent on okhttp's threads, its reply handed to the callback on the main thread. */
public abstract class BaseRequest<T> {
    protected final String url;
    private final HttpHeaders headers = new HttpHeaders();

    BaseRequest(String url) {
        // Plain concatenation: with base B, "user/1" becomes B + "user/1", with no slash added or
        // removed.
        this.url = url.startsWith("http://") || url.startsWith("https://") ? url : HttpClient.getInstance().getBaseUrl() + url;
    }

    public void addHeaders(HttpHeaders more) {
        headers.headers.putAll(more.headers);
    }

    protected abstract Request.Builder request();

    /** The reply as the callback's type: String gets the text, any other type the JSON bound to it. */
    public void enqueue(HttpCallback<T> callback) {
        Request.Builder builder = request();
        for (Map.Entry<String, String> header : headers.headers.entrySet()) {
            // header() replaces a value of the same name, so these override any the subclass set.
            builder.header(header.getKey(), header.getValue());
        }
        send(builder.build(), callback, 1);
    }

    private void send(Request request, HttpCallback<T> callback, int attempt) {
        HttpClient client = HttpClient.getInstance();
        client.okHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long delay = client.retryDelay(attempt);
                if (delay >= 0) {
                    // The same Request is resent from the main looper after the delay, with the
                    // next attempt number.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> send(request, callback, attempt + 1), delay);
                } else {
                    client.log(request.url().toString(), e);
                    deliverError(callback, new HttpError(0, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closes the body on every path, error statuses included.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliverError(callback, new HttpError(response.code(), response.message()));
                        return;
                    }
                    T result = convert(body.string(), callback);
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
                } catch (IOException | RuntimeException e) {
                    client.log(request.url().toString(), e);
                    deliverError(callback, new HttpError(0, e.getMessage()));
                }
            }
        });
    }

    private void deliverError(HttpCallback<T> callback, HttpError error) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
    }

    /**
     * Reads T from the callback's direct superclass: new HttpCallback<List<Item>>(){} yields
     * List<Item> for Gson, and a non-parameterized superclass falls back to String.
     */
    @SuppressWarnings("unchecked")
    private T convert(String body, HttpCallback<T> callback) {
        Type type = String.class;
        if (callback.getClass().getGenericSuperclass() instanceof ParameterizedType) {
            type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return type == String.class ? (T) body : new Gson().fromJson(body, type);
    }
}
