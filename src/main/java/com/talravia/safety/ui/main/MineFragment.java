/*
 * Shows the signed-in user's code on the profile tab and sends the five menu rows through one
 * click method. Three rows open other screens, one checks for a newer app version and one asks to
 * log out. The update check sends a request, and its Handler parses the reply into UpdataInfo. It
 * compares the server version with the installed version name through compareVersion, then opens
 * UpdateDialog or shows a toast. Logging out is a confirm dialog that sends a broadcast through
 * MCApplication.sdkInstance; ModifyPwdActivity sends the same action after a successful password
 * change.
 */
package com.talravia.safety.ui.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talravia.hprs.R;
import com.talravia.safety.bean.UpdataInfo;
import com.talravia.safety.common.BaseViewFragment;
import com.talravia.safety.ui.AboutActivity;
import com.talravia.safety.ui.MCApplication;
import com.talravia.safety.ui.UnlockByLocationActivity;
import com.talravia.safety.update.UpdateDialog;

import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.DeviceUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseViewFragment<MainActivity> {

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.ll_admin)
    View ll_admin;

    /**
     * Creates the fragment with an empty arguments bundle, so no extras are needed to show it.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One handler serves all five rows bound here; a view id outside the switch falls through and
     * does nothing.
     */
    @OnClick({R.id.ll_about, R.id.ll_modify, R.id.ll_exit,R.id.ll_location,R.id.ll_update})
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.ll_about:
                intent = new Intent(getContext(), AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_modify:
                intent =new Intent(getContext(), ModifyPwdActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_update:
                checkAppVersion();
                break;

            case R.id.ll_exit:
                showLogoutDialog();
                break;
            case R.id.ll_location:
                intent =new Intent(getContext(), UnlockByLocationActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends a GET with no parameters and handles the reply on the Handler. Each branch returns
     * early, so exactly one outcome is shown. The closing network-error toast runs only when
     * msg.what is not 1 or the reply body is null.
     */
    private void checkAppVersion(){
        TreeMap<String, String> params = new TreeMap<String, String>();
        HttpUtil.getWithHandler("GetClientAppVersionHandler.ashx", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if(msg.obj != null){
                        try {
                            // A parse failure lands in the catch below. So does a
                            // NumberFormatException from compareVersion when a version part is not
                            // a plain integer, and both show the retry toast.
                            UpdataInfo updataInfo = JsonUtil.parseObject(msg.obj.toString(),UpdataInfo.class);
                            if(updataInfo != null){
                                // versions are compared part by part as integers
                                if (compareVersion(updataInfo.getVersion(), DeviceUtils.getVersionName(getContext())) > 0) {
                                    // Built only when the server version is strictly greater;
                                    // equal versions go to the up-to-date toast instead.
                                    final UpdateDialog updateDialog = new UpdateDialog(getActivity());

                                    updateDialog.setVersionName(("V" + updataInfo.getVersionName()));
                                    updateDialog.setNote((""));
                                    // The force flag comes straight from getIsallupload, and the
                                    // version shown is the display name with a V prefix, not the
                                    // compared version.
                                    updateDialog.setForceUpdate(updataInfo.getIsallupload());
                                    updateDialog.setUrl(updataInfo.getUrl());
                                    updateDialog.setDescription(updataInfo.getDescription());
                                    updateDialog.show();
                                } else {
                                    showToast("已是最新版本无需更新！");
                                }
                                return;
                            }
                            // Reached when the body parses to null: the request succeeded but held
                            // no update info.
                            showToast("检查更新失败，请稍后重试！");
                            return;
                        } catch (Exception e) {
                            showToast("检查更新失败，请稍后重试！");
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                showToast("检查更新失败，请检查网络！");
            }
        });
    }

    /**
     * Compares dot-separated versions numerically part by part, padding the shorter one with
     * zeros, and returns -1, 0 or 1. Example: 1.10 against 1.9.2 gives 1 at the second part
     * because 10 > 9, where a string compare would rank 1.10 lower. 1.2 against 1.2.0 gives 0,
     * because the missing third part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    protected int getLayoutId() {
        butterKnifeEnabled = true;
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        initData();
    }

    @Override
    protected void initListeners() {}

    @Override
    protected void initData() {
        // Fills the label from the stored current user; initViews calls this, so the name appears
        // when the views are set up.
        tv_username.setText(AppPrefs.getCurrentUser().getUserCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showLogoutDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.mipmap.flight_icon_info_red);
        builder.setTitle("退出");
        builder.setMessage("您确定要退出登录吗？");
        // Confirming only sends the RECEIVER_UPDATE_USER_PASSWORD broadcast; the fragment itself
        // clears no stored data.
        builder.setPositiveButton("确定", (dialog, which) -> {
            Intent kickOutIntent = new Intent("RECEIVER_UPDATE_USER_PASSWORD");
            MCApplication.sdkInstance.sendBroadcast(kickOutIntent);
        });
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

}
