/*
 * Dialog button handler that deletes a list of users one at a time. Confirming starts a background
 * thread that asks the activity to remove each user and waits for that removal's callback. Each
 * user is sorted into a success or failure list, and checkAccounts runs after the last one.
 * Declining only dismisses the progress dialog, posted to the UI thread.
 */
package com.talravia.safety.ui;

import android.app.Dialog;
import android.util.Log;

import com.talravia.dialog.DialogButtonListener;
import com.talravia.shellService.beans.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class UserDeleteListener implements DialogButtonListener {

    final DeviceRegistrationActivity.UserListCallback helper;
    final List users;

    UserDeleteListener(DeviceRegistrationActivity.UserListCallback helper, List users) {
        this.helper = helper;
        this.users = users;
    }

    @Override
    public void onPositive(Dialog dialog) {
        new Thread() {
            @Override
            public void run() {

                // Synchronized because the removal callbacks add to these lists, possibly from a
                // thread other than this loop.
                final List<UserInfo> successList = Collections.synchronizedList(new ArrayList<UserInfo>());
                final List<UserInfo> failList = Collections.synchronizedList(new ArrayList<UserInfo>());
                for(int i=0; i<users.size(); i++) {
                    final UserInfo u = (UserInfo) users.get(i);
                    // A fresh latch per user keeps the removals serial, so the next one starts
                    // only after this one's callback counts down. If neither callback ever fires,
                    // await blocks this thread for good.
                    final CountDownLatch l = new CountDownLatch(1);
                    helper.activity.removeUser(u.getId(), new DeviceRegistrationActivity.ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            Log.d("设备激活", "删除用户成功：" + u.getId() + " | " + u.getName() + " | " + u.getDesc());
                            successList.add(u);
                            l.countDown();
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.d("设备激活", "删除用户失败：" + u.getId() + " | " + u.getName() + " | " + u.getDesc());
                            failList.add(u);
                            l.countDown();
                        }
                    });
                    // An interrupt prints the trace and moves on to the next user without a
                    // recorded outcome.
                    try { l.await(); }
                    catch (InterruptedException e) { e.printStackTrace(); }
                }
                // Runs on this background thread once every user has been tried, whether or not
                // any removal failed.
                helper.activity.checkAccounts();
            }
        }.start();
    }

    @Override
    public void onNegative(Dialog dialog) {
        helper.activity.runOnUiThread(()-> {
            helper.activity.dismissProgress();
        });
    }
}
