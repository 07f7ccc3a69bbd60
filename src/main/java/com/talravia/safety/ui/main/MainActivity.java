/*
 * Hosts the three-page main screen, where a ViewPager and a bottom navigation bar are kept in step
 * and each bar item has a badge. On start it restores the saved login and finishes if there is no
 * user code. When the network is up, it also binds the push account and starts UploadPicService.
 * After that, broadcasts to LocalReceiver and EventBus messages to onEvent drive the work:
 * logouts, photo uploads with a saved retry queue, update prompts, and a debounced, rate-limited
 * to-do count request. viewPager and bottomNavigation are assigned only in initParams, so
 * initParams must run before initViews and initBadgeViews use them.
 */
package com.talravia.safety.ui.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.talravia.hprs.R;
import com.talravia.safety.bean.LocPicInfo;
import com.talravia.safety.bean.UpdataInfo;
import com.talravia.safety.bean.UploadPicInfo;
import com.talravia.safety.bean.User;
import com.talravia.safety.common.MyActivity;
import com.talravia.safety.common.TitledFragmentAdapter;
import com.talravia.safety.mdm.DevicePolicyHelper;
import com.talravia.safety.receiver.NetWorkReceiver;
import com.talravia.safety.service.UploadPicService;
import com.talravia.safety.ui.MCApplication;
import com.talravia.safety.ui.func.FuncNavigator;
import com.talravia.safety.update.UpdateDialog;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import base.app.common.action.ViewClickHandler;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.ImageUtils;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.MessageUtils;
import app.util.NetworkUtil;
import app.util.StatusBarUtil;
import ui.bar.SystemBarStyler;

