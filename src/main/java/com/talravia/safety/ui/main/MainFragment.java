/*
 * Runs the main screen: it shows the user's QR code, the camera lock state and emergency
 * broadcasts, and lets the user open the camera. Clicks start server requests, and their Handler
 * callbacks parse the JSON replies on the main thread. EventBus Message events (201, 206, 207,
 * 208) update the views. refreshErcode does not draw the QR code itself; it passes the type and
 * ERCODE on through MessageUtils as 207, and the 207 case of onEvent draws it from arg1 and obj.
 * Lock state is kept in step across the label, the AppPrefs settings and DevicePolicyHelper.
 */
package com.talravia.safety.ui.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import app.util.DisplayUtils;
import com.talravia.qrcode.zxing.QrBitmapEncoder;
import com.talravia.safety.bean.BroadcastInfo;
import com.talravia.safety.common.BaseViewFragment;
import com.talravia.safety.mdm.DevicePolicyHelper;
import com.talravia.safety.service.UploadPicService;
import com.talravia.safety.ui.BroadcastActivity;
import com.talravia.safety.ui.CameraActivity;
import com.talravia.safety.ui.func.FuncNavigator;
import com.talravia.safety.ui.pzsq.ApplyActivity;

import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.MessageUtils;
import app.util.NetworkUtil;
import app.util.UserRequest;

