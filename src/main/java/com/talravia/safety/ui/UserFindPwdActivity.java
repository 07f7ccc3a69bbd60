/*
 * Two-stage password recovery screen. The first stage takes a work number and a mobile number,
 * makes a six-digit code and posts it with the number to the server. A reply code of "1" starts a
 * 90-second countdown that blocks repeat requests, and typing the same code moves to the second
 * stage. That stage checks the new password against its confirmation, posts the reset and finishes
 * the screen on success. afterViewsInit runs bindViews before bindListeners and then builds the
 * progress dialog that both requests show.
 */
package com.talravia.safety.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;

import app.util.HttpUtil;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserFindPwdActivity extends BaseActivity {

	private Button confirmButton;
	TextView getCodeView;

	private EditText mobileEdit;
	private EditText workNumberEdit;
	private EditText passwordEdit;
	private EditText repasswordEdit;
	private EditText smsCodeEdit;

	private Button nextButton;
	private String mobile;
	private String workNumber;

	private String newPassword;
	private String confirmPassword;
	/**
	 * Holds the most recently generated code; the confirm button compares the user's entry against
	 * it.
	 */
	private String smsCode;
	/**
	 * True while the countdown runs; taps on getCodeView are ignored then.
	 */
	private boolean isCounting;

	View setPwdLayout;
	View savePwdLayout;
	/**
	 * Seconds left before another code can be requested; set back to 90 on each request and on
	 * each successful reply.
	 */
	private int countdownSeconds = 90;

	private ProgressDialog progressDialog = null;

    /**
     * Each of the num characters is drawn on its own, uniformly, from the ten digits by
     * SecureRandom, so leading zeros stay (num 6 can give "048213"). A num below 1 returns null.
     */
    public static String generateRandomDigits(int num){
        if (num < 1){
            return null;
        }
        char [] number="0123456789".toCharArray();
        char [] symbols = new char[num];
        Random rnd = new SecureRandom();
        for (int idx = 0; idx < symbols.length; ++idx){
            symbols[idx] = number[rnd.nextInt(number.length)];
        }
        return new String(symbols);
    }

    /**
     * Ticks by re-sending message 1 to itself every 1000 ms: each tick decrements and shows the
     * remaining seconds. At 0 it clears isCounting and puts back the retry label. Starting from 90
     * the first tick shows 89, and the label returns after 90 ticks.
     */
    final Handler countdownHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				countdownSeconds--;
				getCodeView.setText("确定(" + countdownSeconds + ")");
				if (countdownSeconds > 0) {
					Message newMessage = countdownHandler.obtainMessage(1);
					countdownHandler.sendMessageDelayed(newMessage, 1000);
				} else {
					isCounting = false;
					getCodeView.setText("重新获取验证码");
				}
			}
			super.handleMessage(msg);
		};


	};

    protected void bindListeners() {

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View away) {
                if (isCounting) return; // one countdown at a time
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                mobile = mobileEdit.getText().toString();
                workNumber = workNumberEdit.getText().toString();
                // The work number is checked first because the code request sends it as USERGH.
                if (workNumber.equals("")) {
                    showToast("请输入工号");
                } else if (isValidPhone(mobile)) {
                    sendVerifyCode(mobile);
                } else {
                    showToast("您输入的手机号码不正确");
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Compared against the code made in sendVerifyCode. Before any request that field
                // is null, equals returns false and every entry is rejected.
                String smsCode = smsCodeEdit.getText().toString().trim();

                if (smsCode.equals("")) {
                    showToast("请输入短信验证码!");
                } else if (!smsCode.equals(UserFindPwdActivity.this.smsCode)) {
                    showToast("短信验证码有误请重新输入!");
                } else {
                    // Swapping layouts moves to the password stage; the countdown keeps running in
                    // the background.
                    setPwdLayout.setVisibility(View.GONE);
                    savePwdLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming means surrounding spaces don't count toward the six-character minimum,
                // e.g. " 12345 " is rejected as too short.
                newPassword = passwordEdit.getText().toString().trim();
                confirmPassword = repasswordEdit.getText().toString().trim();

                if (newPassword.equals("")) {
                    showToast("请输入登录密码！");
                } else if (newPassword.length() < 6) {
                    showToast("密码长度不能少于6位，请重新输入！");
                } else if (!newPassword.equals(confirmPassword)) {
                    showToast("密码与确认密码不同，请重新输入！");
                } else {
                    String mobileInputText = mobileEdit.getText().toString();
                    resetPassword(mobileInputText, confirmPassword);
                }
            }
        });
    }


    /**
     * Accepts exactly 11 digits starting with 1 and then 3, 5, 6, 7, 8 or 9. So 13812345678
     * matches, while 12812345678 and 138123456789 don't. The pattern is compiled again on each
     * call.
     */
    public boolean isValidPhone(String number) {
        String regex = "^((13[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.matches();
    }

	/**
	 * Relies on progressDialog, which exists only after afterViewsInit has run.
	 */
	void showLoading(Boolean show){
		if (show) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	protected int getLayoutId() {
        return R.layout.activity_find_pwd;
	}

	@Override
	protected void afterViewsInit() {
        titleView.setText("找回密码");
        rightMenu.setVisibility(View.GONE);
        bindViews();
        bindListeners();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);
	}

    public void sendVerifyCode(String mobile) {

        progressDialog.setMessage("加载中...");
        showLoading(true);
        // The new code is stored before the request goes out, so each request replaces the
        // previous code even when the request fails.
        this.countdownSeconds = 90;
//        发送短信

        this.smsCode =  generateRandomDigits(6);

        Handler messageHandler = new Handler() { 
			@Override
			public void handleMessage(Message msg) {

                // A what of 1 with a non-null body is the only case read as a server reply;
                // anything else shows the network toast.
                if (msg.what == 1 && msg.obj != null) {
                    showLoading(false);
					try {
						Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
						// A reply without a "code" key throws here and ends in the failure toast.
						if (resultMap.get("code").equals("1")) {
							countdownSeconds = 90;
							Message message = countdownHandler.obtainMessage(1);
							countdownHandler.sendMessageDelayed(message, 1000);
							// isCounting is set only after a successful reply, so taps while the
							// request is pending can send another one.
							isCounting = true;
						} else {
							showToast(resultMap.get("msg"));
						}
					} catch (Exception e2) {
						showToast("获取验证码失败！");
					}
				} else {
                    showToast("网络开小差了，请稍候重试！");
				}
				showLoading(false);
			}
		};

        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("action","smssend");
        requestParams.add("mobile", mobile);
        // The generated code is sent in the context field, together with flg 2 and the work
        // number.
        requestParams.add("context", smsCode);
        requestParams.add("flg","2");
        requestParams.add("USERGH", this.workNumber);
        HttpUtil.postWithHandler("UserHandler.ashx",requestParams.build(), messageHandler);
	}

	@SuppressLint("SimpleDateFormat")
	public void resetPassword(String mobileInputText, String password) {

        showLoading(true);
		Handler messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// A code of "1" finishes the screen and any other code shows the server's msg;
				// both paths return early. Only a non-reply or a parse failure reaches the network
				// toast below.
				if (msg.what == 1 && msg.obj != null) {
					try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
						if (resultMap.get("code").equals("1")) {
                            showLoading(false);
                            showToast("密码已重置，请重新登录！");
                            finish();
						} else {
                            showLoading(false);
                            showToast(resultMap.get("msg"));
                        }
                        showLoading(false);
                        return;
                    } catch (Exception e2) {
                        showLoading(false);
                    }
                }
                showToast("网络开小差了，请稍候重试！");
                showLoading(false);
			}
		};

        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("action","inituserpwd");
        // The user is identified by the work number captured when the code was requested, not by
        // the current field text.
        requestParams.add("usercode", workNumber);
        requestParams.add("userpwd", password);
        HttpUtil.postWithHandler("UserHandler.ashx",requestParams.build(), messageHandler);
	}

	/**
	 * savePwdLayout starts hidden, so only the first stage shows until the code is confirmed.
	 */
	protected void bindViews() {
        setPwdLayout = findViewById(R.id.layout_set_pwd);
        savePwdLayout = findViewById(R.id.layout_save_pwd);
        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        workNumberEdit = (EditText) findViewById(R.id.edit_gh);
        passwordEdit = (EditText) findViewById(R.id.passwd);
        repasswordEdit = (EditText) findViewById(R.id.repasswd);
        smsCodeEdit = (EditText) findViewById(R.id.sjs_num);
        getCodeView = (TextView) findViewById(R.id.getyzm);
        nextButton = (Button) findViewById(R.id.inputNext);
        confirmButton = (Button) findViewById(R.id.sure);
        savePwdLayout.setVisibility(View.GONE);
	}
}
