/*
 * Abstract activity that layers click, toast and text helpers from base.app onto BaseActivity. It
 * replaces content setup with a plain setContentView that does no ButterKnife binding. onCreate
 * first runs the whole BaseActivity sequence, including afterViewsInit, and only then calls
 * initParams, initViews and initListeners in that order.
 */
package com.talravia.safety.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import base.app.common.action.ViewClickHandler;
import base.app.common.action.TextBinder;
import base.app.common.action.ToastUtils;
import base.app.common.action.ClickBinder;
import base.app.common.action.ContextProvider;
import base.app.common.action.ResourceResolver;
import base.app.common.action.ToastProvider;
import base.app.common.action.ViewBindable;

public abstract class MyActivity extends BaseActivity implements ContextProvider, ToastProvider, ResourceResolver, ClickBinder,
        ViewBindable {

    protected Button button;
    protected TextView textViewFirst;
    protected TextView textViewSecond;

    /**
     * Overrides the base version so that ButterKnife is not bound for these activities.
     */
    @Override
    protected void initContentView() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    @Override
    public void showToast(int stringResId) {
        ToastUtils.showToast(this, stringResId);
    }

    protected abstract void initParams();

    @Override
    public void onClick(View view) {
        ViewClickHandler.onClick(this, view);
    }

    /**
     * Because super.onCreate runs first, afterViewsInit executes before initViews. initParams
     * comes before the views, so the parameters are available when views are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initParams();
        initViews();
        initListeners();
    }

    @Override
    public void setClickListener(int viewId, View.OnClickListener onClickListener) {
        ViewClickHandler.setClickListener(this, viewId, onClickListener);
    }

    @Override
    public void bindText(TextView view, Object text) {
        TextBinder.bindText(this, view, text);
    }
}
