package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.talravia.safety.bean.User;

import java.util.function.BooleanSupplier;

import app.net.HttpClient;
import app.util.AppPrefs;
import stub.server.BackendServer;

/** Starts a fresh stand-in backend on loopback for a test and points the app at it. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static BackendServer start() throws Exception {
        if (server != null) server.stop();
        server = BackendServer.start();
        AppPrefs.serviceUrl = server.serviceUrl();
        AppPrefs.baseUrl = server.baseUrl();
        HttpClient.getInstance().setBaseUrl(AppPrefs.serviceUrl + "/");
        return server;
    }

    /** Makes a seeded user the signed-in one, as the login screen leaves it. */
    public static User signIn(String userCode) {
        User user = JSON.parseObject(server.store.find("users", "userCode", userCode).toJSONString(), User.class);
        AppPrefs.setCurrentUser(user);
        return user;
    }

    /** Runs the main looper for that many real milliseconds, so replies still on their way are handled. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds: replies come back from okhttp's threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the reply");
            Thread.sleep(20);
        }
    }
}
