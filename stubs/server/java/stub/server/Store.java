package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/** Stand-in backend: the in-memory records: one list of JSON rows per table, first filled from stub-server/seed.json. */
public class Store {
    public final String baseUrl;
    private final JSONObject tables;
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    Store(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("stub-server/seed.json")) {
            tables = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The rows of a table (created empty when the seed has none). */
    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The settings object of the seed (version, limits...). */
    public JSONObject settings() {
        return tables.getJSONObject("settings");
    }

    public JSONObject versionInfo() {
        return settings().getJSONObject("version");
    }

    public List<JSONObject> rows(String table, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (Object row : table(table)) {
            if (filter.test((JSONObject) row)) out.add((JSONObject) row);
        }
        return out;
    }

    /** The first row the filter accepts, or null. */
    public JSONObject first(String table, Predicate<JSONObject> filter) {
        List<JSONObject> found = rows(table, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first row whose key equals the value, or null. */
    public JSONObject find(String table, String key, String value) {
        return first(table, r -> value.equals(r.getString(key)));
    }

    public boolean remove(String table, String key, String value) {
        return table(table).removeIf(r -> value.equals(((JSONObject) r).getString(key)));
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String today() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return format.format(date);
    }

    /** A date sent by the app ("2024-3-5", "2024/03/05 8:00") as yyyy-MM-dd, or "" when it holds none. */
    public static String day(String text) {
        String[] parts = text.trim().split("[ T]")[0].split("[-/]");
        if (parts.length < 3) return "";
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Whether the day of date lies within [from, to] (dates as the app sends them); an empty end is open. */
    public static boolean inRange(String date, String from, String to) {
        String d = day(date), f = day(from), t = day(to);
        return (f.isEmpty() || d.compareTo(f) >= 0) && (t.isEmpty() || d.compareTo(t) <= 0);
    }

    /** Stores a Base64 JPEG (MIME line breaks allowed) and returns its URL under the app's baseUrl; "" for none. */
    public String savePicture(String base64) {
        if (base64 == null || base64.trim().isEmpty()) return "";
        if (base64.startsWith(baseUrl)) return base64;
        String name = newId() + ".jpg";
        pictures.put(name, Base64.getMimeDecoder().decode(base64));
        return baseUrl + "UploadImages/" + name;
    }

    byte[] picture(String name) {
        return pictures.get(name);
    }

    public static JSONObject ok(String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", "1");
        reply.put("msg", msg);
        return reply;
    }

    public static JSONObject fail(String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", "0");
        reply.put("msg", msg);
        return reply;
    }

    /** The list envelope: rows (page-1)*size .. page*size-1 of all, and the total over all pages. */
    public static JSONObject page(List<JSONObject> all, Req req) {
        int size = req.integer("size", 0);
        int page = req.integer("page", 1);
        List<JSONObject> data = all;
        if (size > 0) {
            int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
            data = all.subList(from, Math.min(all.size(), from + size));
        }
        JSONObject reply = ok("");
        reply.put("total", all.size());
        reply.put("data", new JSONArray(new ArrayList<>(data)));
        return reply;
    }
}
