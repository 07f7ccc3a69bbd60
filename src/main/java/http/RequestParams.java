/*
 * Wraps an OkHttp FormBody.Builder. Fields keep the order they were added, and a name added twice
 * is sent twice. Builder adds only encode, which does the same as build.
 */
package http;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/** An ordered form body (application/x-www-form-urlencoded); put and add are the same. */
public class RequestParams {
    private final FormBody.Builder form = new FormBody.Builder();

    public void put(String name, String value) {
        form.add(name, value);
    }

    public void add(String name, String value) {
        form.add(name, value);
    }

    public RequestBody build() {
        return form.build();
    }

    public static class Builder extends RequestParams {
        public RequestBody encode() {
            return build();
        }
    }
}
