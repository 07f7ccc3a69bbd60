/*
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on 127.0.0.1 built on the JDK's
 * com.sun.net.httpserver, keeping every record in memory (seeded from stub-server/seed.json). It answers the form
 * actions of <serviceUrl>/UserHandler.ashx (see ../../../../shared/protocol.md), the version endpoint, the two static
 * pages and the uploaded pictures under /UploadImages/. Choices where protocol.md leaves a question open are written
 * in one line each at the top of the module class that answers the action.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    /** One form action: returns the reply object (a JSONObject, or a String sent as it is). */
    public interface Action {
        Object handle(Req req) throws Exception;
    }

    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;
    public final Store store;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store = new Store(baseUrlOf(http.getAddress().getPort()));
        AccountActions.register(this);
        HazardActions.register(this);
        PatrolActions.register(this);
        GoodsActions.register(this);
        ImproveActions.register(this);
        VenueNewsActions.register(this);
        http.createContext("/Services/UserHandler.ashx", this::onAction);
        http.createContext("/Services/GetClientAppVersionHandler.ashx", ex -> send(ex, 200, "application/json; charset=utf-8",
                store.versionInfo().toJSONString().getBytes(StandardCharsets.UTF_8)));
        http.createContext("/static/", ex -> serveResource(ex, "stub-server" + ex.getRequestURI().getPath(), "text/html; charset=utf-8"));
        http.createContext("/UploadImages/", ex -> {
            byte[] data = store.picture(ex.getRequestURI().getPath().substring("/UploadImages/".length()));
            send(ex, data == null ? 404 : 200, "image/jpeg", data == null ? new byte[0] : data);
        });
        http.start();
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    private static String baseUrlOf(int port) {
        return "http://127.0.0.1:" + port + "/";
    }

    /** What the app holds as AppPrefs.baseUrl. */
    public String baseUrl() {
        return baseUrlOf(http.getAddress().getPort());
    }

    /** What the app holds as AppPrefs.serviceUrl. */
    public String serviceUrl() {
        return baseUrl() + "Services";
    }

    public void stop() {
        http.stop(0);
    }

    void on(String name, Action action) {
        actions.put(name, action);
    }

    private void onAction(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req req = Req.of(ex);
            Action action = actions.get(req.str("action"));
            reply = action == null ? Store.fail("未知操作：" + req.str("action")) : action.handle(req);
        } catch (Exception e) {
            reply = Store.fail("服务器错误：" + e);
        }
        String body = reply instanceof JSONObject ? ((JSONObject) reply).toJSONString() : String.valueOf(reply);
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void serveResource(HttpExchange ex, String path, String type) throws IOException {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) send(ex, 404, type, new byte[0]);
            else send(ex, 200, type, in.readAllBytes());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
