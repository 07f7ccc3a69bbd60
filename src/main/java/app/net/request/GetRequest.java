/*
 * A GET request with no body, sent to the URL resolved by BaseRequest.
 */
package app.net.request;

import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder request() {
        return new Request.Builder().url(url).get();
    }
}
