package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Stand-in backend: reads the JSON the app builds by hand: unquoted keys, raw line breaks of Base64 inside strings. */
public final class Lenient {
    private Lenient() {
    }

    public static JSONObject parse(String text) {
        if (text == null || text.trim().isEmpty()) return new JSONObject();
        // A Base64 picture embedded by hand keeps its line breaks; JSON allows none inside a string.
        return JSON.parseObject(text.replace("\r", "").replace("\n", ""));
    }

    /** A key of a fastjson-serialised bean ("iD", "nAME", "pATHID"...) matched without regard to case. */
    public static String get(JSONObject object, String key) {
        for (String k : object.keySet()) {
            if (k.equalsIgnoreCase(key)) {
                Object value = object.get(k);
                return value == null ? "" : String.valueOf(value);
            }
        }
        return "";
    }
}
