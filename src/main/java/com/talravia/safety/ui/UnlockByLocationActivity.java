/*
 * Lets a user unlock this device once the current position is more than 2000 m from every location
 * supplied by the server. afterViewsInit calls loadLocations, which either fills locationInfos or
 * closes the screen. Tapping unlock asks for location permission, but only when the user's
 * CURJGSTATER is 1. startLocation then takes a single fix and compares it with each entry through
 * calculateDistance, and unlockByLocation sends the coordinates only if every entry is out of
 * range. A successful reply clears the stored lock fields, turns the device policy off and closes
 * the screen, with the shared progressDialog spanning the whole chain.
 */
package com.talravia.safety.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.talravia.hprs.R;
import com.talravia.safety.bean.locationInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.mdm.DevicePolicyHelper;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.MessageUtils;
import app.util.DeviceUtils;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UnlockByLocationActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog = null;

    private TextView versionView;

    private Button unlockButton;
    private AMapLocationClient locationClient = null;
    /**
     * Starts empty and is replaced by the server list in loadLocations; startLocation reads it
     * when the fix arrives.
     */
    private List<locationInfo> locationInfos = new ArrayList<>();

    /**
     * Requests action GetGeography. The screen cannot work without the list, so a network failure,
     * a bad reply or an empty list shows a toast and finishes the activity.
     */
    private void loadLocations() {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String text = "加载信息失败，请稍后重试！";
                // Hidden first because every branch below either keeps the list or finishes the
                // activity.
                showProgress(false);
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        String ret = json.getString("code");
                        if (ret.equals("1")) {
                            // The data field is read as its own JSON string and parsed into
                            // locationInfo objects.
                            locationInfos = JsonUtil.parseList(json.getString("data"), locationInfo.class);
                            if (locationInfos == null || locationInfos.size() == 0) {
                                showToast(text);
                                finish();
                                return;
                            }
                        } else {
                            showToast(text);
                            finish();
                        }
                    } catch (Exception ex) {
                        showToast(text);
                        finish();
                    }
                } else {
                    text = "加载信息失败，请检查网络连接！";
                    showToast(text);
                    finish();
                }
            }
        };
        RequestParams params = new RequestParams();
        params.add("action", "GetGeography");
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    private void startLocation() {
        showProgress(true);
        // Stops and destroys any client left from an earlier tap, so only one client is running
        // and delivering fixes.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for one fix per call; another attempt needs a new tap, which builds a fresh client.
        option.setOnceLocation(true);
        // Asks the client not to accept mock positions.
        option.setMockEnable(false);
        locationClient.setLocationOption(option);

        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        String city = aMapLocation.getCity();
                        String district = aMapLocation.getDistrict();
                        Log.e("onLocationChanged", "city: " + city);
                        Log.e("onLocationChanged", "district: " + district);
                        int iSub = 0;
                        // Counts the locations out of range. Unlock needs iSub to equal the list
                        // size, meaning the fix is outside every one of them.
                        for (locationInfo locationInfo : locationInfos) {
                            double dis = calculateDistance(locationInfo.getLng(), locationInfo.getLat(), aMapLocation.getLongitude(), aMapLocation.getLatitude());
                            // Distances are rounded to whole meters before comparing. So 2000.4 m
                            // rounds to 2000 and still counts as inside, while 2000.6 m rounds to
                            // 2001 and counts as outside.
                            if (Math.round((float) Math.abs(dis)) > 2000.0F) {
                                iSub++;
                                System.out.println("已离开厂区");
                            }
                        }
                        if (locationInfos.size() == iSub) {
                            unlockByLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        } else {
                            showToast("请离开厂区2公里范围内再尝试次操作！");
                            showProgress(false);
                        }
                    } else {
                        // A non-zero error code means there is no usable fix, so the dialog is
                        // hidden and nothing is sent.
                        showProgress(false);
                        showToast("获取位置信息失败，请确认是否有定位权限、网络状态是否正常！");
                    }
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * Sends action unlockme as a GET with the user id, device id and the fix. The parameters sit
     * in a TreeMap, so they are kept in key order: action, lat, lng, userid, uuid.
     */
    private void unlockByLocation(double latitude, double longitude) {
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
                            // On success, the cached user gets an empty JOBID and CURJGSTATER 0
                            // and is saved, so a later onClick check takes the already-unlocked
                            // branch. The policy is then turned off and message 201 with FALSE is
                            // sent through MessageUtils.
                            AppPrefs.getCurrentUser().setJOBID("");
                            AppPrefs.getCurrentUser().setCURJGSTATER(0);
                            AppPrefs.saveUser(UnlockByLocationActivity.this, AppPrefs.getCurrentUser());
                            DevicePolicyHelper.getInstance().setPolicyEnabled(false);
                            MessageUtils.sendWithObj(201, Boolean.FALSE);
                            showToast("解锁成功！");
                            finish();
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

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("action", "unlockme");
        params.put("userid", AppPrefs.getCurrentUser().getId());
        params.put("uuid", AppPrefs.getDeviceId(getContext()));
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        HttpUtil.getWithHandler("UserHandler.ashx", params, handler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unlock_location;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("定位解锁");
        rightMenu.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");

        unlockButton = (Button) findViewById(R.id.btn_unlock);
        unlockButton.setOnClickListener(this);

        versionView = findViewById(R.id.tv_version);
        try {
            versionView.setText(getText(R.string.app_name) + " v" + DeviceUtils.getVersionName(this));
        } catch (Exception e) {
            versionView.setText(getText(R.string.app_name));
        }

        // Loading starts as soon as the views exist, before the user can tap unlock.
        loadLocations();
    }

    // Great-circle distance in meters between two points given as longitude/latitude in degrees.
    public double calculateDistance(double lng1, double lat1, double lng2, double lat2) {
        // 0.017453292519943295 is pi/180. The spherical law of cosines gives the central angle,
        // which is multiplied by the earth radius of 6371 km and then by 1000 to get meters.
        // Example: two points 0.01 degrees of latitude apart on one meridian give 0.000174533 rad
        // times 6371, which is 1.112 km, returned as about 1112 m.
        double radLat1 = lat1 * 0.017453292519943295;
        double radLat2 = lat2 * 0.017453292519943295;
        double R = 6371;
        double distance = Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(lng2 * 0.017453292519943295 - lng1 * 0.017453292519943295)) * R;
        return distance * 1000;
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
        switch (v.getId()) {
            case R.id.btn_unlock:
                // Only a user whose CURJGSTATER is 1 goes on to the permission request; any other
                // value just shows a toast.
                if (AppPrefs.getCurrentUser().getCURJGSTATER() == 1) {
                    XXPermissions.with(this)
                            .permission(Permission.Group.LOCATION)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    // Runs startLocation whenever hasPermission is called,
                                    // whatever the value of all.
                                    startLocation();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    showToast("此功能需要定位权限，请手动授予权限");
                                    // On denial, the user is sent to the app's permission settings
                                    // screen through XXPermissions.
                                    XXPermissions.startPermissionActivity(UnlockByLocationActivity.this);
                                }
                            });
                } else {
                    showToast("已处于解锁状态！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client, so no fix is delivered after the activity is
        // gone.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
