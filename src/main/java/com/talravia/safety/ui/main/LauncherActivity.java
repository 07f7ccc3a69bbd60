/*
 * Runs the start screen: on each resume it either shows a privacy-agreement dialog that cannot be
 * dismissed, or, once agreement is recorded, plays a one-second fade on the description text. When
 * the fade ends, it restores any saved login into AppPrefs and loads local info. It then opens
 * MainActivity if the current user has a non-blank code, or UserLoginActivity otherwise, and
 * finishes itself. Confirming the dialog records agreement and starts the same fade, while
 * cancelling closes the screen.
 */
package com.talravia.safety.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.User;
import com.talravia.safety.common.MyActivity;
import com.talravia.safety.ui.WebUrlActivity;
import com.talravia.statusbar.StatusBarUtils;

import app.util.AppPrefs;
import app.util.DisplayUtils;
import app.util.JsonUtil;

import base.app.common.action.ViewClickHandler;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 页面跳转
 */
public class LauncherActivity extends MyActivity {

    /**
     * Set in initParams and animated by playSplashAnimation, so initParams must run before the
     * animation starts.
     */
    private TextView descView;

    /**
     * Holds the latest dialog built by showPrivacyDialog, so a later resume can see that one is
     * already showing.
     */
    private Dialog privacyDialog;

    /**
     * Reads the current user that onAnimationEnd has just restored, so it must run after that
     * step; finish() keeps Back from returning to this screen.
     */
    private void openHomeOrLogin() {
        Intent intent = new Intent(LauncherActivity.this, !AppPrefs.getCurrentUser().getUserCode().trim().equals("") ? MainActivity.class : UserLoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void playSplashAnimation() {
        // Fades from half to full opacity over 1000 ms, and routing waits for onAnimationEnd, so
        // the splash lasts about one second.
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(1000);
        descView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a non-null, non-empty stored login string is parsed into a User; otherwise
                // the current user in AppPrefs is left unchanged.
                if (!(AppPrefs.getUserLoginInfo(LauncherActivity.this) == null || AppPrefs.getUserLoginInfo(LauncherActivity.this).equals(""))) {
                    //从本地取出登录信息并重新赋值给当前用户
                    AppPrefs.setCurrentUser(JsonUtil.parseObject(AppPrefs.getUserLoginInfo(LauncherActivity.this), User.class));
                }
                // Runs before openHomeOrLogin so local data is loaded before the next screen
                // opens.
                AppPrefs.loadLocalInfos();
                openHomeOrLogin();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.start_activity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initParams() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorAccent));
        TextView titleView = findViewById(R.id.tvTitle);
        descView = findViewById(R.id.tvDesc);
    }

    @Override
    public void onClick(View view) {
        ViewClickHandler.onClick(this, view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after returning from a policy page, so this branch can repeat while
        // agreement is still pending.
        if (AppPrefs.isAgreementPending(this)) {
            //显示用户隐私协议弹框
            showPrivacyDialog();
        } else {
            playSplashAnimation();
        }
    }

    private void showPrivacyDialog() {
        // Handles that repeated resume: a dialog already on screen is kept rather than a second
        // one being stacked on it.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        privacyDialog = dialog;
        // Neither outside taps nor Back close the dialog, so the user must choose cancel or
        // confirm.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_reminder, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomAnimStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen width less 80 dp; for example, a 1080 px screen at density 3 gives
        // 1080 − 240 = 840 px.
        params.width = DisplayUtils.getScreenWidth() - UIUtil.dip2px(getApplicationContext(), 80.0);
        TextView dialogMessage = window.findViewById(R.id.tv_dialog_message_message);
        String text = getText(R.string.reminder_message).toString();

        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LauncherActivity.this, WebUrlActivity.class).putExtra("title", "服务协议").putExtra("url", AppPrefs.baseUrl + "static/UserAgreements.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2E7AFB"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LauncherActivity.this, WebUrlActivity.class).putExtra("title", "隐私政策").putExtra("url", AppPrefs.baseUrl + "static/PrivacyPolicy.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2E7AFB"));
                ds.setUnderlineText(false);
            }
        };

        SpannableString spannableString = new SpannableString(text);
        // These are character offsets into reminder_message with an exclusive end, so 28–34 covers
        // six characters. They must be changed whenever that string changes, and offsets past its
        // length make setSpan throw.
        spannableString.setSpan(agreementClick, 28, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyClick, 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogMessage.setText(spannableString);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());

        TextView xyTextView = window.findViewById(R.id.tv_yszc);
        xyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LauncherActivity.this, WebUrlActivity.class).putExtra("title", "隐私政策").putExtra("url", AppPrefs.baseUrl + "static/PrivacyPolicy.html"));
            }
        });

        TextView cancelTV = window.findViewById(R.id.tv_dialog_message_cancel);
        // Cancelling closes the screen without calling setAgreed, so the pending-agreement state
        // stays as it was.
        cancelTV.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        TextView confirmTV = window.findViewById(R.id.tv_dialog_message_confirm);
        confirmTV.setOnClickListener(v -> {
            // Agreement is stored first so that later resumes go straight to the animation.
            AppPrefs.setAgreed(this);
            dialog.dismiss();
            playSplashAnimation();
        });
        // Showing a dialog on a finishing activity's window can fail, so it is shown only while
        // the activity is still live.
        if (!isFinishing()) {
            dialog.show();
        }
    }

}
