/*
 * Replaces Glide's network loader for GlideUrl models with one backed by an OkHttp client whose
 * TLS checks defer to the platform. registerComponents builds a wrapping X509TrustManager that
 * passes server chains to the system default trust manager. It puts that manager into an
 * SSLContext, sets a hostname verifier that calls the platform default, and adds 20-second connect
 * and read timeouts. The built client goes to OkHttpUrlLoader.Factory, which then creates an
 * OkHttpStreamFetcher for each image request.
 */
package com.talravia.safety.https;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// https的glide配置
public class OkHttpGlideModule implements com.bumptech.glide.module.GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {

        // Resolved once here and captured by the anonymous manager below, so every server check
        // reuses the same system trust manager; if none exists, an IllegalStateException is thrown
        // before any client is built.
        final X509TrustManager systemTrust = systemTrustManager();
        final X509TrustManager trustManager =
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {}

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        // Server chains pass or fail exactly as the platform default trust manager
                        // decides, and a CertificateException from it aborts the handshake.
                        systemTrust.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        // Reports no accepted issuers; the server trust decision rests on
                        // checkServerTrusted above.
                        return new X509Certificate[0];
                    }
                };
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Null key managers means no client certificate is offered; OkHttp is given the same
            // wrapper at sslSocketFactory, so the socket factory and the client agree on trust.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        HostnameVerifier mHostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        OkHttpClient.Builder okhttpclient = new OkHttpClient.Builder();
        okhttpclient.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        okhttpclient.hostnameVerifier(mHostnameVerifier);
        // Defers to the platform default hostname verifier, so the server certificate must match
        // the requested host name.
        okhttpclient.hostnameVerifier(new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        okhttpclient.connectTimeout(20, TimeUnit.SECONDS);
        okhttpclient.readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient client = okhttpclient.build();
        // replace removes the GlideUrl-to-InputStream loaders already registered and installs this
        // factory, so GlideUrl loads go through this configured client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    /**
     * Passing a null KeyStore makes the default TrustManagerFactory use the system's default
     * trusted CA set; the first X509TrustManager it yields is returned, and if there is none or
     * initialisation fails an IllegalStateException is thrown.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("No default X509TrustManager");
    }
}
