/*
 * Robolectric tests of HttpUtil's two posting styles against the test backend. Each test posts
 * once to an existing endpoint and once to a missing one, side by side. postWithHandler delivers a
 * Message to the given Handler, and postWithCallback calls a typed HttpCallback.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.talravia.http.model.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import okhttp3.FormBody;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private final List<Message> messages = new ArrayList<>();
    /**
     * The handler is bound to the main looper and asserts that each message arrives on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            // Message.obtain copies the message, because the looper recycles the original once
            // handleMessage returns.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void postWithHandlerHandsTheReplyOrMinusOneToTheMainThread() throws Exception {
        HttpUtil.postWithHandler("UserHandler.ashx", new FormBody.Builder().add("action", "getmarpoint").build(), handler);
        HttpUtil.postWithHandler("Missing.ashx", new FormBody.Builder().add("action", "getmarpoint").build(), handler);
        TestBackend.waitFor(() -> messages.size() == 2);
        // The two replies may arrive in either order, so they are told apart by what, not by
        // position.
        Message ok = messages.get(0).what == 1 ? messages.get(0) : messages.get(1);
        Message failed = messages.get(0).what == 1 ? messages.get(1) : messages.get(0);
        // On success, obj carries the raw JSON reply as a String. On failure, what is −1 and obj
        // is null.
        assertEquals("1", JSON.parseObject((String) ok.obj).getString("code"));
        assertEquals(-1, failed.what);
        assertNull(failed.obj);
    }

    @Test
    public void postWithCallbackBindsTheReplyToTheCallbackTypeOrReportsTheFailure() throws Exception {
        List<Object> results = new ArrayList<>();
        FormBody sms = new FormBody.Builder().add("action", "smssend").add("mobile", "13800000000").add("USERGH", "demo")
                .add("context", "123456").add("flg", "2").build();
        // The callback's type argument sets what the reply is bound to: ApiResult here, String
        // below.
        HttpUtil.postWithCallback("UserHandler.ashx", sms, new HttpCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                results.add(result);
            }
        });
        // Only this callback overrides onFailure. The missing endpoint makes it receive an
        // HttpError whose code is the HTTP status, 404.
        HttpUtil.postWithCallback("Missing.ashx", sms, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFailure(HttpError error) {
                results.add(error);
            }
        });
        TestBackend.waitFor(() -> results.size() == 2);
        // The callbacks may finish in either order, so each result is found by its type.
        ApiResult reply = (ApiResult) (results.get(0) instanceof ApiResult ? results.get(0) : results.get(1));
        HttpError error = (HttpError) (results.get(0) instanceof HttpError ? results.get(0) : results.get(1));
        assertTrue(reply.isOk());
        assertFalse(reply.getMsg().isEmpty());
        assertEquals(404, error.code);
    }
}
