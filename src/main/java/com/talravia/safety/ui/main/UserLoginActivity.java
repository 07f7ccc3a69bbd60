/*
 * Runs the login screen: it reads an account, phone number, password and a locally drawn captcha,
 * checks them in order, then posts a login form and stores the returned user. initParams finds the
 * views and sets up the title bar and agreement links, and initViews then uses those views to draw
 * a captcha, bind the keyboard Go action and check for an existing session. A successful login
 * either opens MainActivity or, for a password of user code plus "1111", forces a password change.
 * A registration screen opened from the title bar can hand back an account that is logged in
 * directly.
 */
package com.talravia.safety.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.User;
import com.talravia.safety.common.MyActivity;
import com.talravia.safety.mdm.DevicePolicyHelper;
import com.talravia.safety.ui.UserFindPwdActivity;
import com.talravia.safety.ui.WebUrlActivity;
import com.talravia.safety.ui.company.CompanyRegisterActivity;
import com.talravia.safety.widget.TitleBarView;
import com.hjq.permissions.XXPermissions;

import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import base.app.common.action.ViewClickHandler;
import app.util.AppPrefs;
import app.util.CaptchaUtils;
import app.util.DeviceUtils;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import app.util.HttpUtil;

import java.util.regex.Pattern;

public class UserLoginActivity
    extends MyActivity
{

    /**
     * Filled by attemptLogin with the raw form values; userPwd is read again later by the
     * initial-password dialog.
     */
    private String              userCode     = null;
    private String              userPwd      = null;
    private String              phoneNumber  = null;
    private String              captchaInput = null;

    private EditText            usernameEdit;
    private EditText            passwordEdit;
    private EditText            phoneEdit;
    private EditText            captchaEdit;
    private ImageView           captchaImage;
    private CaptchaUtils        captchaManager;
    private TitleBarView        mTitleBarView;
    private CheckBox            mCbXieyi;
    /**
     * When true, the login button first asks for PERMISSIONS through XXPermissions instead of
     * calling attemptLogin itself.
     */
    boolean                     NotstartRequest = true;
    private static String[]     PERMISSIONS     = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_login_vs;
    }

    /**
     * On a finger down outside the focused view the soft keyboard is hidden, and the event is
     * still passed to super so the touched widget gets it.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev )
    {
        if( ev.getAction() == MotionEvent.ACTION_DOWN )
        {
            View v = getCurrentFocus();
            if( v != null && isTouchOutside( v, ev ) )
            {
                hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the view's window rectangle and reports true when the point lies on or beyond any
     * edge; with left 40 and width 200, right is 240, so x = 250 or x = 40 counts as outside.
     */
    private static boolean isTouchOutside( View view, MotionEvent event )
    {
        int[] location = { 0, 0 };
        view.getLocationInWindow(location);
        int left   = location[0];
        int top    = location[1];
        int right  = left + view.getWidth();
        int bottom = top + view.getHeight();
        return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
    }

    /**
     * Replaces the shared captcha generator's image; attemptLogin compares against this same
     * instance, so it must have run at least once before a login attempt.
     */
    private void refreshCaptcha()
    {
        captchaManager = CaptchaUtils.getInstance();
        Bitmap bitmap = captchaManager.createBitmap();
        if( bitmap != null )
        {
            captchaImage.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initViews()
    {
        // Runs after initParams has assigned the views, since each call here uses them.
        phoneEdit.setText("13100000000");
        refreshCaptcha();
        bindEditorActionListener();
        checkAutoLogin();
    }

    @Override
    protected void initListeners()
    {
        // Tapping the captcha image draws a new code.
        setClickListener( R.id.iv_code, v -> refreshCaptcha());
        setClickListener( R.id.ui_login_btn, v -> {
            // The agreement box must be ticked before any permission request or login attempt.
            if( !mCbXieyi.isChecked() )
            {
                Toast.makeText(this, "请阅读并同意《服务协议》和《隐私政策》！", Toast.LENGTH_SHORT).show();
                return;
            }
            if( NotstartRequest )
            {
                XXPermissions.with(this).permission(PERMISSIONS).request( new PermissionCallback(this) );
            }
            else
            {
                attemptLogin();
            }
        });
        setClickListener( R.id.tv_findpwd, v -> {
            startActivity(new Intent(this, UserFindPwdActivity.class));
        });
    }

    @Override
    protected void initParams()
    {
        mTitleBarView = findViewById(R.id.title_bar);
        mTitleBarView.rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                // Request code 10 is the one handled in onActivityResult.
                startActivityForResult( new Intent(UserLoginActivity.this, CompanyRegisterActivity.class), 10 );
            }
        });

        usernameEdit  = findViewById(R.id.txt_username);
        passwordEdit  = findViewById(R.id.txt_userpwd);
        phoneEdit     = findViewById(R.id.txt_phone);
        captchaEdit   = findViewById(R.id.txt_vcode);
        captchaImage  = findViewById(R.id.iv_code);
        mCbXieyi      = findViewById(R.id.cb_yszc);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(UserLoginActivity.this, WebUrlActivity.class)
                        .putExtra("title", "服务协议")
                        .putExtra("url", AppPrefs.baseUrl + "static/UserAgreements.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2E7AFB"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(UserLoginActivity.this, WebUrlActivity.class)
                    .putExtra("title", "隐私政策")
                    .putExtra("url", AppPrefs.baseUrl + "static/PrivacyPolicy.html" )
                );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2E7AFB"));
                ds.setUnderlineText(false);
            }
        };
        // Index 7 is the quote before 服务协议 and index 13 is 和, so the first span covers the quoted
        // agreement title; indices 14 to 20 cover the quoted privacy title the same way.
        SpannableString spannableString = new SpannableString("我已阅读并同意\"服务协议\"和\"隐私政策\"");
        spannableString.setSpan(clickableSpan1, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCbXieyi.setText(spannableString);
        // Without LinkMovementMethod the spans are drawn but taps on them do nothing.
        mCbXieyi.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 其他页面跳转结果处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the registration screen's result is handled; on RESULT_OK the returned account is
        // shown in the form and sent straight to requestLogin with the fixed password and returned
        // phone, without the captcha and field checks of attemptLogin.
        if( requestCode == 10 )
        {
            if( resultCode == Activity.RESULT_OK )
            {
                usernameEdit.setText(data.getStringExtra("USERCODE"));
                passwordEdit.setText("123456");
                phoneEdit.setText(data.getStringExtra("PHONE"));
                boolean network_available = NetworkUtil.isNetworkAvailable(UserLoginActivity.this);
                if( network_available )
                {
                    requestLogin(data.getStringExtra("USERCODE"), "123456", data.getStringExtra("PHONE"));
                }
                else
                {
                    showToast("当前网络不可用，请检查网络连接、软件网络权限设置！");
                }
            }
        }
        // Calls super for every request code, so results meant for other handlers still reach
        // them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        ViewClickHandler.onClick(this, v);
    }

    /**
     *自动登录判断
     */
    private void checkAutoLogin()
    {
        // A user already marked as logged in skips this screen entirely; otherwise an AUTOLOGIN
        // extra only prefills the account and fixed password and leaves submission to the user.
        if( AppPrefs.getCurrentUser().getIsLogin() )
        {
            startActivity(new Intent( this, MainActivity.class));
            finish();
        }
        else
        {
            if( getIntent().getBooleanExtra( "AUTOLOGIN", false ) )
            {
                usernameEdit.setText(getIntent().getStringExtra("USERCODE"));
                passwordEdit.setText("123456");
            }
        }
    }

    /**
     * Accepts one of the prefixes 13 to 19 followed by eight digits, as in 13812345678, and
     * because the last alternative in the group is empty, also a string of eight digits alone.
     */
    public static boolean isValidPhone( String str )
    {
        String regex = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9]|)[0-9]{8}$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /* 登录表单验证 */
    final void attemptLogin()
    {
        // Checks run in order, and the first failure shows its message and stops, so only one
        // problem is reported per tap.
        userCode = usernameEdit.getText().toString();
        if( userCode.trim().isEmpty() )
        {
            showToast( "请输入登录账号" );
            return;
        }
        phoneNumber = phoneEdit.getText().toString();
        // "+8613812345678" loses "+86" first and becomes 13812345678; any other plus sign is then
        // dropped.
        phoneNumber = phoneNumber.replace("+86","").replace("+","");
        if( phoneNumber.trim().isEmpty() )
        {
            showToast( "请输入手机号码" );
            return;
        }
        if( !isValidPhone( phoneNumber ) )
        {
            showToast( "手机号码输入有误" );
            return;
        }
        userPwd = passwordEdit.getText().toString();
        if( userPwd.trim().isEmpty() )
        {
            showToast( "请输入您的登录密码" );
            return;
        }
        captchaInput = captchaEdit.getText().toString();
        if( captchaInput.trim().isEmpty() )
        {
            showToast("请输入验证码");
            return;
        }
        // The comparison ignores case: the input is lowercased and matched against the generator's
        // lowercase code, and a mismatch draws a new image so the same code cannot be tried again.
        if( !captchaInput.toLowerCase().equals( captchaManager.getLowerCaseCode() ) )
        {
            showToast("验证码不正确，请重新输入");
            refreshCaptcha();
            return;
        }
        boolean network_available = NetworkUtil.isNetworkAvailable(this);
        if( network_available )
        {
            requestLogin( userCode, userPwd, "" );
        }
        else
        {
            showToast("当前网络不可用，请检查网络连接、软件网络权限设置！");
        }
    }

    /**
     * 发送登录请求
     */
    private void requestLogin( String usercode, String userpwd, String phone )
    {
        // fl is "0" until a login succeeds, because markFirstLoginDone runs after success, so
        // later logins send "1".
        String flag = "";
        showLoading();
        boolean isFirstLogin = AppPrefs.isFirstLogin(this);
        if( isFirstLogin )
            flag = "0";
        else
            flag = "1";
        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        params.add("action", "checkuserlogin");
        params.add("usercode", usercode);
        params.add("userpwd", userpwd);
        params.add("uuid", AppPrefs.getDeviceId(UserLoginActivity.this));
        params.add("devicesystemversion", DeviceUtils.getOsVersion());
        params.add("devicesystemname", "Android");
        params.add("deviceversion", DeviceUtils.getBrand() + "(" + DeviceUtils.getModel() + ")");
        params.add("ostype", "2");
        params.add("iphoneno", phone);
        params.add("fl", flag);
        params.add("version", DeviceUtils.getVersionName(UserLoginActivity.this) );
        // authorize reports "1" when the app is device or profile owner, otherwise "0".
        params.add("authorize", DevicePolicyHelper.getInstance().isDeviceOrProfileOwner()?"1":"0" );
        HttpUtil.postWithCallback("UserHandler.ashx", params.build(), new HttpCallback<String>() {
            @Override
            public void onError(HttpError error )
            {
                showToast(R.string.network_error);
                dismissProgress();
            }

            @Override
            public void onSuccess( String response )
            {
                dismissProgress();
                // code "1" means success with the user in data, "-9" means the device limit is
                // reached, and any other code shows the server's msg text.
                JSONObject jsonObject = JSON.parseObject(response);
                String code = jsonObject.getString("code");
                if (code.equals("1"))
                {
                    String data = jsonObject.getJSONObject("data").toJSONString();
                    User model = JsonUtil.parseObject(data, User.class);
                    if( model == null )
                    {
                        showToast("登录失败，请检查账号密码!");
                    }
                    else
                    {
                        // The password and two top-level response fields, CURJGSTATER and JOBID,
                        // are copied into the user before it is made current and saved.
                        model.setUserPwd( userpwd );
                        model.setCURJGSTATER( jsonObject.getInteger("CURJGSTATER") );
                        model.setJOBID( jsonObject.getString("JOBID") );
                        AppPrefs.markFirstLoginDone(UserLoginActivity.this);
                        AppPrefs.setCurrentUser(model);
                        AppPrefs.saveUser(UserLoginActivity.this, model);
                        // A password equal to the user code plus "1111", such as "zhang1111" for
                        // user code "zhang", is treated as the initial one and routes to the
                        // change dialog instead of MainActivity.
                        if( userpwd.equals(model.getUserCode() + "1111") )
                        {
                            showInitialPasswordDialog();
                        }
                        else
                        {
                            startActivity(new Intent(UserLoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }
                else if( code.equals("-9") )
                {
                    showToast("设备数已超出限制，请联系管理员处理!");
                }
                else
                {
                    showToast(jsonObject.getString("msg"));
                }
            }
        });
    }

    // 绑定回车键事件
    private void bindEditorActionListener()
    {
        // Pressing Go on the phone field's keyboard hides the keyboard and runs the same checks as
        // the login button, minus the agreement and permission steps.
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO)
                {
                    InputMethodManager imm = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(UserLoginActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    attemptLogin();
                    return true;
                }
                // Returning false leaves other editor actions to the default handling.
                return false;
            }
        });
    }

    // 使用初始密码登录时提示修改密码
    private void showInitialPasswordDialog()
    {
        // The dialog cannot be cancelled, so the only way on is its button, which closes this
        // screen and opens ModifyPwdActivity with the current password and ISEnforce set to true.
        new AlertDialog.Builder(this).setCancelable(false).setTitle("系统提示")
                .setMessage("您使用的是系统初始密码，为了您的账户安全请修改登录密码!")
                .setNegativeButton(R.string.sure, (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(this, ModifyPwdActivity.class)
                            .putExtra("pwd", userPwd)
                            .putExtra("ISEnforce", true));
                    finish();
                }).show();
    }

    /**
     * Hides the soft keyboard attached to the given view's window.
     */
    private static void hideKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
