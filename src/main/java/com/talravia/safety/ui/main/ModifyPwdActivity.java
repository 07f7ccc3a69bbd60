/*
 * Lets the user change the login password. initParams finds the views and reads two intent extras.
 * initViews checks the three fields on OK and calls submitPasswordChange, which posts the old and
 * new password and handles the reply on a Handler. isEnforce, read from the ISEnforce extra,
 * changes two outcomes: success opens MainActivity instead of broadcasting, and leaving asks for
 * confirmation and clears the stored user.
 */
package com.talravia.safety.ui.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.safety.common.MyActivity;
import com.talravia.safety.ui.MCApplication;

import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;

import base.app.common.action.ViewClickHandler;

import okhttp3.FormBody;

import java.util.Map;

public class ModifyPwdActivity extends MyActivity {

    EditText newPwdInput;

    EditText confirmPwdInput;

    EditText oldPwdInput;

    Button okButton;

    Button cancelButton;

    /**
     * Set from the ISEnforce extra in initParams; false when the extra is absent.
     */
    boolean isEnforce = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initViews() {
        // Uses fields assigned in initParams, so those views must be found before this runs. The
        // checks stop at the first failure, in this order: old password empty, new password empty,
        // new password short, confirmation empty, confirmation different.
        okButton.setOnClickListener((view) -> {
            String oldPwdString = oldPwdInput.getText().toString();
            String newPwdString = newPwdInput.getText().toString();
            String confirmPwdString = confirmPwdInput.getText().toString();
            if (oldPwdString.equals("")) {
                Toast.makeText(ModifyPwdActivity.this, "请输入员登录密码！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (newPwdString.equals("")) {
                Toast.makeText(ModifyPwdActivity.this, "请输入新的登录密码！", Toast.LENGTH_SHORT).show();
                return;
            }

            // Example: a 7-character new password is rejected here even when the confirmation
            // matches, while 8 characters pass.
            if(newPwdString.length() < 8){
                showToast("密码长度不能少于8位，请重新输入！");
                return;
            }

            if (confirmPwdString.equals("")) {
                Toast.makeText(ModifyPwdActivity.this, "请再次输入新的登录密码！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!confirmPwdString.equals(newPwdString)) {
                Toast.makeText(ModifyPwdActivity.this, "密码输入不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                return;
            }
            submitPasswordChange(oldPwdString, newPwdString);
        });

        cancelButton.setOnClickListener((view) -> {
            confirmExit();
        });

        // A view keeps one click listener. initParams also sets one on leftBack that just
        // finishes, so whichever assignment runs last decides whether back asks for confirmation.
        leftBack.setOnClickListener((view) -> {
            confirmExit();
        });
    }

    @Override
    protected void initListeners() {}

    @Override
    protected void initParams() {
        leftBack = (TextView) findViewById(R.id.left_back);
        leftBack.setOnClickListener((view) -> {
            finish();
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        rightMenu = (Button) findViewById(R.id.right_menu);
        ImageButton rightImg = (ImageButton) findViewById(R.id.right_img);
        titleView.setText("修改密码");
        rightMenu.setVisibility(View.GONE);

        oldPwdInput = (EditText) findViewById(R.id.et_pwd);
        newPwdInput = (EditText) findViewById(R.id.et_newpwd);
        confirmPwdInput = (EditText) findViewById(R.id.et_qrpwd);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // Both extras are optional: ISEnforce defaults to false, and a null or empty pwd leaves
        // the form untouched. A non-empty pwd hides the header and prefills the old password.
        isEnforce = getIntent().getBooleanExtra("ISEnforce", false);
        String sfz = getIntent().getStringExtra("pwd");
        if (sfz != null && !sfz.equals("")) {
            findViewById(R.id.layout_header_container).setVisibility(View.GONE);
            oldPwdInput.setText(sfz);
        }
    }

    /**
     * 修改密码
     */
    @SuppressLint("HandlerLeak")
    private void submitPasswordChange(String pwd, String newPwd) {
        // The loading indicator is closed at the end of handleMessage on every path.
        showLoading();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                boolean handled = false;
                // handled stays false when the message is not a success, the body is null or
                // parsing throws. It also stays false when code is missing, because code.equals
                // then throws into the catch. Each of these cases shows the same network toast.
                if ((msg.what == 1) && (msg.obj != null)) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        String code = result.get("code");
                        // Code 1 means success; any other code shows the server's msg text and
                        // keeps the screen open.
                        if (code.equals("1")) {
                            if (isEnforce) {
                                Intent intent = new Intent(ModifyPwdActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                showToast("修改成功，请重新登录！");
                                // Same broadcast action that the logout dialog in MineFragment
                                // sends.
                                Intent intent = new Intent("RECEIVER_UPDATE_USER_PASSWORD");
                                MCApplication.sdkInstance.sendBroadcast(intent);
                            }
                            finish();
                        } else {
                            showToast(result.get("msg"));
                        }
                        handled = true;
                    } catch (Exception e) {
                        Log.e("ModifyPwdActivity", "修改密码返回数据解析失败", e);
                    }
                }
                if (!handled) {
                    showToast("网络开小差了，请稍候重试！");
                }
                dismissProgress();
            }
        };

        // Form post to UserHandler.ashx with action uploaduserpwd and the stored user id; both
        // passwords are sent exactly as typed, without trimming.
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "uploaduserpwd");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("userpwd", pwd);
        params.add("usernewpwd", newPwd);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    private void confirmExit(){
        // Only enforced mode needs confirmation to leave. Confirming resets settings, clears user
        // data and saves a null user before finishing, so the stored login is gone.
        if (isEnforce) {
            new AlertDialog.Builder(ModifyPwdActivity.this).setTitle("系统提示")
                    .setMessage("您还没有修改密码，确认要退出吗？")
                    .setPositiveButton(R.string.sure, (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                        AppPrefs.resetSettings();
                        AppPrefs.clearUserData();
                        AppPrefs.saveUser(getContext(), null);
                        ModifyPwdActivity.this.finish();
                    }).setNegativeButton(R.string.btn_cancel,(DialogInterface dialog, int which) -> dialog.dismiss()).show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Other clicks go to the shared ViewClickHandler.
        ViewClickHandler.onClick(this, view);
    }
}
