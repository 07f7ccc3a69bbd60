package app.net.exception;

/** A failed request: the HTTP status (0 when no reply came) and what went wrong. */
public class HttpError extends Exception {
    public final int code;

    public HttpError(int code, String message) {
        super(message);
        this.code = code;
    }
}