import http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends MyActivity{

    @Override
    protected int getLayoutId() {
        // The layout must contain the views vp_content and layout_bnv, which initParams looks up.
        return R.layout.activity_main_vs;
    }

    private ViewPager viewPager;
    private BottomNavigationView bottomNavigation;
    TitledFragmentAdapter pagerAdapter;
    NetWorkReceiver netWorkReceiver;
    /**
     * Holds the elapsedRealtime value, in milliseconds, of the last to-do request. Its start value
     * of 0 lets the first refresh through the 5000 ms check.
     */
    private long lastRefreshTime = 0;
    @Override
    protected void initViews() {
        // When initUserSession calls finish(), it only returns from that method, so the pages
        // below are still built.
        initUserSession();            // 恢复/获取用户登录信息
        registerLocalReceiver();      // 注册本地广播
        initBadgeViews();              // 初始化气泡视图
        AppPrefs.markFirstLoginDone(this);

        // Pages are added in the order 0, 1, 2, which the two switches below map to menu_home,
        // menu_call and menu_mine.
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MainFragment.newInstance());
        pagerAdapter.addFragment(ScanFragment.newInstance());
        pagerAdapter.addFragment(MineFragment.newInstance());

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe into the bar. setSelectedItemId fires the bar listener below,
                // which calls setCurrentItem with the page already shown and sets the status bar
                // color for that tab.
                switch (position) {
                    case 0:
                        bottomNavigation.setSelectedItemId(R.id.menu_home);
                        break;
                    case 1:
                        bottomNavigation.setSelectedItemId(R.id.menu_call);
                        break;
                    case 2:
                        bottomNavigation.setSelectedItemId(R.id.menu_mine);
                        break;
                    default:
                        bottomNavigation.setSelectedItemId(R.id.menu_mine);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The limit equals the page count (3), so every fragment stays alive and switching tabs
        // does not rebuild a page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_home:
                    viewPager.setCurrentItem(0);
                    // The home tab uses a fixed value, 255. The other tabs restore navColor, which
                    // initParams saved before overriding it.
                    StatusBarUtil.applyColor(255, getWindow());
                    break;
                case R.id.menu_call:
                    viewPager.setCurrentItem(1);
                    StatusBarUtil.applyColor(navColor, getWindow());
                    break;
                case R.id.menu_mine:
                    viewPager.setCurrentItem(2);
                    StatusBarUtil.applyColor(navColor, getWindow());
                    break;
            }
            // Returning true tells the bar to show the tapped item as selected.
            return true;
        });

        // 默认选中主页
        bottomNavigation.setSelectedItemId(R.id.menu_home);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initParams() {
        SystemBarStyler styler = SystemBarStyler.with(this);
        styler.darkFont(true);
        styler.statusBarColor(R.color.white);
        styler.navigationBarColor(R.color.white);
        styler.apply();
        // Registration here pairs with the unregister call in onDestroy. onEvent receives nothing
        // until this runs.
        EventBus.getDefault().register(this);
        viewPager = findViewById(R.id.vp_content);
        bottomNavigation = findViewById(R.id.layout_bnv);
        // Reads the current color before the next line overwrites it with 255, so the call and
        // mine tabs can restore it later.
        navColor = StatusBarUtil.readColor(this);
        StatusBarUtil.applyColor(255, getWindow());
        MCApplication.getInstance().initCrashReport();
    }
    /**
     * Stays 0 until initParams reads the real color.
     */
    int navColor = 0;
    /**
     * Keyed by menu item id, not by page position, because initBadgeViews stores each badge under
     * getItemId().
     */
    Map<Integer, TextView> badgeViews = new HashMap<>();
    /**
     * Maps an outer key to a map from uuid to count. updateBadgeCount sums an outer entry only
     * when its key equals a key of badgeViews, so senders must use a menu item id as the key.
     */
    Map<Integer, Map<String, Integer>> badgeCounts = new HashMap<>();

    private void initUserSession() {
        // The stored login JSON is parsed only when it is non-empty. Otherwise whatever user
        // AppPrefs already holds is kept.
        if (AppPrefs.getUserLoginInfo(MainActivity.this) != null && !AppPrefs.getUserLoginInfo(MainActivity.this).equals("")) {
            AppPrefs.setCurrentUser(JsonUtil.parseObject(AppPrefs.getUserLoginInfo(MainActivity.this), User.class));
        }
        // A missing user, or a user whose code is null or empty, closes the screen.
        if (AppPrefs.getCurrentUser() == null || AppPrefs.getCurrentUser().getUserCode() == null || AppPrefs.getCurrentUser().getUserCode().equals("")) {
            finish();
            return;
        }
        if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
            // Only the user code reaches the push service, because bindPushAlias does not use its
            // second argument.
            bindPushAlias(AppPrefs.getCurrentUser().getUserCode(), AppPrefs.getCurrentUser().getDEPTNUM());
            try {
                Intent intent = new Intent(this, UploadPicService.class);
                // From API 26, starting a service from the app needs startForegroundService. Any
                // exception here is only printed, so a refused start does not stop the screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerLocalReceiver() {
        // Registered on MCApplication.sdkInstance rather than on the activity. It stays active
        // until onDestroy unregisters the same object, unlike netWorkReceiver, which follows
        // onResume and onStop.
        localReceiver = new LocalReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVER_ACTIVITY_HOME");
        filter.addAction(ACTION_CHANGE_TAB);
        filter.addAction("network_change");
        filter.addAction(ACTION_UPDATE_ERROR_COUNT);
        filter.addAction("RECEIVER_UPDATE_USER_PASSWORD");
        filter.addAction("RECEIVER_TAKE_PICTURE");
        filter.addAction("msg_have_new_znxc");
        filter.addAction("MESSAGE_RECEIVED_ACTION");
        filter.addAction("RECEIVER_UPDATE_USER_INFO");
        filter.addAction("RECEIVER_EXIT_SYSTEM");
        filter.addAction("RECEIVER_TODO_NUM");
        com.talravia.safety.ui.MCApplication.sdkInstance.registerReceiver(localReceiver, filter);
    }

    private void initBadgeViews() {
        // Child 0 of a BottomNavigationView is its menu view. Each item view gets a badge that
        // starts hidden.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            View badgeView = LayoutInflater.from(this).inflate(R.layout.layout_badge, menuView, false);
            itemView.addView(badgeView);
            TextView badgeText = badgeView.findViewById(R.id.tv_msg_count);
            badgeText.setVisibility(View.GONE);
            // The badge for position i is stored under the id of menu item i, so later lookups by
            // menu id find it.
            badgeViews.put(bottomNavigation.getMenu().getItem(i).getItemId(), badgeText);
        }
    }

    /**
     * Uploads one picture record. With fromCache true, the record comes from
     * AppPrefs.uploadPictures, and success removes it there. With fromCache false, a failure
     * appends the record to that cache instead.
     */
    public void uploadPicture(UploadPicInfo info, boolean fromCache) {
        // This string is also used later to find the same record in the cache by serializing it
        // again. A match needs identical Gson output.
        String json = new Gson().toJson(info);
        RequestParams.Builder params = new RequestParams.Builder();
        params.add("action", "uploadapppic");
        params.add("data", json);
        HttpUtil.postWithCallback("UserHandler.ashx", params.build(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String content) {
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parseObject(content);
                // Any response code other than 1 goes through onFailure(null). So a rejected
                // upload is treated like a network error, and a fresh record is queued.
                if (object.getIntValue("code") == 1) {
                    System.out.println("\u56fe\u7247\u4e0a\u4f20\u6210\u529f");
                    // The flag is cleared before uploadNextCachedPic so that call can start the
                    // next head of the queue.
                    if (fromCache) cachedUploadRunning = false;
                    if (fromCache && AppPrefs.uploadPictures.size() > 0) {
                        System.out.println("\u6e05\u9664\u672c\u5730\u7f13\u5b58");
                        // The cached queue is drained in order, one request at a time. A failed
                        // cached item stays at the head and is retried only after some later
                        // upload succeeds. Only the record that was sent is removed.
                        for (int i = 0; i < AppPrefs.uploadPictures.size(); i++) {
                            if (json.equals(new Gson().toJson(AppPrefs.uploadPictures.get(i)))) {
                                AppPrefs.uploadPictures.remove(i);
                                AppPrefs.saveUploadPictures();
                                break;
                            }
                        }
                    }
                    // Runs after every success, fresh or cached, so a fresh upload that succeeds
                    // also wakes the stored queue.
                    uploadNextCachedPic();
                } else {
                    onFailure(null);
                }
            }
            @Override
            public void onFailure(HttpError error) {
                System.out.println("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                // A failed cached record stays in the list, so the next drain starts from the same
                // record again.
                if (fromCache) cachedUploadRunning = false;
                if (!fromCache) {
                    System.out.println("\u52a0\u5165\u672c\u5730\u7f13\u5b58");
                    AppPrefs.uploadPictures.add(info);
                    AppPrefs.saveUploadPictures();
                }
            }
        });
    }

    /**
     * Allows at most one cached upload in flight. uploadNextCachedPic sets it, and the cached
     * callbacks clear it.
     */
    private boolean cachedUploadRunning = false;

    private void uploadNextCachedPic() {
        // Example: if two fresh uploads succeed while a cached one is pending, both calls return
        // here, and only the pending request's callback starts the next one.
        if (cachedUploadRunning) return;
        // The list is reloaded from storage before its head is taken, so records saved elsewhere
        // are included.
        AppPrefs.loadUploadPictures();
        if (AppPrefs.uploadPictures.size() > 0) {
            cachedUploadRunning = true;
            // Always sends index 0, so records go out in the order they were appended.
            uploadPicture(AppPrefs.uploadPictures.get(0), true);
        }
    }

    /**
     * Public so other components can send these actions. They must match the filter built in
     * registerLocalReceiver.
     */
    public static String ACTION_UPDATE_ERROR_COUNT = "RECEIVER_UPDATE_ERROR_COUNT";
    public static String ACTION_CHANGE_TAB = "RECEIVER_CHANGE_TAB";

    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // RECEIVER_ACTIVITY_HOME falls through to the final else, which selects the home tab.
            // Every other action is handled in the chain inside.
            if (action.equals(ACTION_UPDATE_ERROR_COUNT)) {
                // 忽略
            } else if (!action.equals("RECEIVER_ACTIVITY_HOME")) {
                if (action.equals("RECEIVER_UPDATE_USER_PASSWORD")) {
                    // A password change logs the user out. Settings, user data and the saved user
                    // are cleared, and the push account is unbound. The unbind result is only
                    // logged, so the login screen opens without waiting for it.
                    AppPrefs.resetSettings();
                    AppPrefs.clearUserData();
                    AppPrefs.saveUser(MainActivity.this, null);
                    PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            System.out.println("\u89e3\u9664\u63a8\u9001\u8d26\u53f7\u7ed1\u5b9a\u6210\u529f\uff01");
                        }
                        @Override
                        public void onFailed(String s, String s1) {
                            System.out.println("\u89e3\u9664\u63a8\u9001\u8d26\u53f7\u7ed1\u5b9a\u5931\u8d25\uff1a" + s + " -- errorMessage:" + s1);
                        }
                    });
                    startActivity(new Intent(MainActivity.this, UserLoginActivity.class));
                    finish();
                } else if (action.equals(ACTION_CHANGE_TAB)) {
                    // TABNUM defaults to 0. Only 0 (home) and 3 (mine) are handled, and any other
                    // value, including 1 and 2, is ignored.
                    int tabNum = intent.getIntExtra("TABNUM", 0);
                    switch (tabNum) {
                        case 0:
                            bottomNavigation.setSelectedItemId(R.id.menu_home);
                            break;
                        case 3:
                            bottomNavigation.setSelectedItemId(R.id.menu_mine);
                            break;
                    }
                } else if (action.equals("RECEIVER_TAKE_PICTURE")) {
                    String imgPath = intent.getStringExtra("IMG_PATH");
                    showToast("\u56fe\u7247\u5df2\u4fdd\u5b58\uff1a" + imgPath);
                    // The photo is only uploaded while AppPrefs.lastMessage is non-empty. That
                    // value becomes the record ID.
                    if (AppPrefs.lastMessage != null && !AppPrefs.lastMessage.equals("")) {
                        Bitmap bitmap = BitmapLoader.loadBitmap(imgPath);
                        // An image that cannot be loaded ends the handling after the toast, and
                        // nothing is queued.
                        if (bitmap == null) return;
                        String imgBase64 = ImageUtils.toBase64(bitmap);
                        if (AppPrefs.lastWorkDate != null && !AppPrefs.lastMessage.equals("")) {
                            UploadPicInfo uploadPicInfo = new UploadPicInfo();
                            uploadPicInfo.setID(AppPrefs.lastMessage);
                            List<LocPicInfo> list = new ArrayList<>();
                            list.add(new LocPicInfo(imgBase64));
                            uploadPicInfo.setData(list);
                            // Sent as a fresh upload (fromCache false), so a failure appends this
                            // record to the stored queue.
                            uploadPicture(uploadPicInfo, false);
                        }
                    }
                } else if (action.equals("network_change")) {
                    try {
                        // NetWorkState defaults to true, so a broadcast without the extra counts
                        // as connected and restarts UploadPicService with REFRESHUSERINFO set to
                        // 1.
                        if (intent.getBooleanExtra("NetWorkState", true)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(new Intent(MainActivity.this, UploadPicService.class).putExtra("REFRESHUSERINFO", 1));
                            } else {
                                startService(new Intent(MainActivity.this, UploadPicService.class).putExtra("REFRESHUSERINFO", 1));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("msg_have_new_znxc")) {
                    try {
                        // The dialog cannot be cancelled and shows the PatorlCount extra as text.
                        // Any exception while building or showing it is dropped.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setCancelable(false);
                        builder.setIcon(R.mipmap.flight_icon_info_red);
                        builder.setTitle("\u7cfb\u7edf\u63d0\u793a");
                        builder.setMessage("\u4f60\u6709" + intent.getStringExtra("PatorlCount") + "\u4e2a\u5de1\u67e5\u4efb\u52a1\u672a\u5b8c\u6210,\u8bf7\u5b8c\u6210\u5de1\u67e5\u540e\u63d0\u4ea4\u3002");
                        builder.setNegativeButton(R.string.sure, (dialog, which) -> dialog.dismiss());
                        builder.show();
                    } catch (Exception e) {}
                } else if (action.equals("RECEIVER_UPDATE_USER_INFO")) {
                    String exit = intent.getStringExtra("Exit");
                    // An Exit extra that contains the fixed message text triggers the same logout
                    // path as a password change, with a toast first.
                    if (exit != null && exit.contains("\u4f60\u7684\u8bbe\u5907\u672a\u5728\u7cfb\u7edf\u4e2d\u6fc0\u6d3b")) {
                        showToast(exit);
                        AppPrefs.resetSettings();
                        AppPrefs.clearUserData();
                        AppPrefs.saveUser(MainActivity.this, null);
                        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) { System.out.println("\u89e3\u9664\u63a8\u9001\u8d26\u53f7\u7ed1\u5b9a\u6210\u529f\uff01"); }
                            @Override
                            public void onFailed(String s, String s1) { System.out.println("\u89e3\u9664\u63a8\u9001\u8d26\u53f7\u7ed1\u5b9a\u5931\u8d25\uff1a" + s + " -- errorMessage:" + s1); }
                        });
                        startActivity(new Intent(MainActivity.this, UserLoginActivity.class));
                        finish();
                    } else {
                        String androidJson = intent.getStringExtra("Android");
                        // When checkUpdate shows the update dialog, the rest is skipped, including
                        // the policy sync and the QR code forwarding.
                        if (!TextUtils.isEmpty(androidJson) && checkUpdate(androidJson)) {
                            return;
                        }
                        DevicePolicyHelper.getInstance().syncPolicyState();
                        String qrContent = intent.getStringExtra("ERCODE");
                        // The QR content is forwarded only when device admin is active after the
                        // sync and ERCODE is non-empty. It goes out as message 207 together with
                        // the user's CURJGSTATER value.
                        if (DevicePolicyHelper.getInstance().isAdminActive() && !TextUtils.isEmpty(qrContent)) {
                            Log.d("TAG", "onReceive: \u5f39\u51fa\u4e8c\u7ef4\u7801");
                            MessageUtils.sendWithArg(207, AppPrefs.getCurrentUser().getCURJGSTATER(), qrContent);
                        }
                    }
                } else if (action.equals("RECEIVER_EXIT_SYSTEM")) {
                    // Only this activity closes, and no stored data is cleared.
                    finish();
                } else if (action.equals("RECEIVER_TODO_NUM")) {
                    // 刷新待办数量（带节流）
                    scheduleTodoRefresh();
                }
            } else {
                bottomNavigation.setSelectedItemId(R.id.menu_home);
            }
        }
    }

    /**
     * Returns true only when the dialog was shown. A null parse, a non-numeric version or any
     * exception returns false. Example: version "3" gives 3 > 1, so the dialog shows; "1" or "abc"
     * gives false.
     */
    private boolean checkUpdate(String json) {
        try {
            UpdataInfo updataInfo = new Gson().fromJson(json, UpdataInfo.class);
            if (updataInfo == null) return false;
            if (Integer.parseInt(updataInfo.getVersion()) > 1) {
                UpdateDialog dialog = new UpdateDialog(MainActivity.this);
                dialog.setVersionName("V" + updataInfo.getVersionName());
                dialog.setNote("");
                // Whether the dialog forces the update comes from the isallupload field.
                dialog.setForceUpdate(updataInfo.getIsallupload());
                dialog.setDescription(updataInfo.getDescription());
                dialog.setUrl(updataInfo.getUrl());
                dialog.show();
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * A single shared instance, so removeCallbacks in scheduleTodoRefresh can cancel a pending
     * run.
     */
    Runnable refreshTodoRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTodoCount();
        }
    };

    /**
     * Debounce: each call cancels the pending run and posts a new one 1000 ms later. Example:
     * broadcasts at 0 ms and 600 ms lead to one run at about 1600 ms.
     */
    private void scheduleTodoRefresh() {
        MCApplication.getInstance().mainHandler.removeCallbacks(refreshTodoRunnable);
        MCApplication.getInstance().mainHandler.postDelayed(refreshTodoRunnable, 1000);
    }

    private void refreshTodoCount() {
        long now = SystemClock.elapsedRealtime();
        // Rate limit: a run within 5000 ms of the last request is dropped, not rescheduled.
        // Example: runs at 10000 ms and 13000 ms send only the first request.
        if (now - lastRefreshTime < 5000) return;
        // Set before the request is sent, so a failed request also starts the 5000 ms window.
        lastRefreshTime = now;
        RequestParams.Builder params = new RequestParams.Builder();
        params.add("action", "gettsno");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("usergh", AppPrefs.getCurrentUser().getUserCode());
        HttpUtil.postWithCallbackRaw("UserHandler.ashx", params.build(), new HttpCallback<JsonObject>() {
            @Override
            public void onFailure(HttpError error) {
                MainActivity.this.showToast(R.string.network_error);
            }
            @Override
            public void onSuccess(JsonObject result) {
                int code = result.getAsJsonPrimitive("code").getAsInt();
                if (code == 1) {
                    lastRefreshTime = SystemClock.elapsedRealtime(); // 成功后更新时间
                    String no = result.getAsJsonPrimitive("NO").getAsString();
                    // An empty NO value counts as 0. Otherwise the parsed number is stored in the
                    // settings and forwarded to FuncNavigator under the same fixed id that onEvent
                    // handles for message 150.
                    if (TextUtils.isEmpty(no)) {
                        AppPrefs.getSettings().todoCount = 0;
                    } else {
                        AppPrefs.getSettings().todoCount = Integer.parseInt(no);
                    }
                    FuncNavigator.postFuncMessage("98607aa4-7ff3-465d-b157-bf52418711f3", AppPrefs.getSettings().todoCount);
                }
            }
        });
    }

    /**
     * Stores one uuid's count, then recomputes every badge from scratch. Example: under one key,
     * uuid a = 2 and b = 3 shows 5. Setting b to 0 shows 2, and when every count is 0 the badge
     * hides.
     */
    private void updateBadgeCount(int tabIndex, String uuid, int count) {
        Map<String, Integer> map = badgeCounts.get(tabIndex);
        if (map == null) {
            map = new HashMap<>();
            badgeCounts.put(tabIndex, map);
        }
        map.put(uuid, count);
        for (Integer idx : badgeViews.keySet()) {
            Map<String, Integer> innerMap = badgeCounts.get(idx);
            int total = 0;
            if (innerMap != null) {
                for (Integer c : innerMap.values()) total += c;
            }
            setBadgeText(idx, total);
        }
    }

    private void setBadgeText(int tabIndex, int content) {
        TextView tv = badgeViews.get(tabIndex);
        if (tv == null) return;
        // A total of zero or less hides the badge and clears its text.
        tv.setVisibility(content > 0 ? View.VISIBLE : View.GONE);
        tv.setText(content > 0 ? String.valueOf(content) : "");
    }

    @Override
    public void onClick(View v) {
        ViewClickHandler.onClick(this, v);
    }

    @Override
    public void onBackPressed() { moveTaskToBack(false); }

    @Override
    protected void onUserLeaveHint() {
        // Message 203 is posted before the superclass handles the hint.
        MessageUtils.sendWhat(203);
        super.onUserLeaveHint();
    }

    /**
     * Binds the push service account to cd only. dept is not used, and the callback result is only
     * logged.
     */
    public void bindPushAlias(String cd, String dept) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        System.out.println("\u8bbe\u7f6e\u963f\u91cc\u4e91\u63a8\u9001\u522b\u540d\uff1a" + cd);
        pushService.bindAccount(cd, new CommonCallback() {
            @Override
            public void onSuccess(String s) { System.out.println("\u8bbe\u7f6e\u963f\u91cc\u4e91\u63a8\u9001\u522b\u540d\u6210\u529f\uff01"); }
            @Override
            public void onFailed(String s, String s1) { System.out.println("\u8bbe\u7f6e\u963f\u91cc\u4e91\u63a8\u9001\u522b\u540d\u5931\u8d25errorcode:" + s + " -- errorMessage:" + s1); }
        });
    }

    @Override
    protected void onResume() {
        // One receiver object is reused across resumes. Each registration here is undone by the
        // unregister call in onStop.
        if (netWorkReceiver == null) netWorkReceiver = new NetWorkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkReceiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(netWorkReceiver);
        super.onStop();
    }

    LocalReceiver localReceiver;

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and removes the local receiver from the same context that
        // registered it. The null check covers the case where registerLocalReceiver never ran.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (localReceiver != null) {
            com.talravia.safety.ui.MCApplication.sdkInstance.unregisterReceiver(localReceiver);
        }
    }

    @Subscribe
    public void onEvent(Message msg) {
        // Message 150 refreshes one function counter by id. Message 105 passes its id to
        // updateFuncCount. Message 205 updates a bottom-bar badge, using arg1 as the key, obj as
        // the uuid and arg2 as the count. Other values are ignored.
        switch (msg.what) {
            case 150: {
                String funId = (String) msg.obj;
                if (funId == null) return;
                Log.d("TAG", "onEvent: \u5237\u65b0func\u7ea2\u70b9\u6570\u91cf " + funId);
                // Two ids forward counts already stored in settings. The to-do id instead goes
                // through the debounced request. Unknown ids do nothing.
                switch (funId) {
                    case "e4149fec-db32-4e94-bb52-72b54bd38c37":
                        FuncNavigator.postFuncMessage("e4149fec-db32-4e94-bb52-72b54bd38c37", AppPrefs.getSettings().yyclNumber);
                        break;
                    case "931d5676-baac-43d1-8bfe-1fa44e4f7ab5":
                        FuncNavigator.postFuncMessage("931d5676-baac-43d1-8bfe-1fa44e4f7ab5", AppPrefs.getSettings().dayNotPatrolNo);
                        break;
                    case "98607aa4-7ff3-465d-b157-bf52418711f3":
                        scheduleTodoRefresh();
                        break;
                }
                break;
            }
            case 105:
                FuncNavigator.updateFuncCount((String) msg.obj);
                break;
            case 205:   // 更新badge数量
                updateBadgeCount(msg.arg1, (String) msg.obj, msg.arg2);
                break;
        }
    }
}
