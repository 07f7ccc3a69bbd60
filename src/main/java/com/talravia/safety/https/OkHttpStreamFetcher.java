/*
 * Fetches one image URL over an OkHttp call and hands Glide a length-checked InputStream. loadData
 * copies the GlideUrl's address and headers into a request and enqueues it, so results arrive on
 * OkHttp's callback thread. Success passes the stream to Glide, while an I/O failure or a status
 * outside 200–299 reports a load failure. Glide later calls cleanup to close the stream and body,
 * and may call cancel from another thread.
 */
package com.talravia.safety.https;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
  private final Call.Factory callFactory;
  private final GlideUrl glideUrl;
  InputStream stream;
  ResponseBody responseBody;
  /**
   * Volatile because cancel can run on a thread other than the one that assigns it in loadData.
   */
  private volatile Call call;

  public OkHttpStreamFetcher(Call.Factory factory, GlideUrl url) {
    callFactory = factory;
    glideUrl = url;
  }

  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public void cleanup() {
    // The stream is closed before the body it wraps, and an IOException from it is ignored so the
    // body still gets closed.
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
    // Copied to a local so the null check and the cancel act on the same Call; before loadData has
    // run there is nothing to cancel.
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public com.bumptech.glide.load.DataSource getDataSource() {
    return com.bumptech.glide.load.DataSource.REMOTE;
  }

  @Override
  public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> callback) {
    Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
    for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
      String key = headerEntry.getKey();
      // addHeader keeps earlier values for the same name rather than replacing them.
      requestBuilder.addHeader(key, headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    call = callFactory.newCall(request);

    call.enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
          Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }
        callback.onLoadFailed(e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        responseBody = response.body();
        if (response.isSuccessful()) {
          long contentLength = responseBody.contentLength();
          // contentLength is -1 when the server gives no length; the wrapper lets Glide detect a
          // body shorter than the stated length.
          stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
          callback.onDataReady(stream);
        } else {
          // A status such as 404 becomes an HttpException carrying the status message and code.
          callback.onLoadFailed(new com.bumptech.glide.load.HttpException(response.message(), response.code()));
        }
      }
    });
  }
}
