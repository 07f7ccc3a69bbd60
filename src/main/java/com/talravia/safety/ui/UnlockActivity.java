/*
 * Lets an operator unlock an employee account, or reset its password, by employee number, and
 * keeps the camera policy in step with the signed-in user while this screen is showing. Each
 * resume runs checkAdminStatus. When DeviceManageBC is an active device admin, it applies
 * refreshCameraPolicy; otherwise it sends the user once to the system screen that grants admin
 * rights. Both buttons read the same trimmed number and ask for confirmation, then call
 * unlockEmployee or resetPassword. Each of those posts to UserHandler.ashx and reports the reply
 * through a Handler that shares the single progressDialog built in afterViewsInit.
 */
package com.talravia.safety.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.receiver.DeviceManageBC;

import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.DeviceUtils;

import http.RequestParams;

import java.util.Map;

public class UnlockActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog = null;

    private TextView versionView;

    private DevicePolicyManager devicePolicyManager;
    public ComponentName adminComponent;
    private boolean adminActive;
    /**
     * Set once the admin request screen has been launched, so coming back from that screen through
     * onResume does not open it again if the user declined.
     */
    private boolean adminRequested = false;

    EditText usernameInput;
    private Button unlockButton, resetPwdButton;

    /**
     * Sets devicePolicyManager and adminComponent, which refreshCameraPolicy depends on, and then
     * either applies the policy or asks for admin rights at most once per activity instance.
     */
    private void checkAdminStatus() {
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, DeviceManageBC.class);
        adminActive = devicePolicyManager.isAdminActive(adminComponent);
        if (adminActive) {
            refreshCameraPolicy();
        } else if (!adminRequested) {
            adminRequested = true;
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
            startActivity(intent);
        }
    }

    /**
     * Posts action initpwd for the given number. The handler treats what == 1 with a body as a
     * server reply and anything else as a network failure. A reply whose code is not "1", that
     * cannot be parsed, or that lacks code (equals on null throws into the catch) shows the
     * generic failure toast. The progress dialog is hidden on every path.
     */
    private void resetPassword(final String username) {
        showProgress(true);
        // Created on the UI thread, so handleMessage runs there and can touch toasts and the
        // dialog directly.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String text = "操作失败，请稍后重试！";
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> mapRet = JsonUtil.parseResultMap(msg.obj.toString());
                        String ret = (String) mapRet.get("code");
                        if (ret.equals("1")) {
                            showToast("操作成功！");
                        } else {
                            text = "操作失败，请稍后重试！";
                            showToast(text);
                        }
                    } catch (Exception ex) {
                        showToast(text);
                    }
                } else {
                    text = "操作失败，请检查网络连接！";
                    showToast(text);
                }
                showProgress(false);
            }
        };
        RequestParams params = new RequestParams();
        params.add("action", "initpwd");
        params.add("usergh", username);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * Uses the same reply handling as resetPassword, but action adminjx also sends curname, the
     * current user's name, so the server receives the requester as well as the target number.
     */
    private void unlockEmployee(final String employeeNo) {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String text = "解锁失败，请稍后重试！";
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> mapRet = JsonUtil.parseResultMap(msg.obj.toString());
                        String ret = (String) mapRet.get("code");
                        if (ret.equals("1")) {
                            showToast("解锁成功！");
                        } else {
                            text = "解锁失败，请稍后重试！";
                            showToast(text);
                        }
                    } catch (Exception ex) {
                        showToast(text);
                    }
                } else {
                    text = "解锁失败，请检查网络连接！";
                    showToast(text);
                }
                showProgress(false);
            }
        };
        RequestParams params = new RequestParams();
        params.add("action", "adminjx");
        params.add("curname", AppPrefs.getCurrentUser().getName());
        params.add("usergh", employeeNo);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unlock;
    }

    /**
     * Runs after the layout from getLayoutId is in place. onClick and showProgress use the views
     * and dialog built here, so they depend on this having run first.
     */
    @Override
    protected void afterViewsInit() {
        titleView.setText("员工解锁");
        rightMenu.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");

        usernameInput = (EditText) findViewById(R.id.txt_username);
        unlockButton = (Button) findViewById(R.id.btn_unlock);
        unlockButton.setOnClickListener(this);
        resetPwdButton = (Button) findViewById(R.id.btn_reset_pwd);
        resetPwdButton.setOnClickListener(this);

        versionView = findViewById(R.id.tv_version);
        try {
            // If the version name cannot be read, the label falls back to the app name alone.
            versionView.setText(getText(R.string.app_name) + " v" + DeviceUtils.getVersionName(this));
        } catch (Exception e) {
            versionView.setText(getText(R.string.app_name));
        }
    }

    /**
     * Re-reads the admin state because this method is public and may be called outside
     * checkAdminStatus, which must already have set devicePolicyManager and adminComponent. The
     * camera is disabled when the current user's CURJGSTATER is 1 and enabled for any other value.
     * Without an active admin, nothing changes.
     */
    public void refreshCameraPolicy() {
        adminActive = devicePolicyManager.isAdminActive(adminComponent);
        if (adminActive) {
            if (AppPrefs.getCurrentUser().getCURJGSTATER() == 1) {
                devicePolicyManager.setCameraDisabled(adminComponent, true);
            } else {
                devicePolicyManager.setCameraDisabled(adminComponent, false);
            }
        }
    }

    void showProgress(Boolean measure) {
        if (measure) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The check comes before the switch, so both buttons need a non-blank number. Input is
        // trimmed, so a string of only spaces counts as empty.
        String username = usernameInput.getText().toString().trim();
        if (username.equals("")) {
            showToast("请输入要解锁的员工工号！");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_unlock:
                // Nothing is sent until the user confirms; cancel only closes the dialog.
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.flight_icon_info_red)
                        .setTitle("提示")
                        .setMessage("您确定要给工号【" + username + "】解锁吗？")
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            unlockEmployee(username);
                        })
                        .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
                break;
            case R.id.btn_reset_pwd:
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.flight_icon_info_red)
                        .setTitle("提示")
                        .setMessage("您确定要给工号【" + username + "】初始化密码吗？")
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            resetPassword(username);
                        })
                        .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, for example
        // if a reply is pending when the user leaves.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the result of the admin request or a change made in system
        // settings is picked up.
        checkAdminStatus();
    }
}
