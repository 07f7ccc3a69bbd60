package com.talravia.safety.https;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.p.g_2;

import g.x;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

// https的glide配置
public class OkHttpGlideModule implements com.bumptech.glide.o.b_2 {
    @Override
    public void a(Context context, c_2 builder) {
    }

    @Override
    public void b(Context context, com.bumptech.glide.b_2 glide, h_2 registry) {

        final X509TrustManager trustAllCert =
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {}

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {}

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustAllCert}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        HostnameVerifier mHostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };

        x.b_2 okhttpclient = new x.b_2();
        okhttpclient.k(sslContext.getSocketFactory());
        okhttpclient.g(mHostnameVerifier);
        okhttpclient.g(new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
        okhttpclient.f(20, TimeUnit.SECONDS);
        okhttpclient.j(20, TimeUnit.SECONDS);
        x client = okhttpclient.c();
        registry.r(g_2.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
