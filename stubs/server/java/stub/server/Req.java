package stub.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in backend: one request's parameters (query string and form body), looked up without regard to case. */
public class Req {
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static Req of(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) req.parse(query, false);
        req.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
        return req;
    }

    /** A request with no parameters: Store.page then returns the whole list. */
    static Req of() {
        return new Req();
    }

    // GET values arrive not encoded (HttpUtil.getWithHandler), form values percent-encoded.
    private void parse(String text, boolean encoded) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (encoded) {
                key = URLDecoder.decode(key, StandardCharsets.UTF_8);
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            }
            params.put(key, value);
        }
    }

    /** The value, or "" when absent. */
    public String str(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int integer(String name, int fallback) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A JSON object sent inside a form field, read leniently (unquoted keys, raw line breaks inside strings). */
    public JSONObject jsonObject(String name) {
        return Lenient.parse(str(name));
    }
}
