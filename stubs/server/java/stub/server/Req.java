package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** The parameters of one request: the query string and the form body, looked up without regard to case. */
public class Req {
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static Req of(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) req.parse(query, false);
        req.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
        return req;
    }

    /** Builds a request from name/value pairs (for hooks and checks). */
    public static Req of(String... pairs) {
        Req req = new Req();
        for (int i = 0; i + 1 < pairs.length; i += 2) req.params.put(pairs[i], pairs[i + 1]);
        return req;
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

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public int integer(String name, int fallback) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A JSON value sent inside a form field, read leniently (unquoted keys, raw line breaks inside strings). */
    public Object json(String name) {
        return Lenient.parse(str(name));
    }

    public JSONObject jsonObject(String name) {
        Object value = json(name);
        return value instanceof JSONObject ? (JSONObject) value : JSON.parseObject(JSON.toJSONString(value));
    }
}
