/*
 * Stand-in for Alibaba cloud push (not served): no push channel exists here. Registration and account binding succeed
 * locally; the device id is made once and, after init, kept in the app's preferences.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private SharedPreferences prefs;
    private String deviceId;

    public void attach(Context context) {
        prefs = context.getSharedPreferences("cloud_push_stub", Context.MODE_PRIVATE);
    }

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(getDeviceId());
    }

    public void bindAccount(String account, CommonCallback callback) {
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        callback.onSuccess("");
    }

    public String getDeviceId() {
        if (deviceId == null) deviceId = prefs == null ? "" : prefs.getString("deviceId", "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            if (prefs != null) prefs.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }
}
