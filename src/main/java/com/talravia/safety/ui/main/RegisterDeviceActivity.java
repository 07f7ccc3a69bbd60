/*
 * Lets a user remove devices tied to their account after proving the phone number by SMS. Asking
 * for a code checks the employee number and phone, creates a six-digit code locally and sends it
 * with the request. A countdown on countdownHandler then blocks new requests. Submitting compares
 * the typed code with verifyCode, swaps the info layout for the device list and loads it. Checked
 * rows set a flag on each DeviceInfo, and register turns the checked ids into JSON for
 * removeDevices.
 */
package com.talravia.safety.ui.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.http.model.ApiResult;
import com.talravia.safety.bean.DeviceInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.common.CommonViewHolder;
import com.talravia.safety.common.SingleLayoutAdapter;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;

import app.util.HttpUtil;

import app.net.callback.HttpCallback;
import app.net.exception.HttpError;

import okhttp3.FormBody;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class RegisterDeviceActivity extends BaseActivity {

    /**
     * mobile and employeeNo hold the values captured when a code is requested. verifyCode stays
     * null until the first request, so submitting before then never matches.
     */
    private String mobile, verifyCode, employeeNo;

    /**
     * Seconds left before another code may be requested; reset to 90 when sending and again on a
     * successful send.
     */
    private int countdown = 90;

    /**
     * True from a successful send until the countdown reaches 0; while set, the get-code button
     * does nothing.
     */
    private boolean isCounting;

    TextView getCodeButton;

    private EditText mobileInput, smsInput, employeeInput;

    private Button submitButton;

    private View infoLayout, deviceLayout;

    /**
     * Each row's checkbox flips the item's own ISCheck flag, which register reads later. Because
     * bindItem resets the box from that flag, the choice survives row recycling.
     */
    private SingleLayoutAdapter<DeviceInfo> deviceAdapter = new SingleLayoutAdapter<DeviceInfo>(R.layout.item_jhd) {
        @Override
        public void bindItem(CommonViewHolder holder, int position, DeviceInfo item) {
            holder.setText(R.id.tv_name, item.getDeviceVersion());
            holder.setText(R.id.tv_number, item.getDeviceSystemName() + "("+item.getDeviceSystemVersion()+")");
            holder.setChecked(R.id.cb_check, item.ISCheck());
            holder.setOnClickListener(R.id.cb_check, v -> {
                item.setISCheck(!item.ISCheck());
                holder.setChecked(R.id.cb_check, item.ISCheck());
            });
        }
    };

    /**
     * Returns n characters, each drawn independently from the ten digits with SecureRandom, or
     * null when n is below 1. Leading zeros are kept because the result is a string, so n=6 can
     * give 004913.
     */
    public static String generateRandomDigits(int n) {
        if(n < 1) {
            return null;
        }
        Random rand = new SecureRandom();
        char[] nums = "0123456789".toCharArray();
        char[] randBuffer = new char[n];
        for(int i = 0; i <randBuffer.length; i++) {
            randBuffer[i] = nums[rand.nextInt(nums.length)];
        }
        return new String(randBuffer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_device;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("设备注册");
        rightMenu.setVisibility(View.GONE);
        mobileInput = (EditText) findViewById(R.id.edit_mobile);
        employeeInput = (EditText) findViewById(R.id.edit_gh);
        smsInput = (EditText) findViewById(R.id.sjs_num);
        getCodeButton = (TextView) findViewById(R.id.getyzm);
        submitButton = (Button) findViewById(R.id.sure);
        infoLayout = findViewById(R.id.layout_info);
        deviceLayout = findViewById(R.id.layout_device);
        // setupViews uses getCodeButton and the other fields, so it must run after the lookups
        // above.
        setupViews();
    }

    protected void setupViews(){
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        recyclerView.setAdapter(deviceAdapter);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RegisterDeviceActivity.this.getWindow().setSoftInputMode(3);
                mobile = mobileInput.getText().toString();
                employeeNo = employeeInput.getText().toString();
                // The employee number check comes before the countdown guard, so an empty employee
                // number still shows its toast during a countdown; phone validation comes last.
                if (employeeNo.equals("")) {
                    showToast("请输入工号");
                    return;
                }

                if (isCounting) {
                    return;
                }
                if (isValidPhone(mobile)) {
                    sendSmsCode(mobile);
                } else {
                    showToast("您输入的手机号码不正确");
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String str = RegisterDeviceActivity.this.smsInput.getText().toString().trim();
                if (str.equals("")) {
                    showToast("请输入短信验证码!");
                    return;
                }
                // the entered code is checked against the one generated and sent by this screen
                if (str.equals(verifyCode)) {
                    ((InputMethodManager) smsInput.getContext().getSystemService("input_method")).hideSoftInputFromWindow(RegisterDeviceActivity.this.getCurrentFocus().getWindowToken(), 2);
                    infoLayout.setVisibility(View.GONE);
                    deviceLayout.setVisibility(View.VISIBLE);
                    queryDevices();
                    return;
                }
                showToast("短信验证码有误请重新输入!");
            }
        });
    }

    /**
     * Accepts exactly 11 digits: a 1, a second digit of 3, 5, 6, 7, 8 or 9, any third digit, then
     * eight more. Example: 13812345678 passes, while 14812345678 and any 10-digit number fail.
     */
    public boolean isValidPhone(String phone) {
        return Pattern.compile("^((13[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$").matcher(phone).matches();
    }

    /**
     * Reads the phone and employee number from the inputs again, not from the values stored when
     * the code was sent. A reply that is not OK goes through onFailure(null), so it shows the same
     * network error as a failed request. On success the adapter's items are replaced with the
     * returned list.
     */
    public void queryDevices(){
        showLoading();
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getuserdevice");
        params.add("mobile", mobileInput.getText().toString());
        params.add("USERGH", employeeInput.getText().toString());
        HttpUtil.postWithCallback("UserHandler.ashx", params.build(), new HttpCallback<ApiResult<List<DeviceInfo>>>() {
            @Override
            public void onFailure(HttpError error) {
                dismissProgress();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ApiResult<List<DeviceInfo>> result) {
                dismissProgress();
                if (result.isOk()) {
                    deviceAdapter.setItems(result.getData());
                } else {
                    onFailure(null);
                }
            }
        });
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * The code is generated here and sent as the context field, with flg 2 and the employee
     * number. The countdown starts only if the server reports success, so a failed send leaves
     * isCounting false and the button usable. The server message is shown in both cases.
     */
    public void sendSmsCode(String mobile) {
        showLoading();
        countdown = 90;
        verifyCode = generateRandomDigits(6);
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "smssend");
        params.add("mobile", mobile);
        params.add("context", verifyCode);
        params.add("flg", "2");
        params.add("USERGH", employeeNo);
        HttpUtil.postWithCallback("UserHandler.ashx", params.build(), new HttpCallback<ApiResult>() {
            @Override
            public void onFailure(HttpError error) {
                dismissProgress();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ApiResult result) {
                dismissProgress();
                showToast(result.getMsg());
                if (result.isOk()) {
                    countdown = 90;
                    // The first tick comes after one second; countdownHandler then schedules each
                    // following tick itself.
                    Message msg = countdownHandler.obtainMessage(1);
                    countdownHandler.sendMessageDelayed(msg, 1000);
                    isCounting = true;
                }
            }
        });
    }

    /**
     * deviceIds must already be a comma-separated list of JSON objects; it is wrapped in a list
     * object. On an OK reply the screen shows the server message and a re-login notice, then
     * finishes; otherwise only the server message is shown.
     */
    public void removeDevices(String deviceIds) {
        showLoading();
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "deldevice");
        params.add("data", "{\"list\":["+deviceIds+"]}");
        HttpUtil.postWithCallback("UserHandler.ashx", params.build(), new HttpCallback<ApiResult>() {
            @Override
            public void onFailure(HttpError error) {
                dismissProgress();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ApiResult result) {
                dismissProgress();
                showToast(result.getMsg());
                if (result.isOk()) {
                    setLoading(false);
                    showToast("设备移除成功，请重新登录！");
                    finish();
                }
            }
        });
    }

    /**
     * Each message 1 lowers countdown, shows it on the button and, while it is above 0, posts the
     * next tick a second later. Starting from 90, the first tick shows 89 and the 90th shows 0,
     * about 90 seconds after the send. At that point isCounting is cleared and the button gets the
     * retry label.
     */
    final Handler countdownHandler = new Handler() {
        public void handleMessage(android.os.Message message) {
            if (message.what == 1) {
                countdown--;
                getCodeButton.setText("确定(" + countdown + ")");
                if (countdown > 0) {
                    Message msg = countdownHandler.obtainMessage(1);
                    countdownHandler.sendMessageDelayed(msg, 1000);
                } else {
                    isCounting = false;
                    getCodeButton.setText("重新获取验证码");
                }
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler does not update the button after the activity is
        // gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Maps the flag onto showLoading or dismissProgress; removeDevices calls it with false after
     * success.
     */
    void setLoading(Boolean loading){
        if (loading) {
            showLoading();
        } else {
            dismissProgress();
        }
    }

    public void register(View view){
        String deviceIds = "";
        List<DeviceInfo> deviceList = deviceAdapter.getItems();
        // build the JSON list of the checked device ids
        for(DeviceInfo d : deviceList){
            if(d.ISCheck()) {
                // The empty string marks that no id has been added yet, so the first id gets no
                // leading comma. Example: checked ids A and B give {"id":"A"},{"id":"B"}, which
                // removeDevices then wraps.
                if (deviceIds.equals("")) {
                    deviceIds = "{\"id\":\"" + d.getID() + "\"}";
                } else {
                    deviceIds += ",{\"id\":\"" + d.getID() + "\"}";
                }
            }
        }

        // With nothing checked, no request is sent.
        if(deviceIds.equals("")) {
            showToast("请选择要移除的设备！");
            return;
        }
        removeDevices(deviceIds);
    }
}
