package app.net.request;

import app.net.callback.HttpCallback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> extends BaseRequest<T> {
    private RequestBody body = new FormBody.Builder().build();

    public PostRequest(String url) {
        super(url);
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }

    @Override
    protected Request.Builder request() {
        return new Request.Builder().url(url).post(body);
    }

    /** The whole body as T, no envelope taken off (e.g. a Gson JsonObject): the same conversion as enqueue. */
    public void enqueueRaw(HttpCallback<T> callback) {
        enqueue(callback);
    }
}
