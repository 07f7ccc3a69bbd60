/*
 * Base class for functions that FuncNavigator builds by reflection through this three-argument
 * constructor. It keeps the Context for dialogs and toasts. It creates at most one reusable,
 * non-cancelable progress dialog, and it serves as the ToastProvider that ToastUtils receives.
 */
package com.talravia.safety.ui.func;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.talravia.safety.bean.FuncInfo;

import app.adapter.FuncAdapter;
import base.app.common.action.ToastProvider;
import base.app.common.action.ToastUtils;

public class BaseFunc implements ToastProvider {

    protected Context context;
    private ProgressDialog progressDialog;

    public BaseFunc(Context context, FuncInfo funcInfo, FuncAdapter adapter) {
        this.context = context;

    }

    protected void dismissProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The reference is cleared so the next showProgress builds a fresh dialog instead of
        // reusing the dismissed one.
        progressDialog = null;
    }

    protected void showLoading() {
        showProgress("");
    }

    protected void showProgress(String msg) {

        if (progressDialog==null) {
            progressDialog = new ProgressDialog(context);
        }

        // A null or empty message falls back to the default loading text.
        progressDialog.setMessage(TextUtils.isEmpty(msg)?"加载中":msg);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(this,resId);
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(this,text);
    }

}
