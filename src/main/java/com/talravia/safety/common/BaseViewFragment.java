/*
 * Abstract fragment whose view is inflated once per view lifecycle and kept in rootView.
 * onCreateView goes through createContentView. The first onResume after view creation runs
 * initOnce: initViews, then initData, then initListeners. onDestroyView clears rootView and
 * dataLoaded, so the next view creation repeats that sequence. One activity-result launcher
 * forwards each result to a single pending callback. A lazily created ProgressDialog backs
 * showLoading and dismissLoadingDialog.
 */
package com.talravia.safety.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.talravia.hprs.R;

import base.app.common.action.ClickBinder;
import base.app.common.action.ContextProvider;
import base.app.common.action.ResourceResolver;
import base.app.common.action.ResourceResolvers;
import base.app.common.action.ToastProvider;
import base.app.common.action.ToastUtils;
import base.app.common.action.ViewClickHandler;

public abstract class BaseViewFragment<A extends Activity> extends Fragment implements ToastProvider, ResourceResolver,
        ContextProvider, ClickBinder {
    /**
     * True once initOnce has run for the current view. It is reset in onDestroyView.
     */
    private boolean dataLoaded;
    private View rootView;
    /**
     * False unless a subclass sets it before onCreateView. Only then does createContentView bind
     * ButterKnife.
     */
    protected boolean butterKnifeEnabled;

    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected void showLoading() {
        showLoadingDialog("");
    }

    /**
     * If a dialog already exists, this returns without changing its message. A null or empty title
     * shows "加载中...".
     */
    protected void showLoadingDialog(String title) {
        if (progressDialog != null) {
            return;
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setMessage(TextUtils.isEmpty(title) ? "加载中..." : title);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
    }

    public void startActivityOf(Class<? extends Activity> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * Searches rootView, so it works only between createContentView and onDestroyView; outside
     * that window rootView is null.
     */
    @Override
    public <V extends View> V findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected abstract void initData();

    /**
     * Views are set up before data loads, and listeners are attached last.
     */
    protected void initOnce() {
        initViews();
        initData();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showToast(int stringResId) {
        ToastUtils.showToast(this, stringResId);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup containerii, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 or less yields no view.
        if (layoutId <= 0) {
            return null;
        }
        // An existing rootView is detached from its old parent so the container can add it again.
        // Otherwise it is inflated without attaching, leaving the fragment manager to add it.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        } else {
            rootView = inflater.inflate(layoutId, containerii, false);
        }
        if (butterKnifeEnabled) {
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public int toPixels(int dip) {
        return ResourceResolvers.toPixels(this, dip);
    }

    /**
     * Holds the callback for the next result. resultLauncherCallback clears it before invoking it,
     * so each callback runs at most once, and a result arriving with none pending is dropped.
     */
    ActivityResultCallback<ActivityResult> pendingResultCallback;
    ActivityResultCallback<ActivityResult> resultLauncherCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (pendingResultCallback != null) {
                ActivityResultCallback<ActivityResult> callback = pendingResultCallback;
                pendingResultCallback = null;
                callback.onActivityResult(result);
            }
        }
    };
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), resultLauncherCallback);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getClass().getSimpleName();
        // throws if the fragment is not attached to an activity
        requireActivity();
    }

    @Override
    public void onClick(View v) {
        ViewClickHandler.onClick(this, v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Clearing both fields makes the next onCreateView inflate afresh and the next onResume
        // run initOnce again.
        dataLoaded = false;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag makes initOnce run on the first resume only, not on every return to the
        // foreground.
        if (!dataLoaded) {
            dataLoaded = true;
            initOnce();
        }
    }

    @Override
    public void setClickListener(int viewId, View.OnClickListener onClickListener) {
        ViewClickHandler.setClickListener(this, viewId, onClickListener);
    }
}
