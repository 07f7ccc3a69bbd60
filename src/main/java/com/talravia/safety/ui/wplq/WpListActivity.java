/*
 * Shows a paged list of goods items from UserHandler.ashx and returns the tapped item's name and
 * ID to the caller as the activity result. Items are requested ten at a time: page 1 on resume or
 * pull-to-refresh, later pages as the list scrolls to its end. The scroll listener, both refresh
 * paths and the reply handler share page, total and loading. While loading is set, new page
 * requests and touch scrolling are both blocked until the reply arrives.
 */
package com.talravia.safety.ui.wplq;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.wplq.WpInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.WpAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WpListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView emptyView;

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    private WpAdapter adapter; // 数据适配器
    private List<WpInfo> wpList = new ArrayList<>(); // 数据集合
    /**
     * Next page to request; it starts at 1, and each successful reply advances it by one.
     */
    private int page = 1; // 当前查询的页号
    private int pageSize = 10; // 页面大小
    /**
     * Set only from a page-1 reply and compared with the list size to decide whether more pages
     * exist.
     */
    private int total = 0; // 总记录数
    /**
     * True from the moment a request is sent until its reply has been handled.
     */
    private boolean loading = false; // 是否正在加载

    private ProgressDialog progressDialog = null; // 进度提示框

    private int type = 1;// 查询类型，取自 FLAG 参数

    @SuppressLint("HandlerLeak")
    private void loadData() {
        // On a failed request, a non-1 code or a parse error (which is silently caught), transList
        // stays empty, so the list and page are unchanged and only the loading state is reset.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<WpInfo> transList = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if (resultMap.get("code").equals("1")) {
                            transList = JsonUtil.parseList(resultMap.get("data"), WpInfo.class);
                            // A successful page-1 reply replaces the rows, so a reload shows fresh
                            // data instead of appending duplicates.
                            if (page == 1) { // 第一页查询
                                wpList.clear();
                                total = Integer.parseInt(resultMap.get("total"));
                            }
                            page++;
                        }
                    } catch (Exception e) {
                    }
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                wpList.addAll(transList);
                adapter.notifyDataSetChanged();
                if (wpList.size() > 0)
                    emptyView.setVisibility(View.GONE);
                else
                    emptyView.setVisibility(View.VISIBLE);
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getborroewsgoods");
        params.add("page", String.valueOf(page));
        params.add("size",String.valueOf(pageSize));
        // The search text is always empty here, so each request lists every item of the chosen
        // type.
        String serachText="";
        params.add("q", serachText);// 搜索内容
        params.add("type", String.valueOf(type));
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        // 设置适配器，获取数据
        adapter = new WpAdapter(wpList, this);
        adapter.setFooterLayout(R.layout.layout_footer);
        // Tapping an item returns SELECT_NAME and SELECT_ID with RESULT_OK and closes the list.
        adapter.setOnItemClickListener((pos) -> {
            Intent intent = new Intent();
            intent.putExtra("SELECT_NAME", wpList.get(pos).getName());
            intent.putExtra("SELECT_ID", wpList.get(pos).getID());
            setResult(RESULT_OK, intent);
            finish();
        });
        recyclerView.setAdapter(adapter);
        // 给RecyclerView设置滚动监听器
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) { // 自定义滚动监听器
            @Override
            public void onLoadMore() {
                if (loading) return; // 上一次加载尚未完成
                if (wpList.size() < total) { // 还有更多可加载
                    adapter.setFooterVisibility(View.VISIBLE); // 尝试显示footer区域
                    // Requests the next page only when the list holds exactly the full pages
                    // loaded so far. For example, with 10 items and page 2, (2 - 1) * 10 = 10, so
                    // page 2 is loaded. A short page, such as 17 items against 20, leaves the two
                    // unequal, so no further request is made.
                    if (wpList.size() == (page - 1) * pageSize) { // 做自动分页，一页加载完后，再加载下页
                        loading = true;
                        loadData();
                    }
                }
            }
        });
        // Returning true consumes the touch, so the list cannot be scrolled while a page is
        // loading.
        recyclerView.setOnTouchListener((v, event) -> {
            if (loading) // 处于加载过程时，拦截Touch事件，即禁用在加载过程中滚动列表
                return true;
            else
                return false;
        });
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        emptyView = findViewById(R.id.tv_nodata);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        progressDialog = new ProgressDialog(this); // 初始化进度提示框
        progressDialog.setMessage("正在处理，请稍后...");
    }

    /**
     * 检查网络并自动刷新
     */
    private void checkNetworkAndRefresh() {
        // Posting to refreshLayout runs the check once the view is attached, so the spinner can be
        // shown; page is reset to 1, but the old rows stay until a successful reply clears them.
        refreshLayout.post(() -> {
            if (NetworkUtil.isConnected(WpListActivity.this)) {
                loading = true;
                page = 1;
                refreshLayout.setRefreshing(true);
                loadData();
            } else {
                refreshLayout.setRefreshing(false);
                Toast.makeText(WpListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bmyh;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("工会物品信息");
        rightMenu.setVisibility(View.GONE);
        // FLAG is sent as the query type, defaulting to 1.
        type = getIntent().getIntExtra("FLAG", 1);
        initViews();
        initRecycler();
    }

    /**
     * Unlike the resume path, this clears the rows at once; without a network, the emptied list is
     * redrawn and the spinner stopped.
     */
    @Override
    public void onRefresh() { // 触发下拉刷新
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        wpList.clear();
        if (NetworkUtil.isConnected(this)) {
            loadData();
        } else {
            loading = false;
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the list from page 1.
        checkNetworkAndRefresh();
    }
}
