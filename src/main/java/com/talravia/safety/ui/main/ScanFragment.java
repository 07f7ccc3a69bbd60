/*
 * Drives the main tab's shortcut buttons: onClick sends each button id to another activity, to a
 * dialog, or to a server request whose Handler finishes the action. Three flows share fragment
 * state. The photo flow asks the server in checkPhotoPermission before opening CameraActivity. The
 * safety-report flow loads gathering points into jhdList, tracks one checked entry in
 * selectedIndex, takes a single location fix and posts it with uploadReport. The scan flow
 * confirms a warning before starting MdmHelper. EventBus, registered in initViews and unregistered
 * in onDestroyView, delivers message 209 after a successful report so the report badge refreshes.
 */
package com.talravia.safety.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.talravia.hprs.R;
import com.talravia.safety.bean.JhdInfo;
import com.talravia.safety.common.BaseViewFragment;
import com.talravia.safety.mdm.MdmHelper;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.CallActivity;
import com.talravia.safety.ui.CameraActivity;
import com.talravia.safety.ui.cmt.CmtListActivity;
import com.talravia.safety.ui.cmt.CmtclListActivity;
import com.talravia.safety.ui.gszdy.GszdyActivity;
import com.talravia.safety.ui.news.NewsActivity;
import com.talravia.safety.ui.pzsq.ApplyActivity;
import com.talravia.safety.ui.pzsq.AuditListActivity;
import com.talravia.safety.ui.yhxg.BmyhhzActivity;
import com.talravia.safety.ui.znxc.ZnxcActivity;

