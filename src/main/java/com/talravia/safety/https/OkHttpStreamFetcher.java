package com.talravia.safety.https;

import android.util.Log;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.n.d_2;
import com.bumptech.glide.load.p.g_2;
import com.bumptech.glide.s.c_2;

import g.a0;
import g.c0;
import g.d0;
import g.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements d_2<InputStream> {
  private final e_2.a_2 callFactory;
  private final g_2 glideUrl;
  InputStream stream;
  d0 responseBody;
  private volatile e_2 call;

  public OkHttpStreamFetcher(e_2.a_2 factory, g_2 url) {
    callFactory = factory;
    glideUrl = url;
  }

  @Override
  public Class<InputStream> a() {
    return InputStream.class;
  }

  @Override
  public void b() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
  }

  @Override
  public void cancel() {
    e_2 local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public com.bumptech.glide.load.a_2 e() {
    return com.bumptech.glide.load.a_2.REMOTE;
  }

  @Override
  public void f(f_2 priority, final d_2.a_2<? super InputStream> callback) {
    a0.a_2 requestBuilder = new a0.a_2().i(glideUrl.h());
    for (Map.Entry<String, String> headerEntry : glideUrl.e().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.a(key, headerEntry.getValue());
    }
    a0 request = requestBuilder.b();
    call = callFactory.a(request);

    call.j(new g.f_2() {
      @Override
      public void onFailure(e_2 call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
          Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }
        callback.c(e);
      }

      @Override
      public void onResponse(e_2 call, c0 response) throws IOException {
        responseBody = response.j();
        if (response.J()) {
          long contentLength = responseBody.contentLength();
          stream = c_2.D(responseBody.byteStream(), contentLength);
          callback.d(stream);
        } else {
          callback.c(new com.bumptech.glide.load.e_2(response.K(), response.E()));
        }
      }
    });
  }
}
