/*
 * Runs a camera scanner for QR and bar codes and acts on the first decoded value according to the
 * FLAG extra. In mode 2 the code is posted to the server along with the in/out radio choice, the
 * returned error rows are listed, and scanning then resumes. In mode 1 the text is opened as a web
 * URL, and in mode 0 it is returned as the activity result. onStart starts the camera and
 * scanning, and each hit stops scanning before dispatch. The destroyed flag keeps late network
 * replies and delayed restarts from touching released views.
 */
package com.talravia.safety.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.qrcode.core.QRCodeView;
import com.talravia.qrcode.zxing.ZXingView;
import com.talravia.safety.bean.ErrorInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.mdm.DevicePolicyHelper;
import com.talravia.safety.recycleview.ListDividerDecoration;

import app.adapter.ErrorInfoAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate{
    private static final String TAG = ScanActivity.class.getSimpleName();
    private ZXingView scanView;
    /**
     * Tracks the flashlight so the title-bar button can toggle it and swap its icon.
     */
    boolean flashOn=false;
    View errorLayout;
    RadioButton inRadio;
    RecyclerView resultRecycler;
    ErrorInfoAdapter errorAdapter;
    List<ErrorInfo> errorList = new ArrayList<>();
    View noDataView;
    /**
     * Taken from the FLAG extra: 2 uploads, 1 opens a URL, and any other value returns the text.
     */
    private  int scanType = 0;
    String lastData;
    private ProgressDialog progressDialog = null;
    /**
     * Set in onDestroy and checked by the handler callbacks, since a reply or the 3-second restart
     * can arrive after the scanner is destroyed.
     */
    private boolean destroyed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void afterViewsInit() {

        // Uses the title bar views inherited from BaseActivity; the right image also serves as the
        // flashlight toggle.
        titleView.setText("扫描二维码/条码");
        rightMenu.setVisibility(View.GONE);

        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.ic_flash_on);
        rightImage.setOnClickListener((v)->{
            if(flashOn){
                scanView.closeFlashlight();
                flashOn = false;
                rightImage.setImageResource(R.drawable.ic_flash_on);
            }
            else {
                scanView.openFlashlight();
                flashOn = true;
                rightImage.setImageResource(R.drawable.ic_flash_off);
            }
        });

        scanView = (ZXingView) findViewById(R.id.zxingview);
        scanView.setDelegate(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");

        errorLayout = findViewById(R.id.ll_error);
        noDataView = findViewById(R.id.tv_nodata);
        inRadio = (RadioButton)findViewById(R.id.rb_in);
        resultRecycler = (RecyclerView)findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        resultRecycler.setLayoutManager(linearLayoutManager);
        resultRecycler.setHasFixedSize(true);
        resultRecycler.setItemAnimator(new DefaultItemAnimator());
        resultRecycler.addItemDecoration(new ListDividerDecoration(this,1, "#d4d4d4"));

        errorAdapter = new ErrorInfoAdapter(errorList, this);
        errorAdapter.setFooterLayoutId(R.layout.layout_footer);
        resultRecycler.setAdapter(errorAdapter);

        //扫描功能函数
        scanType = getIntent().getIntExtra("FLAG", 0);
        // The error list panel is shown only in upload mode.
        if(scanType == 2)
            errorLayout.setVisibility(View.VISIBLE);
        else
            errorLayout.setVisibility(View.GONE);
    }

    /**
     * Vibrates for 200 ms as scan feedback. Failures are ignored so that a missing vibrator cannot
     * stop the scan flow.
     */
    private void vibrate2(){
        try {
            Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
        catch (Exception e){

        }
    }

    //上传数据
    @SuppressLint("HandlerLeak")
    private void uploadScanData(final String data) {
        // The Handler is created on the main thread, so its replies run there and may update
        // views. Each reply, whatever its result, replaces the error list, dismisses the dialog
        // and restarts spotting after 3 seconds.
        progressDialog.show();
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(destroyed){
                    return;
                }
                // Earlier rows are cleared first, so a failed or empty reply leaves an empty list
                // and shows the no-data view.
                errorList.clear();
                if( msg.what == 1 && msg.obj !=null ){
                    try {
                        lastData = data;
                        JSONObject json = JSON.parseObject( msg.obj.toString());
                        if(json.getString("code").equals("1")){ //success
                            // A zero rowcount with code "1" shows the server message instead of
                            // rows.
                            if(json.getIntValue("rowcount")>0){
                                List<ErrorInfo> errorinfos = JsonUtil.parseList(json.getString("data"), ErrorInfo.class);
                                if(errorinfos.size()>0)
                                    errorList.addAll(errorinfos);
                            }
                            else
                                showToast(json.getString("msg"));
                        }
                        else {
                            showToast(json.getString("msg"));
                        }
                    }
                    catch (Exception e){
                        showToast("扫码失败，请稍后重试！");
                    }
                }
                else
                    showToast("网络异常，请稍后重试！");
                if(errorList.size()>0) {
                    noDataView.setVisibility(View.GONE);
                    resultRecycler.setVisibility(View.VISIBLE);
                }
                else {
                    noDataView.setVisibility(View.VISIBLE);
                    resultRecycler.setVisibility(View.GONE);
                }
                errorAdapter.notifyDataSetChanged();
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                //重新启动扫描
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(destroyed){
                            return;
                        }
                        scanView.startSpot();
                    }
                }, 3 * 1000);
            }

        };
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "adminsetuserstaterb");
        requestParams.put("data", data);
        requestParams.put("username", AppPrefs.getCurrentUser().getName());
        // flg is "1" when the in radio button is checked, otherwise "0".
        requestParams.put("flg",inRadio.isChecked()? "1":"0");
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    public void openUrl(final String url){
        try {
            Pattern urlPattern = Patterns.WEB_URL;
            // matches() requires the whole string to be a web URL; anything else is shown in a
            // toast instead of being opened.
            if(!urlPattern.matcher(url).matches()){
                showToast( "URL 非法，请扫描有效的URL链接:" + url);
            }
            else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
        catch (Exception e){
            // Covers failures from parsing the link or starting the view intent, such as no app
            // being able to handle the link.
            showToast("打开内容失败，请选择其他方式打开！");
        }
    }

    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void onDestroy() {
        // Set before the dialog and scanner are released, so that pending handler callbacks return
        // early.
        destroyed = true;
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        scanView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The device policy helper is switched off for as long as the scanner is showing.
        DevicePolicyHelper.getInstance().setPolicyEnabled(false);
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Releases the camera whenever the screen is hidden; onStart reopens it.
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        // On leaving through the home key, the policy is switched back on only for a user whose
        // CURJGSTATER is 1.
        if(AppPrefs.getCurrentUser().getCURJGSTATER() == 1){
            DevicePolicyHelper.getInstance().setPolicyEnabled(true);
        }
        super.onUserLeaveHint();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);

        // Spotting stops before dispatch so the same code is not decoded again while it is being
        // processed.
        scanView.stopSpot();
        vibrate2();

        switch (scanType){
            // Upload mode returns without calling finish, so the screen stays open for the next
            // scan.
            case 2:
                uploadScanData(result);
                return;
            case 1:
                openUrl(result);
                break;
            default:
                Intent intent = new Intent();
                intent.putExtra("qrcode_result", result);
                setResult(RESULT_OK, intent);
                break;
        }
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

        // Appends the darkness hint once and removes it by cutting the tip text at the hint's
        // index. Example: "Align code" gets the hint appended when the scene is dark and goes back
        // to "Align code" when it is light.
        String tipText = scanView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                scanView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                scanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan rectangle is shown again after returning from another activity.
        scanView.showScanRect();
    }

    @Override
    public void finish() {
        // Every finish path syncs the policy state before closing, for a user whose CURJGSTATER is
        // 1.
        if(AppPrefs.getCurrentUser().getCURJGSTATER() == 1){
            DevicePolicyHelper.getInstance().syncPolicyState();
        }
        super.finish();
    }
}
