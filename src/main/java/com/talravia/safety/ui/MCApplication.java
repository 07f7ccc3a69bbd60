/*
 * Sets up process-wide state once: attachBaseContext installs multidex, and onCreate publishes the
 * static access points (appContext, instance, sdkInstance), configures the shared HTTP client
 * against AppPrefs.serviceUrl, starts LitePal, registers a lifecycle callback and sets app-wide UI
 * defaults. Push and crash reporting start only when initCrashReport is called, and it creates the
 * notification channel before registering for push. getInstance works only after onCreate has run.
 */
package com.talravia.safety.ui;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.net.HttpClient;
import app.util.AppPrefs;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.talravia.hprs.R;
import com.talravia.safety.mdm.DevicePolicyHelper;
import com.talravia.safety.ui.main.LauncherActivity;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import me.weishu.reflection.Reflection;

import org.litepal.LitePal;

public class MCApplication extends MultiDexApplication {
    /**
     * Set in onCreate; posts to the main looper whatever thread calls it.
     */
    public Handler mainHandler;
    public static Context appContext;
    private static MCApplication instance;
    public static LocalBroadcastManager sdkInstance;

    private void createNotificationChannel() {
        // 创建NotificationChannel，仅适用于26及以上版本。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("1", "移动安全", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("收到系统通知");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // 设置通知出现时震动
            channel.enableVibration(true);
            // Durations in milliseconds that alternate wait and vibrate, starting with a 100 ms
            // wait.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    public static MCApplication getInstance() {
        // Throws until onCreate has stored the instance, so calls made before the application is
        // created fail.
        if (instance == null)
            throw new IllegalStateException("Application is not created.");
        return instance;
    }

    /**
     * Only onActivityStopped acts; every other callback is empty.
     */
    Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // getLocalClassName drops the app package prefix, so only these exact names match.
            // When either screen stops and the current user's state is 1, the device policy is
            // switched back on. Any exception is printed and ignored so the stop proceeds.
            if (activity.getLocalClassName().equals("CameraActivity") ||
                    activity.getLocalClassName().equals("ScanActivity")) {
                try {
                    if (AppPrefs.getCurrentUser().getCURJGSTATER() == 1) {
                        DevicePolicyHelper.getInstance().setPolicyEnabled(true);
                    }
                } catch (Exception e) {
                    System.out.println("屏蔽失败：" + e);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private void initPushService(Context appContext) {
        // The channel is created before push init so it already exists when notifications arrive.
        createNotificationChannel();
        PushServiceFactory.init(appContext);
        // Registration is asynchronous; its result is only logged and never retried here.
        PushServiceFactory.getCloudPushService().register(appContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("initPushService", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("initPushService", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed during attachBaseContext so classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
        Reflection.unseal(base);
    }

    public void initCrashReport() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Crash reporting starts first, then the push service.
        initPushService(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // Stored before the rest of setup so getInstance works from any code run below.
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());

        sdkInstance = LocalBroadcastManager.getInstance(this);

        HttpClient.init(this);
        HttpClient easyHttp = HttpClient.getInstance();
        easyHttp.debug("RxEasyHttp", false);
        // 20-second timeouts and no retries; the base URL is AppPrefs.serviceUrl with a trailing
        // slash.
        easyHttp.setReadTimeOut(20000)
                .setWriteTimeOut(20000)
                .setConnectTimeout(20000)
                .setRetryCount(0)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setCertificates()
                .setBaseUrl(AppPrefs.serviceUrl + "/");

        LitePal.initialize(this);

        // Registered here so the callback covers every activity started afterwards.
        registerActivityLifecycleCallbacks(activityCallbacks);

        CaocConfig.Builder config = CaocConfig.Builder.create();
        // enabled(false) switches the crash screen off; the other options take effect only if it
        // is enabled.
        config.backgroundMode(0)
                .enabled(false)
                .showErrorDetails(true)
                .showRestartButton(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorDrawable(R.mipmap.ic_launcher)
                .restartActivity(LauncherActivity.class)
                .errorActivity(DefaultErrorActivity.class)
                .apply();

        //全局下拉刷新
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));

    }
}
