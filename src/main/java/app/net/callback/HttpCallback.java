package app.net.callback;

import app.net.exception.HttpError;

/** The reply of a request, delivered on the main thread. Every failure reaches onError, which passes it to onFailure. */
public abstract class HttpCallback<T> {
    public abstract void onSuccess(T result);

    public void onError(HttpError error) {
        onFailure(error);
    }

    /** error may be null when a caller reports a failed reply itself. */
    public void onFailure(HttpError error) {
    }
}
