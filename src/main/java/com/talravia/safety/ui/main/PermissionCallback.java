/*
 * Passes the result of a permission request back to UserLoginActivity, and either outcome goes on
 * to attemptLogin. A denial first clears NotstartRequest and shows a short toast warning that some
 * features will be limited.
 */
package com.talravia.safety.ui.main;

import android.widget.Toast;

import com.hjq.permissions.OnPermission;

import java.util.List;

class PermissionCallback implements OnPermission {
    final UserLoginActivity activity;

    PermissionCallback(UserLoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void hasPermission(List<String> list, boolean b) {
        activity.attemptLogin();
    }

    @Override
    public void noPermission(List<String> list, boolean b) {
        activity.NotstartRequest = false;
        Toast.makeText(activity,"权限获取失败，部分功能将会受影响！",Toast.LENGTH_SHORT).show();
        activity.attemptLogin();
    }
}
