/*
 * Deletes the current user's account after the user confirms it in a dialog. Building the object
 * shows the dialog at once. Only the positive button calls requestLogout, which posts the
 * mufrecancel action with the stored user id and handles the reply in a Handler. A reply with code
 * "1" wipes the locally stored user, unbinds the push account and broadcasts
 * RECEIVER_UPDATE_USER_PASSWORD through the application instance. Any other reply, a parse error
 * or a failed request only shows a toast.
 */
package com.talravia.safety.ui.func.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.talravia.hprs.R;
import com.talravia.safety.bean.FuncInfo;
import com.talravia.safety.ui.MCApplication;
import com.talravia.safety.ui.func.BaseFunc;

import app.adapter.FuncAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;

import http.RequestParams;

public class LogoutFunc extends BaseFunc {
    public LogoutFunc(Context context, FuncInfo outInfo, FuncAdapter adapter) {
        super(context, outInfo, adapter);

        // The dialog is shown from the constructor, so creating this object starts the whole flow;
        // no network call happens until the user taps OK.
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        // 弹出对话框提示是否注销
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.flight_icon_info_red);
        builder.setTitle("重要信息提示");
        builder.setMessage("是否注销当前用户，用户注销后，将无法使用该APP？");
        builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
            requestLogout();
        });
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void requestLogout() {
        showLoading();
        // Handler() binds to the looper of the thread that runs the dialog click, which is the
        // main thread, so toasts and progress calls in the reply are made there.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Progress is closed first so that every branch below, success or failure, leaves
                // no loading view behind.
                dismissProgress();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                        // If the code field is missing, equals throws; the catch below then shows
                        // the generic network message.
                        if (jsonObject.getString("code").equals("1")) {
                            showToast(jsonObject.getString("msg"));
                            AppPrefs.clearUserData();
                            AppPrefs.saveUser(context, null);
                            AppPrefs.markFirstLoginDone(context);
                            // The unbind result is only printed; the logout goes on without
                            // waiting for it.
                            PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                                @Override
                                public void onFailed(String errorCode, String errorMessage) {
                                    System.out.println("解除推送账号绑定失败：" + errorCode + " -- errorMessage:" + errorMessage);
                                }

                                @Override
                                public void onSuccess(String response) {
                                    System.out.println("解除推送账号绑定成功！");
                                }
                            });
                            Intent intent = new Intent("RECEIVER_UPDATE_USER_PASSWORD");
                            MCApplication.sdkInstance.sendBroadcast(intent);
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        System.out.println("异常信息：" + e);
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
            }
        };
        RequestParams.Builder params = new RequestParams.Builder();
        params.add("action", "mufrecancel");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }
}