import http.RequestParams;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseViewFragment<MainActivity> {
    /**
     * Assigned in initViews. stateText shows locked or unlocked, while statusText and stateIcon
     * show the result of the last QR refresh.
     */
    private TextView usernameView,stateText,statusText;
    private ImageView qrCodeView,stateIcon;
    private TextView broadcastText;


    /**
     * Asks the server (action getphonetotime) whether this user and device may take photos now. It
     * is reached only from the camera button, while the user is locked and no future lastWorkDate
     * is cached.
     */
    private void checkCameraPermission(){
        showLoading();
        // Created on the main thread from onClick, so handleMessage runs there and can touch views
        // and show dialogs.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //检查拍照时间
                   boolean error = true;
                    if (msg.what == 1 && msg.obj != null) {
                        try {
                            JSONObject res = JSON.parseObject(msg.obj.toString());
                            // openphoto 1 grants access. The photo ID and the ENDTIEM end time are
                            // cached, so camera presses before that time skip this request and
                            // open the camera directly.
                            if (res.getIntValue("openphoto") == 1) {
                                AppPrefs.lastMessage = res.getString("photoID");
                                AppPrefs.lastWorkDate = BitmapLoader.parseDate(res.getString("ENDTIEM"));
                                openCamera();
                                error = false;
                            }else{
                                // Otherwise the user is offered ApplyActivity to request access.
                                // This still counts as a handled reply, so no network toast
                                // follows.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("系统提示");
                                builder.setMessage("您还没有拍照权限，是否立即申请？");
                                builder.setNegativeButton("取消",null);
                                builder.setPositiveButton("确定", (dialogInterface, i) ->
                                        startActivity(new Intent(getContext(), ApplyActivity.class)));
                                builder.show();
                                error = false;
                            }
                        } catch (Exception e) {

                        }
                    }
                    if(error){
                        showToast("网络开小差了，请稍候重试！");
                    }
                // Runs on every path and closes the loading shown at the start.
                dismissLoadingDialog();
            }
        };
        // The request carries the current user id and the device id; HttpUtil delivers the reply
        // to the handler above.
        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action","getphonetotime");
        params.put("userid", AppPrefs.getCurrentUser().getId());
        params.put("uuid", AppPrefs.getDeviceId(getContext()));
        HttpUtil.postWithHandler("UserHandler.ashx",params.build(),handler);
    }

    /**
     * Handles a 201 event carrying true: it switches the device policy on, records the lock in
     * settings and saves the current time in milliseconds as the last work time.
     */
    private void onCameraLocked(){
        stateText.setText("相机已封禁");
        stateText.setTextColor(Color.rgb(235,148,45));
        DevicePolicyHelper.getInstance().setPolicyEnabled(true);
        updateCameraState(true);
        AppPrefs.saveLastWorkTime(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Handles a 201 event carrying false: it switches the policy off, records the unlock and
     * starts UploadPicService with REFRESHUSERINFO set to 1.
     */
    private void onCameraUnlocked(){
        stateText.setText("相机已解封");
        stateText.setTextColor(Color.rgb(81, 178, 101));
        DevicePolicyHelper.getInstance().setPolicyEnabled(false);
        updateCameraState(false);
        // From API 26 (O), a service started while the app may be in the background must go
        // through startForegroundService; older versions use startService.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            getActivity().startForegroundService(new Intent(getContext(), UploadPicService.class)
                    .putExtra("REFRESHUSERINFO",1));
        else
            getActivity().startService(new Intent(getContext(), UploadPicService.class)
                    .putExtra("REFRESHUSERINFO",1));
    }

    /**
     * Always makes the broadcast line visible. An empty message, meaning no broadcasts, falls back
     * to a placeholder text. message must be non-null, and onEvent always passes a StringBuilder
     * result.
     */
    private void showBroadcast(String message){
        broadcastText.setVisibility(View.VISIBLE);
        if(!message.equals(""))
            broadcastText.setText(message);
        else
            broadcastText.setText("暂无应急广播信息！");
    }

    /**
     * Marks the refresh as failed with a red-tinted error icon and red status text. It is used
     * when refreshErcode fails and when a 207 event has no code.
     */
    private void showRefreshError(){
        stateIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.text_color_red)));
        stateIcon.setImageResource(R.mipmap.icon_index_error);
        statusText.setTextColor(getResources().getColor(R.color.red));
        statusText.setText("刷新失败");
    }

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true means locked. This also writes the flag to settings, so photoManage stays in step with
     * the text only when state changes go through here.
     */
    private void updateCameraState(boolean stated){
        // The same orange (235,148,45) for locked and green (81,178,101) for unlocked are used
        // across the file, including for the QR code.
        stateText.setText(stated? "相机已封禁" :"相机已解封");
        stateText.setTextColor(stated? Color.rgb(235,148,45) : Color.rgb(81, 178, 101));
        AppPrefs.getSettings().photoManage = stated;
        FuncNavigator.postFuncTitle("7c8d7fd2-a8bf-4783-b408-0cffaf392239");
    }

    /**
     * Shows, one at a time, each broadcast from index start onward whose isPop flag is set, as a
     * dialog that cannot be cancelled. Pressing OK resumes the search just after the shown entry.
     * Example: with pop flags false, true, false, true, a call with 0 shows index 1, OK calls with
     * 2 and shows index 3, and OK then calls with 4, which returns at the bound check.
     */
    public void showBroadcastPopup(int start){
        // Also covers an empty list: size-1 is -1, so a start of 0 returns at once.
        if(start> AppPrefs.getSettings().broadcasts.size()-1 )
            return;
        BroadcastInfo info = null;
        int index = 0;
        //计算待显示
        for(int i = start; i< AppPrefs.getSettings().broadcasts.size(); i++){
            BroadcastInfo temp =  AppPrefs.getSettings().broadcasts.get(i);
            if(temp.getIsPop()){
                info = temp;
                index = i;
                break;
            }
        }
        if(info == null)
            return;
        // The OK lambda needs an effectively final copy of the index.
        int finalIndex = index;
        MessageUtils.sendWhat(202);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.mipmap.flight_icon_info_red);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage(info.getInfoContext());
        builder.setPositiveButton(R.string.btn_ok, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            showBroadcastPopup(finalIndex +1);
        });
        builder.show();
    }

    /**
     * Fetches the user's code for this device. On code "1" it updates the cached lock type if it
     * changed, then sends the type and ERCODE as 207, so onEvent draws the QR code and label.
     */
    public void refreshErcode(){
        showLoading();
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                boolean sucess = false;
                if(msg.what == 1 && msg.obj != null){
                    try{
                        com.alibaba.fastjson.JSONObject res = com.alibaba.fastjson.JSON.parseObject(msg.obj.toString());
                        // Any other code shows the server's msg as a toast and leaves sucess
                        // false, so the error state is shown as well.
                        if(res.getString("code").equals("1")){
                            // The user is saved and the device policy resynced only when the
                            // server type differs from the cached CURJGSTATER, so an unchanged
                            // state does neither.
                            if(AppPrefs.getCurrentUser().getCURJGSTATER()!=res.getIntValue("type")){
                                AppPrefs.getCurrentUser().setCURJGSTATER(res.getIntValue("type"));
                                AppPrefs.saveUser(getContext(),AppPrefs.getCurrentUser());
                                DevicePolicyHelper.getInstance().syncPolicyState();
                            }
                            MessageUtils.sendWithArg(207,res.getIntValue("type"),res.getString("ERCODE"));
                            sucess = true;
                        }else
                            showToast(res.getString("msg"));
                    }catch (Exception ex){

                    }
                }
                // Covers a bad what, a null obj, a parse exception and a code other than "1".
                if(!sucess)
                    showRefreshError();
                dismissLoadingDialog();
            }
        };
        UserRequest.requestUserCode(AppPrefs.getDeviceId(getContext()),handler);
    }

    public void openCamera(){
        // CameraActivity receives TYPE 1.
        startActivity(new Intent(getContext(), CameraActivity.class).putExtra("TYPE",1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_bro:
            case R.id.txt_gbnr:
                startActivity(new Intent(getContext(), BroadcastActivity.class));
                break;
            case R.id.layout_refresh:
                refreshErcode();
                break;
            case R.id.btn_camera:
                // CURJGSTATER 1 is the locked state, the same test initData uses. While locked, a
                // cached lastWorkDate still in the future opens the camera directly, and a null or
                // past date asks the server first. Example: with ENDTIEM one hour ahead, presses
                // during that hour go straight to the camera.
                if(AppPrefs.getCurrentUser().getCURJGSTATER() == 1){
                    if(AppPrefs.lastWorkDate == null ||
                            AppPrefs.lastWorkDate.getTime() <= Calendar.getInstance().getTime().getTime()){
                        //判断是否可拍照
                        checkCameraPermission();
                    }else
                        openCamera();
                }else{
                    // Unlocked users get no photo ID: this clears any ID cached while the user was
                    // locked.
                    AppPrefs.lastMessage = "";
                    openCamera();
                }
                break;
             default:break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews, so events stop arriving once the view fields
        // no longer belong to a live view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // 201 carries a Boolean lock flag, 206 rebuilds the broadcast text from settings, 207
        // carries the QR payload with the type in arg1, and 208 asks for a refresh.
        switch (message.what) {
            case 201:
                // An obj that is not a Boolean is ignored.
                if(message.obj instanceof Boolean) {
                    if((boolean)message.obj){
                        onCameraLocked();
                    }else{
                        onCameraUnlocked();
                    }
                }
                break;
            case 206:    //应急广播
                StringBuilder text = new StringBuilder();
                if(AppPrefs.getSettings().broadcasts.size()>0){
                    // A single broadcast is shown bare; several are numbered inline, so two give "
                    // 1.first  2.second".
                    if(AppPrefs.getSettings().broadcasts.size() == 1){
                        text.append(AppPrefs.getSettings().broadcasts.get(0).getInfoContext());
                    }else{
                        for(int i=0;i<AppPrefs.getSettings().broadcasts.size();i++){
                            BroadcastInfo info = AppPrefs.getSettings().broadcasts.get(i);
                            text.append("  ").append(i+1).append(".").append(info.getInfoContext());
                        }
                    }
                }
                showBroadcast(text.toString());
                // After the text is updated, every broadcast flagged to pop up is shown as a chain
                // of dialogs starting from index 0.
                showBroadcastPopup(0);
                break;
            case 207:
                // A missing or empty payload is treated as a failed refresh.
                if(message.obj!=null && !message.obj.toString().equals("")){
                    //生成二维码
                    Bitmap qr = QrBitmapEncoder.encode(message.obj.toString(), DisplayUtils.dpToPx(200.0F),
                            message.arg1==1 ? Color.rgb(235,148,45) : Color.rgb(81, 178, 101));
                    qrCodeView.setImageBitmap(qr);
                    stateText.setText(message.arg1 == 1 ? "相机已封禁" : "相机已解封");
                    stateText.setTextColor(message.arg1 == 1 ? Color.rgb(235,148,45) : Color.rgb(81, 178, 101));
                    //修改刷新状态图标
                    stateIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.theme_blue)));
                    stateIcon.setImageResource(R.mipmap.icon_index_sucess);
                    statusText.setTextColor(getResources().getColor(R.color.theme_blue));
                    statusText.setText("刷新成功");
                    // After 2000 ms the icon and text go back to the manual refresh prompt, while
                    // the theme blue colours stay.
                    new Handler().postDelayed(() -> {
                        stateIcon.setImageResource(R.mipmap.icon_index_refresh);
                        statusText.setText("手动刷新");
                    },2000);
                }else{
                    showRefreshError();
                }
                break;
            case 208: //主动刷新二维码
                refreshErcode();
                break;
            default:
                break;
        }
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initData() {
        // Sets the label and photoManage from the cached user state before any server reply
        // arrives.
        updateCameraState(AppPrefs.getCurrentUser().getCURJGSTATER() == 1);
        //检查网络
        if(!NetworkUtil.isNetworkAvailable(getContext())){
            statusText.setTextColor(getResources().getColor(R.color.red));
            statusText.setText("刷新失败，请连接网络");
            stateIcon.setImageResource(R.mipmap.icon_index_error);
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.layout_bro).setOnClickListener(this);
        findViewById(R.id.txt_gbnr).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.layout_refresh).setOnClickListener(this);
        // usernameView must already be assigned by initViews.
        usernameView.setText(AppPrefs.getCurrentUser().getUserCode());
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroyView, which limits onEvent to the span
        // between these two calls.
        EventBus.getDefault().register(this);
        usernameView = (TextView) findViewById(R.id.tv_username);
        qrCodeView = (ImageView) findViewById(R.id.iv_ercode);
        statusText = (TextView) findViewById(R.id.ercode_tag);
        stateIcon = (ImageView) findViewById(R.id.iv_state);
        stateText = (TextView) findViewById(R.id.tv_stater);
        broadcastText = (TextView)findViewById(R.id.txt_gbnr);
    }


}
