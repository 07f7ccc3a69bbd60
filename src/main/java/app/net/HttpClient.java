/*
 * Keeps one app-wide HTTP setup (base URL, timeouts, retry schedule, optional trust manager and
 * logging) and lazily builds a shared OkHttpClient from it. Requests made by get and post read
 * this instance for their base URL, client and retry delays. Setters of timeouts or trust clear
 * the cached client so the next okHttpClient() call rebuilds it, while retry, base URL and log
 * settings are read on each use and need no rebuild. A base URL change affects only requests
 * created after it, since each request resolves its URL when it is constructed.
 */
package app.net;

import android.app.Application;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.net.request.GetRequest;
import app.net.request.PostRequest;
import okhttp3.OkHttpClient;

/** The app's HTTP client over okhttp: one global configuration, requests relative to the base URL. */
public class HttpClient {
    /**
     * Made by init or lazily by getInstance; init replaces it, so settings made before init are
     * lost.
     */
    private static HttpClient instance;
    /**
     * Null means stale: okHttpClient() rebuilds it from the fields below.
     */
    private OkHttpClient okHttpClient;
    private String baseUrl = "";
    private String logTag = "HttpClient";
    private boolean printException;
    /**
     * Milliseconds; 10 s each by default.
     */
    private long readTimeOut = 10000, writeTimeOut = 10000, connectTimeout = 10000;
    /**
     * All 0 by default, so retryDelay(1) is -1 and a failed call is reported without retrying.
     */
    private int retryCount, retryDelay, retryIncreaseDelay;
    /**
     * Stays null until setCertificates; only then does the build install its own TLS socket
     * factory.
     */
    private X509TrustManager trustManager;

    public static void init(Application application) {
        instance = new HttpClient();
    }

    public static HttpClient getInstance() {
        if (instance == null) instance = new HttpClient();
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public HttpClient debug(String tag, boolean printException) {
        logTag = tag;
        this.printException = printException;
        return this;
    }

    public HttpClient setReadTimeOut(long ms) {
        readTimeOut = ms;
        okHttpClient = null;
        return this;
    }

    public HttpClient setWriteTimeOut(long ms) {
        writeTimeOut = ms;
        okHttpClient = null;
        return this;
    }

    public HttpClient setConnectTimeout(long ms) {
        connectTimeout = ms;
        okHttpClient = null;
        return this;
    }

    /**
     * Retries after the first attempt; only failures with no reply are retried, never HTTP error
     * statuses.
     */
    public HttpClient setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public HttpClient setRetryDelay(int ms) {
        retryDelay = ms;
        return this;
    }

    public HttpClient setRetryIncreaseDelay(int ms) {
        retryIncreaseDelay = ms;
        return this;
    }

    /** With no certificate given, the system's trusted certificates and host name checks apply. */
    public HttpClient setCertificates() {
        final X509TrustManager system = systemTrustManager();
        trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return system.getAcceptedIssuers();
            }
        };
        okHttpClient = null;
        return this;
    }

    /**
     * A null KeyStore makes the factory load the platform's default trusted certificates; the
     * first X509TrustManager it offers is used, otherwise IllegalStateException is thrown.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No system trust manager", e);
        }
        throw new IllegalStateException("No system trust manager");
    }

    public HttpClient setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The delay before retry number attempt (1-based), or -1 when no retry is left. */
    public long retryDelay(int attempt) {
        // Delays grow linearly: with count 3, delay 1000 and increase 500, attempts 1, 2 and 3
        // give 1000, 1500 and 2000 ms, and attempt 4 gives -1.
        return attempt > retryCount ? -1 : retryDelay + (long) (attempt - 1) * retryIncreaseDelay;
    }

    public void log(String message, Exception e) {
        if (printException) Log.e(logTag, message, e);
    }

    /**
     * Synchronized so threads racing after an invalidation share one build.
     */
    public synchronized OkHttpClient okHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (trustManager != null) {
                try {
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    ssl.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                    builder.sslSocketFactory(ssl.getSocketFactory(), trustManager).hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                } catch (Exception e) {
                    // On failure the client is still built, with okhttp's default TLS setup.
                    log("TLS set-up failed", e);
                }
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
}
