/*
 * Lists every point of one patrol record and opens a detail screen for a tapped point. The record
 * arrives as the "XcjlInfo" extra; without it the screen closes. afterViewsInit builds the views
 * and calls reload, which posts loadLogisticsList. Its handler replaces the shared items list when
 * page is 1 and then notifies the adapter. Pull-to-refresh goes through onRefresh. No scroll
 * listener is added, so only reload and onRefresh start requests, and both share the loading flag
 * with the touch listener.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.LogisticsInfoBean;
import com.talravia.safety.bean.XcdInfo;
import com.talravia.safety.bean.XcjlInfo;
import com.talravia.safety.common.BaseActivity;

import app.adapter.LogisticsAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XclcActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {


    EditText searchEdit;
    ImageButton clearButton;

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    TextView emptyView;

    private LogisticsAdapter adapter;
    private List<LogisticsInfoBean> items = new ArrayList<>();

    private int page = 1;
    private int total = 0;
    private boolean loading = false;

    private ProgressDialog progressDialog = null;
    /**
     * Required: its ID is sent as the patrol ID and its task name goes into the title.
     */
    private XcjlInfo xcjlInfo;

    String keyword;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("巡查情况");
        rightMenu.setVisibility(View.GONE);
        // Any exception during setup is only printed, and the activity stays open.
        try {
            //巡查记录信息
            xcjlInfo = (XcjlInfo) getIntent().getSerializableExtra("XcjlInfo");
            if (xcjlInfo == null) {
                finish();
            } else {
                initViews();
                initRecyclerView();
                // The list is loaded once here. onResume does not reload, so returning from the
                // detail screen keeps the current rows.
                reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("加载页面出错：" + e);
        }
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_nodata);
        // For example, a task name of "A" gives the title "A巡查情况", replacing the one set in
        // afterViewsInit.
        titleView.setText(xcjlInfo.getTaskName() + "巡查情况");

        findViewById(R.id.rl_search).setVisibility(View.GONE);
        searchEdit = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchEdit.addTextChangedListener(new android.text.TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 搜索框的键盘搜索键点击回调
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    keyword = searchEdit.getText().toString().trim();
                    reload();
                    return true;
                }

                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchEdit.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                keyword = "";
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    private void initRecyclerView() {

        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Turning nested scrolling off lets the list scroll on its own when it sits inside another
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        adapter = new LogisticsAdapter(this, R.layout.item_logistics, items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Ignores taps at positions past the data rows.
                if (position >= items.size()) {
                    return;
                }
                // Builds the detail request from the tapped row. PID is the patrol record's ID and
                // NODEID is the row's own ID, while the error flag, name and report time are
                // copied over.
                XcdInfo xcdInfo = new XcdInfo();
                xcdInfo.setPID(xcjlInfo.getID());
                xcdInfo.setISERROR(items.get(position).getISERROR());
                xcdInfo.setNAME(items.get(position).getNAME());
                xcdInfo.setReTIME(items.get(position).getReptTime());
                xcdInfo.setNODEID(items.get(position).getID());
                Intent intent = new Intent(XclcActivity.this, XcjlDetailActivity.class);
                intent.putExtra("XcdInfo", xcdInfo);
                intent.putExtra("XcjlInfo", xcjlInfo);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // While a request is running, touches are consumed so rows cannot be tapped.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loading) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Items are cleared before the request, and the adapter is notified at once so it never
        // refers to removed rows.
        loading = true;
        page = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadLogisticsList();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HandlerLeak")
    private void loadLogisticsList() {
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // Defaults to empty, so a failed response adds nothing to the list.
                List<LogisticsInfoBean> objs = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> m = JsonUtil.parseResultMap(msg.obj.toString());
                        // A missing "code" throws inside the try, and the empty catch drops the
                        // error silently.
                        if (m.get("code").equals("1")) {
                            objs = JsonUtil.parseList(m.get("data"), LogisticsInfoBean.class);
                            if (page == 1) {
                                items.clear();
                                // If "total" is not an integer, parseInt throws after objs is
                                // already filled and items cleared. The rows still get added
                                // below, but page does not advance.
                                total = Integer.parseInt(m.get("total"));
                            }
                            ++page;
                        }
                    } catch (Exception e) {
                    }
                }
                // This tail runs for every message, so the spinner and the loading flag are always
                // reset.
                loading = false;
                refreshLayout.setRefreshing(false);
                items.addAll(objs);
                adapter.notifyDataSetChanged();
                if (items.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getpatorlallpoint");
        // Only the patrol record's ID is sent with the action.
        params.add("patorlid", xcjlInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * Posted to refreshLayout so that the spinner starts and the request is sent from its message
     * queue. Without a network connection it only stops the spinner and shows a toast.
     */
    private void reload() {
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(XclcActivity.this)) {
                    loading = true;
                    page = 1;
                    refreshLayout.setRefreshing(true);
                    loadLogisticsList();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(XclcActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only calls super and does not reload, unlike onResume in XclbActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
