/*
 * Requests the current user's vendor info as soon as it is constructed, posting mufregetoneinfo
 * with the user id under USERID, and reports failures with a toast.
 */
package com.talravia.safety.ui.func.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talravia.safety.bean.FuncInfo;
import com.talravia.safety.bean.MufreauditInfo;
import com.talravia.safety.ui.func.BaseFunc;

import app.adapter.FuncAdapter;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.HttpUtil;

import http.RequestParams;

import java.util.Map;

/**
 * 加载厂商信息
 */
public class VendorInfoLoader extends BaseFunc {
    public VendorInfoLoader(Context context, FuncInfo outInfo, FuncAdapter adapter) {
        super(context, outInfo, adapter);
        loadVendorInfo();
    }

    private void loadVendorInfo() {
        showLoading();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Progress closes before any branch runs, so the loading view never stays up.
                dismissProgress();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        // A reply whose code is not "1" shows no toast; if code is missing, equals
                        // throws and the catch shows the failure toast.
                        if (result.get("code").equals("1")) {
                            // The data field is parsed into MufreauditInfo, and only a null result
                            // leads to a toast.
                            MufreauditInfo mufreauditInfo = JsonUtil.parseObject(result.get("data"), MufreauditInfo.class);
                            if (mufreauditInfo == null) {
                                showToast("加载厂商信息失败！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("加载厂商信息失败！");
                    }
                } else {
                    showToast("加载厂商信息失败！");
                }
            }
        };
        RequestParams.Builder params = new RequestParams.Builder();
        params.add("action", "mufregetoneinfo");
        params.add("USERID", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }
}
