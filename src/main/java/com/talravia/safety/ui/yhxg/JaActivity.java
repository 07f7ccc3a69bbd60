/*
 * Shows closure-award hidden-danger records 20 per page, fetched through
 * UserRequest.requestDeptStaterList, and opens AqyhDetailActivity when a row is tapped. Loading
 * works like the department list above: onResume and swipe-to-refresh reset page to 1, the scroll
 * listener requests later pages, and each reply is applied by a Handler created in loadList. Each
 * loadList call takes a new number from requestId, and its Handler drops any reply once a newer
 * request has started, so only the latest reply changes the list, page and loading flag. There is
 * no handover action on this screen.
 */
package com.talravia.safety.ui.yhxg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.AqyhInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.ListDividerDecoration;

import app.adapter.HiddenDangerAdapter;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import app.util.UserRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 隐患整改-结案奖励
 */
public class JaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private HiddenDangerAdapter adapter;

    private List<AqyhInfo> aqyhList = new ArrayList<>();

    private int page = 1;
    private int total = 0;
    private boolean loading = false;
    /**
     * Increases by one per loadList call. Example: a refresh starts request 1 and a swipe starts
     * request 2 before it returns; the reply to 1 finds 1 != 2 and is dropped.
     */
    private int requestId = 0;

    private ProgressDialog progressDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yhcl;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("结案奖励");
        rightMenu.setVisibility(View.GONE);

        initViews();
        initRecycler();
    }

    @SuppressLint("HandlerLeak")
    private void loadList() {
        final int id = ++requestId;
        Handler mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A dropped reply does not reset loading or the spinner; the newest request's
                // reply does that.
                if (id != requestId)
                    return;
                List<AqyhInfo> templist = new ArrayList<AqyhInfo>();
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            String json = msg.obj.toString();
                            Map<String, String> maps = JsonUtil.parseResultMap(json);
                            // A reply without code "1" leaves templist empty and page unchanged;
                            // parse errors are caught with no message shown.
                            if (maps.get("code").equals("1")) {
                                templist = JsonUtil.parseList(maps.get("data"), AqyhInfo.class);

                                // Only the first page resets the rows and total, so later pages
                                // append.
                                if (page == 1) {
                                    aqyhList.clear();
                                    total = Integer.parseInt(maps.get("total"));
                                }
                                page++;
                            }

                        } catch (Exception e) {
                        }
                    }

                }
                // Reached for every response to the latest request. On failure templist is empty and the rows stay as
                // they were.
                loading = false;

                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                aqyhList.addAll(templist);
                adapter.notifyDataSetChanged();
                if (aqyhList.size() > 0)
                    emptyView.setVisibility(View.GONE);
                else
                    emptyView.setVisibility(View.VISIBLE);
            }
        };

        // Asks for page number page with a page size of 20, the same size the load-more check
        // multiplies by.
        UserRequest.requestDeptStaterList(page, 20, "4", "0", "1", mainHandler);
    }

    private void initRecycler() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        adapter = new HiddenDangerAdapter(aqyhList, this);
        adapter.setFooterLayout(R.layout.layout_footer);  // 设置底部加载进度条布局文件
        adapter.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent intent = new Intent(JaActivity.this, AqyhDetailActivity.class);
                // 向Activity传递对象要使用Serializable
                intent.putExtra("AqyhInfo", (Serializable) aqyhList.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        /*添加RecyclerView的滚动监听，处理加载更多数据*/
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore() {
                if (!loading && aqyhList.size() < total) {
                    adapter.setFooterVisibility(View.VISIBLE);
                    // Same rule as the department list: (page-1)*20 must equal the loaded row
                    // count, so a page shorter than 20 stops further requests.
                    if (aqyhList.size() == (page - 1) * 20) {
                        loading = true;
                        loadList();
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed while a request is outstanding.
                if (loading)
                    return true;
                else
                    return false;
            }
        });
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_nodata);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    private void refreshData() {
        // The current rows stay visible until page 1 arrives and the handler clears them.
        refreshLayout.post(new Runnable() { // 触发自动刷新
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(JaActivity.this)) {
                    loading = true;
                    page = 1;
                    refreshLayout.setRefreshing(true);
                    loadList();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(JaActivity.this, "请检查网络连接！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        // The adapter is told of the cleared list only in the offline branch; online,
        // notifyDataSetChanged runs when the reply arrives.
        aqyhList.clear();
        if (NetworkUtil.isNetworkAvailable(JaActivity.this)) {
            loadList();
        } else {
            refreshLayout.setRefreshing(false);
            loading = false;
            adapter.notifyDataSetChanged();
            Toast.makeText(JaActivity.this, "请检查网络连接！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() { // 进入页面数据刷新
        super.onResume();
        // Every return to this screen, including from the detail page, reloads from page 1.
        refreshData();
    }
}
