/*
 * Robolectric tests of UploadPicService and FileUploader against a test backend whose tables can
 * be read and seeded. Each test starts from reset settings and an empty picture queue. It drives
 * the work directly through onHandleIntent, uploadPending or uploadOnlineList. It then waits for a
 * broadcast, an emptied local store or a new server row before asserting.
 */
package com.talravia.safety.service;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.safety.bean.LocPicInfo;
import com.talravia.safety.bean.UploadPicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppPrefs;
import app.util.FileUploader;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class UploadPicServiceTest {
    private final List<String> broadcasts = new ArrayList<>();
    private BackendServer server;
    private UploadPicService service;

    @Before
    public void setUp() throws Exception {
        // TestBackend.start returns the server, so tests can seed and inspect its store.
        server = TestBackend.start();
        AppPrefs.resetSettings();
        AppPrefs.uploadPictures.clear();
        // Only create is run and onStartCommand never is, so work begins only when a test calls
        // onHandleIntent or uploadPending itself.
        service = Robolectric.buildService(UploadPicService.class).create().get();
        IntentFilter filter = new IntentFilter("RECEIVER_UPDATE_USER_INFO");
        filter.addAction("RECEIVER_UPDATE_USER_PASSWORD");
        // The receiver records each broadcast action, so tests can wait for the user-info or
        // password action.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void refmeStoresTheUserAndTheCountersFromTheReply() throws Exception {
        TestBackend.signIn("demo");
        // Changing the stored name on the server lets the test see the refresh replace the local
        // user's name.
        server.store.find("users", "userCode", "demo").put("name", "张安全二");
        service.onHandleIntent(new Intent());
        TestBackend.waitFor(() -> broadcasts.contains("RECEIVER_UPDATE_USER_INFO"));
        assertEquals("张安全二", AppPrefs.getCurrentUser().getName());
        // A direct refme request fetches the same counters the service received, so the stored
        // settings can be compared field by field.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(server.serviceUrl() + "/UserHandler.ashx")
                .post(new FormBody.Builder().add("action", "refme").add("userid", "U1").build()).build()).execute()) {
            JSONObject reply = JSON.parseObject(response.body().string());
            assertEquals(reply.getIntValue("YYCLNUMBER"), AppPrefs.getSettings().yyclNumber);
            assertEquals(reply.getIntValue("daynotpatorlno"), AppPrefs.getSettings().dayNotPatrolNo);
        }
    }

    @Test
    public void refmeRefusedSignsTheUserOut() throws Exception {
        // An id the server does not know makes refme refuse the user. Saving the user first means
        // the sign-out must clear persisted login info as well.
        TestBackend.signIn("demo").setId("U404");
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), AppPrefs.getCurrentUser());
        service.onHandleIntent(new Intent());
        TestBackend.waitFor(() -> broadcasts.contains("RECEIVER_UPDATE_USER_PASSWORD"));
        // After the password broadcast, the current user's id and the saved login info are both
        // empty strings.
        assertEquals("", AppPrefs.getCurrentUser().getId());
        assertEquals("", AppPrefs.getUserLoginInfo(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void faultReportIsRecordedAsADeviceFault() throws Exception {
        TestBackend.signIn("demo");
        int before = server.store.table("errors").size();
        // REFRESHUSERINFO 10 is expected to add exactly one errors row whose type name is the
        // device-fault label.
        service.onHandleIntent(new Intent().putExtra("REFRESHUSERINFO", 10));
        TestBackend.waitFor(() -> server.store.table("errors").size() == before + 1);
        assertEquals("设备故障", server.store.table("errors").getJSONObject(before).getString("TYPENAME"));
    }

    @Test
    public void offlineWorkAndErrorLogsAreSentThenCleared() throws Exception {
        TestBackend.signIn("demo");
        Context context = RuntimeEnvironment.getApplication();
        // One queued work record and one queued error record; uploadOnlineList should send both
        // and clear each local store.
        AppPrefs.saveLocalWork(context, "{\"TIME\":\"2026-12-01 08:00:00\"}");
        AppPrefs.saveLocalError(context, "{\"TYPEID\":\"9\",\"TIME\":\"2026-12-01 08:05:00\",\"OTHER\":\"\",\"UUID\":\"D9\"}");
        int errors = server.store.table("errors").size();
        FileUploader.uploadOnlineList(context);
        TestBackend.waitFor(() -> AppPrefs.getLocalWork(context).isEmpty() && AppPrefs.getLocalError(context).isEmpty());
        // Asserting exactly 1 requires onlineLogs to hold no rows before this upload.
        assertEquals(1, server.store.table("onlineLogs").size());
        assertEquals(errors + 1, server.store.table("errors").size());
    }

    @Test
    public void aRefreshSendsEachQueuedPictureOnce() throws Exception {
        TestBackend.signIn("demo");
        AppPrefs.saveLastWorkTime("1");
        // Pictures are queued for application A9, which is added to the server's applications
        // table first.
        JSONObject application = new JSONObject();
        application.put("ID", "A9");
        server.store.table("applications").add(application);
        // Three queue entries with one picture each, so exactly three stored rows means no picture
        // was sent twice.
        for (String picture : new String[]{"aGVsbG8=", "d29ybGQ=", "YWdhaW4="}) {
            UploadPicInfo info = new UploadPicInfo();
            info.setID("A9");
            info.setData(Collections.singletonList(new LocPicInfo(picture)));
            AppPrefs.uploadPictures.add(info);
        }
        AppPrefs.saveUploadPictures();
        service.onHandleIntent(new Intent());
        TestBackend.waitFor(() -> AppPrefs.uploadPictures.isEmpty());
        TestBackend.settle(500); // lets a second drain's sends arrive
        // Counting rows with PID A9 after the pause catches a repeated send from an overlapping
        // drain.
        assertEquals(3, server.store.rows("appPictures", p -> "A9".equals(p.getString("PID"))).size());
    }

    @Test
    public void pictureQueueDrainsAsTheServerTakesEachPicture() throws Exception {
        TestBackend.signIn("demo");
        JSONObject application = new JSONObject();
        application.put("ID", "A9");
        server.store.table("applications").add(application);
        UploadPicInfo info = new UploadPicInfo();
        info.setID("A9");
        info.setData(Collections.singletonList(new LocPicInfo("aGVsbG8=")));
        AppPrefs.uploadPictures.add(info);
        AppPrefs.saveUploadPictures();
        // Calls the drain directly rather than through onHandleIntent.
        service.uploadPending();
        TestBackend.waitFor(() -> AppPrefs.uploadPictures.isEmpty());
        // One queued picture must give exactly one stored row.
        assertEquals(1, server.store.rows("appPictures", p -> "A9".equals(p.getString("PID"))).size());
    }
}
