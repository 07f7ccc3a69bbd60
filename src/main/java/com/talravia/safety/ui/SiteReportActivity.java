/*
 * Shows a list of areas loaded from the server in large pages and lets the user submit a report
 * for an area with one of two flag values. onCreate sizes the window and reads the "TYPE" extra.
 * initViews then builds the dialogs and buttons, and setupRecyclerView attaches the adapter and
 * starts loadAreas. Both the OK and cancel buttons confirm through a dialog and call submitReport
 * with the ID of the first loaded area, sending "1" or "0" as ISGO together with the current
 * user's id, code and name. A successful submit finishes the activity, and the shared loading flag
 * blocks list touches while areas load.
 */
package com.talravia.safety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.SiteInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.ListDividerDecoration;

import app.adapter.SiteAdapter;
import app.util.AppPrefs;
import app.util.JsonUtil;
import app.util.HttpUtil;

import http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SiteReportActivity extends BaseActivity {

    View closeButton;
    View okButton;
    View cancelButton;
    RecyclerView recyclerView;

    private List<SiteInfo> sites = new ArrayList<SiteInfo>();
    private SiteAdapter adapter;
    private int pageIndex = 1;
    /**
     * Page size of 200 rows; under the scroll listener's paging rule, a second request is made
     * only if the first returns exactly 200 areas.
     */
    private int pageSize = 200;

    private boolean loading = false;
    private ProgressDialog progressDialog = null;
    String reportType = "1";

    private void loadAreas() {
        // Setting loading here, before the request, covers both the first call from
        // setupRecyclerView and loads triggered by scrolling.
        loading = true;

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<SiteInfo> areaInfoList = new ArrayList<SiteInfo>();
                // Rows come only from what == 1 with a non-null body whose "code" is "1". Any
                // parse error or other code leaves areaInfoList empty, so the list is not cleared
                // and pageIndex does not advance.
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                            if (map.get("code").equals("1")) {
                                areaInfoList = JsonUtil.parseList(map.get("data"), SiteInfo.class);
                                try {
                                    // A successful page-1 response replaces the list; later pages
                                    // append. The page advances only on a non-empty result.
                                    if (pageIndex == 1) {
                                        sites.clear();
                                    }
                                    if (areaInfoList.size() > 0) {
                                        pageIndex += 1;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Runs for every response: it clears loading, hides the footer, appends the parsed
                // rows and refreshes the adapter, with no separate empty-list message.
                loading = false;
                adapter.setFooterVisibility(View.GONE);
                sites.addAll(areaInfoList);
                adapter.notifyDataSetChanged();
            }
        };

        RequestParams requestParams = new RequestParams();
        requestParams.add("action", "getarea");
        requestParams.add("page", String.valueOf(pageIndex));
        requestParams.add("size", String.valueOf(pageSize));
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only on API 26 exactly with a translucent or floating theme, the recorded orientation is
        // reset before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            unlockScreenOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_report);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // A top padding of 400 pixels, full width and content height lay the window out as a
        // full-width panel below that offset.
        decorView.setPadding(0, 400, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        reportType = this.getIntent().getStringExtra("TYPE");
        // A missing or empty "TYPE" extra falls back to "1".
        if (reportType == null || reportType.equals("")) {
            reportType = "1";
        }
        // initViews must come first because it assigns recyclerView, which setupRecyclerView
        // dereferences.
        initViews();
        setupRecyclerView();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Under the same API 26 condition, orientation requests are dropped instead of reaching
        // the superclass.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 解锁屏幕旋转
     *
     * @return true:解锁成功   false:解锁失败
     */
    private boolean unlockScreenOrientation() {
        // Writes -1, the unspecified orientation, into Activity's private mActivityInfo by
        // reflection; any failure is printed and returns false.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setupRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));

        adapter = new SiteAdapter(sites, this);
        adapter.setFooterEnabled(false);
        adapter.setFooterLayout(R.layout.layout_footer);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Same paging rule as the list: after one full page pageIndex is 2, so page 2 is
                // requested only if the list holds exactly (2 - 1) * 200 = 200 rows and no load is
                // running.
                if (!loading && sites.size() == (pageIndex - 1) * pageSize) {
                    if (pageIndex != 1) {
                        adapter.setFooterVisibility(View.VISIBLE);
                    }
                    loadAreas();
                }
            }
        });

        recyclerView.setOnTouchListener((v, event) -> {
            if (loading) {
                return true;
            }
            return false;
        });

        // The first load starts only after the adapter is set, because the response handler calls
        // into adapter.
        loadAreas();
    }

    private void initViews() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");

        TextView titleView = findViewById(R.id.tv_title);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(view -> {
            // A submit is offered only once at least one area has loaded; otherwise a toast asks
            // the user to report again.
            if (sites.size() > 0) {
                //确定按钮
                final AlertDialog.Builder builder = new AlertDialog.Builder(SiteReportActivity.this);
                builder.setTitle("系统提示");
                builder.setMessage("您确定选择信息属实并立即上报吗？");
                builder.setNegativeButton("取消", null);
                // Only the first loaded area's ID is submitted, with ISGO "1"; the cancel button
                // submits the same area with "0".
                builder.setPositiveButton("确定", (dialogInterface, i) -> submitReport("1", sites.get(0).getID()));
                builder.show();
            } else {
                showToast("加载区域信息失败，请重新上报！");
            }
        });

        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sites.size() > 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(SiteReportActivity.this);
                    builder.setTitle("系统提示");
                    builder.setMessage("您确定选择信息属实并立即上报吗？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", (dialogInterface, i) -> submitReport("0", sites.get(0).getID()));
                    builder.show();
                } else {
                    showToast("加载区域信息失败，请重新上报！");
                }
            }
        });

        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(view -> finish());
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Resolves the internal Window styleable array against this theme by reflection and asks
     * ActivityInfo.isTranslucentOrFloating; any failure is printed and yields false.
     */
    private boolean isTranslucent() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] ints = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray typedArray = this.obtainStyledAttributes(ints);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, typedArray);
            typedArray.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Shows or dismisses the single dialog created in initViews, which therefore has to run before
     * any submit.
     */
    private void showProgress(Boolean flag) {
        if (flag) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the progress dialog, then posts action upgoarea with the current user's id, user code
     * and name, the ISGO value and AreaID. The reply is handled on the main thread through the
     * Handler.
     */
    private void submitReport(String go, String siteId) {

        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A "code" of "1" toasts success and finishes the activity; any other code shows
                // the server's "msg"; a parse failure toasts a failure. When what != 1 or the body
                // is null, no message appears. In every case the progress dialog is dismissed
                // afterwards.
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                            if (map.get("code").equals("1")) {
                                showToast("已成功上报！");
                                finish();
                            } else {
                                showToast(map.get("msg"));
                            }
                        } catch (Exception e) {
                            showToast("上报失败！");
                        }
                    }
                }
                showProgress(false);
            }
        };
        RequestParams requestParams = new RequestParams();
        requestParams.add("action", "upgoarea");
        requestParams.add("USERID", AppPrefs.getCurrentUser().getId());
        requestParams.add("USERGH", AppPrefs.getCurrentUser().getUserCode());
        requestParams.add("USERNAME", AppPrefs.getCurrentUser().getName());
        requestParams.add("ISGO", go);
        requestParams.add("AreaID", siteId);
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }
}