import app.adapter.JhdAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.MessageUtils;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.UserRequest;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanFragment extends BaseViewFragment<MainActivity> {
    /**
     * Backing list handed to each new JhdAdapter; reloads use clear and addAll so the adapter
     * keeps reading this same list object.
     */
    private List<JhdInfo> jhdList = new ArrayList<>();
    private JhdAdapter jhdAdapter;
    /**
     * Index in jhdList of the one checked gathering point, or -1 when none is checked; reset on
     * every reload and read by uploadReport, which needs a valid index.
     */
    private int selectedIndex = -1;
    private TextView usernameView;

    /**
     * Asks the server whether the current user may take photos now. An openphoto value of 1 stores
     * the photo id and end time and opens the camera; any other value offers to open
     * ApplyActivity. A reply without what 1 and a non-null obj, or one that fails to parse, falls
     * through to the error toast.
     */
    private void checkPhotoPermission() {
        showLoading();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message message) {
                if (message.what == 1 && message.obj != null) {
                    try {
                        JSONObject photoInfo = JSON.parseObject(message.obj.toString());
                        if (photoInfo.getIntValue("openphoto") == 1) {
                            AppPrefs.lastMessage = photoInfo.getString("photoID");
                            // onClick compares this stored end time with the current time, so
                            // later iv_img taps before that moment open the camera without another
                            // request.
                            AppPrefs.lastWorkDate = BitmapLoader.parseDate(photoInfo.getString("ENDTIEM"));
                            openCamera();
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                            dialog.setTitle("系统提示");
                            dialog.setMessage("您还没有拍照权限，是否立即申请？");
                            dialog.setNegativeButton("取消", null);
                            dialog.setPositiveButton("确定", (d, i) -> {
                                startActivity(new Intent(getContext(), ApplyActivity.class));
                            });
                            dialog.show();
                        }
                        // Returning here skips the shared error toast below, which is reached only
                        // when no usable reply was parsed.
                        dismissLoadingDialog();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showToast("网络开小差了，请稍候重试！");
                dismissLoadingDialog();
            }
        };
        TreeMap<String, String> params = new TreeMap<>();
        params.put("action", "getphonetotime");
        params.put("userid", AppPrefs.getCurrentUser().getId());
        params.put("uuid", AppPrefs.getDeviceId(getContext()));
        HttpUtil.getWithHandler("UserHandler.ashx", params, handler);
    }

    /**
     * Fetches gathering points and replaces the list only when the result code is "1"; other codes
     * keep the previous items and selection. The loading dialog is dismissed on every path, and
     * jhdAdapter must already exist, which showReportDialog ensures by creating it first.
     */
    public void loadJhdList() {
        UserRequest.requestMarPoint(new Handler() {
            @Override
            public void handleMessage(@NonNull Message message) {
                if (message.what == 1 && message.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(message.obj.toString());
                        if (resultMap.get("code").equals("1")) {
                            List<JhdInfo> newList = JsonUtil.parseList(resultMap.get("data"), JhdInfo.class);
                            // The old index could point past the end of the new list or at a
                            // different point, so the selection is cleared before the items are
                            // swapped.
                            selectedIndex = -1;
                            jhdList.clear();
                            jhdList.addAll(newList);
                            jhdAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        showToast("获取集合点信息失败，请稍后重试！");
                    }
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Only the positive button starts MdmHelper; the negative button just dismisses the dialog.
     */
    private void showScanWarning() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setIcon(R.mipmap.flight_icon_info_red);
        dialog.setTitle("警告");
        dialog.setMessage("在使用扫一扫功能过程中请勿截屏、录屏，此行为会被系统记录为异常！");
        dialog.setPositiveButton("确定", (d, i) -> new MdmHelper(getContext()).start());
        dialog.setNegativeButton(R.string.btn_cancel, (d, i) -> d.dismiss());
        dialog.show();
    }

    private void showUsername() {
        this.usernameView.setText(AppPrefs.getCurrentUser().getUserCode());
    }

    /**
     * Arguments are an empty Bundle; the fragment reads its state from AppPrefs instead.
     */
    public static ScanFragment newInstance() {
        Bundle bundle = new Bundle();
        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows a full-width bottom dialog listing gathering points. OK proceeds only when a point is
     * selected, handing title on to startLocation, where it becomes the report's paid value.
     * Otherwise it shows a toast and leaves the dialog open.
     */
    private void showReportDialog(final String title, String content) {
        final Dialog bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_report, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        // The child views are looked up through the dialog window after show().
        window = bottomDialog.getWindow();
        ImageView closeIv = (ImageView) window.findViewById(R.id.img_close);
        TextView titleTv = (TextView) window.findViewById(R.id.tv_title);
        TextView contentTv = (TextView) window.findViewById(R.id.tv_content);
        titleTv.setText(content);
        contentTv.setVisibility(View.GONE);
        closeIv.setOnClickListener(v -> bottomDialog.dismiss());
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(v -> {
            if (selectedIndex != -1) {
                startLocation(title);
                bottomDialog.dismiss();
            } else {
                showToast("请选择集合点！");
            }
        });
        ((Button) window.findViewById(R.id.btn_cancle)).setOnClickListener(v -> bottomDialog.dismiss());
        RecyclerView mRecyclerView = (RecyclerView) window.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

        // Each opening builds a new adapter and stores it in the field, so loadJhdList notifies
        // the list in this dialog.
        jhdAdapter = new JhdAdapter(jhdList, getContext());
        // Single-selection toggle. For example, with selectedIndex 2, tapping row 5 unchecks row
        // 2, checks row 5 and sets selectedIndex to 5. Tapping row 5 again unchecks it and sets
        // selectedIndex to -1.
        jhdAdapter.setOnItemClickListener((position) -> {
            if (selectedIndex != -1) {
                if (selectedIndex == position) {
                    jhdList.get(selectedIndex).setISCheck(false);
                    selectedIndex = -1;
                } else {
                    jhdList.get(selectedIndex).setISCheck(false);
                    jhdList.get(position).setISCheck(true);
                    selectedIndex = position;
                }
            } else {
                jhdList.get(position).setISCheck(true);
                selectedIndex = position;
            }
            jhdAdapter.notifyDataSetChanged();
        });

        // Same toggle, started from the check view; the row position is cast from that view's tag.
        jhdAdapter.setCheckListener(v -> {
            int position = (int) v.getTag();
            if (selectedIndex != -1) {
                if (selectedIndex == position) {
                    jhdList.get(selectedIndex).setISCheck(false);
                    selectedIndex = -1;
                } else {
                    jhdList.get(selectedIndex).setISCheck(false);
                    jhdList.get(position).setISCheck(true);
                    selectedIndex = position;
                }
            } else {
                jhdList.get(position).setISCheck(true);
                selectedIndex = position;
            }
            jhdAdapter.notifyDataSetChanged();
        });

        mRecyclerView.setAdapter(jhdAdapter);
        // Loading starts after the adapter is attached, so the reply's notifyDataSetChanged
        // redraws this dialog's list.
        loadJhdList();
    }

    /**
     * Posts the report with coordinates and the selected point's ID. On code "1" it clears
     * needReport and sends message 209, which onEvent turns into hiding the badge. Any other code
     * or a parse failure shows the failure toast, and needReport stays true.
     */
    private void uploadReport(String title, String lat, String lng) {
        showLoading();
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message message) {
                if (message.what == 1 && message.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(message.obj.toString());
                        String code = resultMap.get("code");
                        if (code.equals("1")) {
                            AppPrefs.getSettings().needReport = false;
                            MessageUtils.sendWhat(209);
                            showToast("已成功上报！");
                        } else {
                            showToast("上报失败！");
                        }
                    } catch (Exception e) {
                        showToast("上报失败！");
                    }
                }
                dismissLoadingDialog();
            }
        };
        FormBody.Builder params = new FormBody.Builder()
                .add("action", "useruppainfo")
                .add("userid", AppPrefs.getCurrentUser().getId())
                .add("paid", title)
                .add("lat", lat)
                .add("lng", lng)
                .add("jhdID", jhdList.get(selectedIndex).getID())
                .add("addmanid", "");
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * Holds at most one location client: startLocation replaces it and onDestroyView releases it.
     */
    private AMapLocationClient locationClient = null;

    /**
     * Stops and destroys any earlier client before making a new one, then requests one
     * high-accuracy fix. A fix with error code 0 uploads its coordinates; any other code uploads
     * "0", "0" so the report is still sent. A null location uploads nothing.
     */
    private void startLocation(String title) {
        showLoading();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode, so the listener fires once per startLocation call instead of on every
        // update.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(aMapLocation -> {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    String city = aMapLocation.getCity();
                    String district = aMapLocation.getDistrict();
                    Log.e("onLocationChanged", "city: " + city);
                    Log.e("onLocationChanged", "district: " + district);
                    double latitude = aMapLocation.getLatitude();
                    double longitude = aMapLocation.getLongitude();
                    // Coordinates are sent as decimal strings, for example 31.25 becomes "31.25".
                    uploadReport(title, String.valueOf(latitude), String.valueOf(longitude));
                } else {
                    uploadReport(title, "0", "0");
                }
            }
        });
        locationClient.startLocation();
    }

    public void openCamera() {
        startActivity(new Intent(getContext(), CameraActivity.class).putExtra("TYPE", 1));
    }

    /**
     * Cases that need an extra start their intent directly. Plain destinations are collected in
     * activity and started once after the switch through startActivityOf. An id without a case
     * does nothing.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        Intent intent;
        Class<? extends Activity> activity = null;
        switch (v.getId()) {
            case R.id.iv_wp:
                // SYSTEMTYPE 1 or 11 opens CmtListActivity with FLAG 2, like tv_cmtck; 9 opens
                // CmtclListActivity; any other type opens CmtListActivity with no flag.
                if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 1 || AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11) {
                    intent = new Intent(getContext(), CmtListActivity.class);
                    startActivity(intent.putExtra("FLAG", 2));
                } else if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 9) {
                    activity = CmtclListActivity.class;
                } else {
                    activity = CmtListActivity.class;
                }
                break;
            case R.id.iv_yhsb:
                activity = BmyhhzActivity.class;
                break;
            case R.id.tv_cmtck:
                intent = new Intent(getContext(), CmtListActivity.class);
                startActivity(intent.putExtra("FLAG", 2));
                break;
            case R.id.iv_znxc:
                activity = ZnxcActivity.class;
                break;
            case R.id.iv_call:
                activity = CallActivity.class;
                break;
            case R.id.iv_safety:
                if (AppPrefs.getSettings().needReport) {
                    // paId from the settings becomes the title argument and, in the end, the paid
                    // field of the upload.
                    showReportDialog(AppPrefs.getSettings().paId, AppPrefs.getSettings().reportContent);
                } else {
                    showToast("暂时无需上报！");
                }
                break;
            case R.id.iv_scan:
                showScanWarning();
                break;
            case R.id.iv_gszdy:
                activity = GszdyActivity.class;
                break;
            case R.id.iv_news:
                activity = NewsActivity.class;
                break;
            case R.id.iv_pzsq:
                intent = new Intent(getContext(), AuditListActivity.class);
                startActivity(intent.putExtra("FLAG", 1));
                break;
            case R.id.iv_sqsh:
                intent = new Intent(getContext(), AuditListActivity.class);
                startActivity(intent.putExtra("FLAG", 2));
                break;
            case R.id.iv_img:
                // With CURJGSTATER 1, the camera opens directly only while lastWorkDate is later
                // than now. For example, with an end time of 18:00, a tap at 17:00 opens the
                // camera, but a tap at 18:30 or with no stored date asks the server, and the
                // return skips the direct openCamera. Any other state clears lastMessage and opens
                // the camera.
                if (AppPrefs.getCurrentUser().getCURJGSTATER() == 1) {
                    if (AppPrefs.lastWorkDate == null || AppPrefs.lastWorkDate.getTime() <= Calendar.getInstance().getTime().getTime()) {
                        checkPhotoPermission();
                        return;
                    }
                } else {
                    AppPrefs.lastMessage = "";
                }
                openCamera();
                break;
        }
        if (activity != null) {
            this.startActivityOf(activity);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops and destroys the location client and drops the reference before the view goes
        // away.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroyView();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message.what == 209) {
            if (AppPrefs.getSettings().needReport) {
                new AlertDialog.Builder(getContext()).setIcon(R.mipmap.flight_icon_info_red).setTitle("请尽快上报平安信息!")
                        .setCancelable(false).setMessage(AppPrefs.getSettings().reportContent)
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> dialog.dismiss()).show();
            }
            findViewById(R.id.iv_tag).setVisibility(AppPrefs.getSettings().needReport ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        // Turns on the base class's ButterKnife flag; clicks then reach onClick through
        // ScanFragment_ViewBinding.
        this.butterKnifeEnabled = true;
        return R.layout.fragment_scan;
    }

    @Override
    protected void initData() {
        showUsername();
    }

    @Override
    protected void initListeners() {
        // INVISIBLE hides the view but keeps its space in the layout. ll_mw shows only for
        // SYSTEMTYPE 9, and iv_sqsh only for 1 or 11.
        if (AppPrefs.getCurrentUser().getSYSTEMTYPE() != 9) {
            findViewById(R.id.ll_mw).setVisibility(View.INVISIBLE);
        }
        if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 1 || AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11) {
            findViewById(R.id.iv_sqsh).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_sqsh).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews() {
        // Registration here pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        this.usernameView = (TextView) findViewById(R.id.tv_username);
    }
}
