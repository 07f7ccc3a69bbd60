/*
 * Callback for one component restore: success or failure is logged with the component's package
 * name, and either way the shared latch is counted down once, so a thread waiting on it can
 * continue.
 */
package com.talravia.safety.ui;

import android.util.Log;

import com.talravia.shellService.beans.ComponentInfo;

import java.util.concurrent.CountDownLatch;

class RestoreCallback implements DeviceRegistrationActivity.ResultCallback<Void> {
    final ComponentInfo component;
    final CountDownLatch l;

    RestoreCallback(DeviceRegistrationActivity deviceRegistrationActivity, ComponentInfo component, CountDownLatch l) {
        this.component = component;
        this.l = l;
    }

    @Override
    public void onFailure(String message) {
        Log.d("设备激活", "恢复失败：" + component.getPkgName());
        l.countDown();
    }

    @Override
    public void onSuccess(Void data) {
        Log.d("设备激活", "恢复成功：" + component.getPkgName());
        l.countDown();
    }

}
