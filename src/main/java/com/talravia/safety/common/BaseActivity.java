/*
 * Base activity that runs a fixed onCreate sequence. It sets FLAG_SECURE, locks portrait, inflates
 * getLayoutId() and binds ButterKnife, and registers itself with ActivityStack. When the layout
 * has R.id.titlebar, it also wires the title-bar views, then calls the afterViewsInit hook last. A
 * single lazily created ProgressDialog is shared by showLoadingDialog and dismissProgress.
 * onDestroy closes that dialog and removes the activity from ActivityStack, pairing with the push
 * in onCreate.
 */
package com.talravia.safety.common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.talravia.hprs.R;
import com.talravia.safety.ui.ActivityStack;
import com.talravia.statusbar.StatusBarUtils;

import app.util.ProgressUtils;

import base.app.common.action.ContextProvider;
import base.app.common.action.ResourceResolver;
import base.app.common.action.ResourceResolvers;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class BaseActivity extends AppCompatActivity implements ContextProvider, ResourceResolver {
    protected View titleBar;
    protected TextView titleView;
    protected TextView leftBack;
    protected Button rightMenu;
    protected ImageButton rightImage;
    // Created on the first showLoadingDialog call and reused while non-null. Set back to null by
    // dismissProgress.
    private ProgressDialog progressDialog = null;

    // The default of 0 makes initContentView skip both setContentView and ButterKnife binding.
    // Subclasses return a layout resource to get a content view.
    protected int getLayoutId() {
        return 0;
    }

    // Works when no dialog is showing; it then only clears the field, so the next
    // showLoadingDialog builds a fresh dialog.
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    // ButterKnife.bind must follow setContentView because it resolves the annotated views in the
    // hierarchy that was just inflated.
    protected void initContentView() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
    }

    protected void afterViewsInit() {
    }

    // Layouts may use either id, so both are looked up, and each is changed only if it exists.
    protected void setTitleBarBackground(int resource) {
        View view1 = findViewById(R.id.titlebar);
        View view2 = findViewById(R.id.layout_titlebar);
        if (view1 != null) {
            view1.setBackgroundResource(resource);
        }
        if (view2 != null) {
            view2.setBackgroundResource(resource);
        }
    }

    // leftBack, titleView and rightMenu are assigned in onCreate only when the layout contains
    // R.id.titlebar. Call this only on such layouts, or these fields are null. getColor(int) and
    // getColorStateList(int) on the activity come from API 23.
    public void setTitleColor(int resId) {
        leftBack.setTextColor(getColor(resId));
        titleView.setTextColor(getColor(resId));
        leftBack.setCompoundDrawableTintList(getColorStateList(resId));
        rightMenu.setTextColor(getColor(resId));
    }

    protected void showLoading() {
        showLoadingDialog("");
    }

    // Reuses an existing dialog and only updates its message, so repeated calls show one dialog. A
    // null or empty title falls back to "加载中". The dialog is not cancelable, so it stays up until
    // dismissProgress runs.
    protected void showLoadingDialog(String title) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(TextUtils.isEmpty(title) ? "加载中" : title);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // Closes the dialog managed by ProgressUtils, not this activity's progressDialog field.
    public void resetState() {
        ProgressUtils.dismissDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public int toPixels(int dip) {
        return ResourceResolvers.toPixels(this, dip);
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the window content secure, blocking screenshots and showing it on
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initContentView();
        ActivityStack.getInstance().pushActivity(this);
        // Title-bar fields are filled only when this id is in the layout, which is why they can be
        // null afterwards.
        if (findViewById(R.id.titlebar) != null) {
            leftBack = findViewById(R.id.left_back);
            // The back control simply finishes this activity.
            leftBack.setOnClickListener(v -> {
                finish();
            });

            titleView = findViewById(R.id.tv_title);
            rightMenu = findViewById(R.id.right_menu);
            rightImage = findViewById(R.id.right_img);
            if ((titleBar = findViewById(R.id.titlebar)) == null) {
                titleBar = findViewById(R.id.layout_titlebar);
            }
            // Status-bar styling is applied only to layouts with a title bar.
            StatusBarUtils.setFitsSystemWindows(this, false);
            StatusBarUtils.setDarkStatusText(this, true);
        }
        // Runs after the content view, ButterKnife and the title-bar fields are set, so overrides
        // can use all of them.
        afterViewsInit();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        dismissProgress();
        super.onDestroy();
        ActivityStack.getInstance().finishAndRemove(this);
    }
}
