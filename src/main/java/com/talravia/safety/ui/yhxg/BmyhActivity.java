/*
 * Shows a paged, pull-to-refresh list of hazard records filtered by the status in the "YhhzInfo"
 * extra, and opens a detail screen for a tapped row. onResume posts startRefresh, which resets to
 * page 1 and calls requestList. Scrolling to the end calls onLoadMore, which asks for the next
 * page only while every page fetched so far came back full. Requests and their Handler callbacks
 * run on the main thread and share pageIndex, totalCount, loading and requestSeq. Responses append
 * into aqyhInfoList, the same list the adapter displays, and touches on the list are swallowed
 * while loading is true.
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
import com.talravia.safety.bean.YhhzInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.HiddenDangerAdapter2;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import app.util.UserRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BmyhActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    TextView emptyText;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private HiddenDangerAdapter2 adapter;

    private List<AqyhInfo> aqyhInfoList = new ArrayList<>();
    /**
     * Next page to request, counting from 1; it advances only after a response with code "1", so a
     * failed page is asked for again with the same index.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size; together with pageIndex it tells whether the last page came back full.
     */
    private int pageSize = 10;
    /**
     * Server-side row count, read only from the page-1 response; it starts at 0, so onLoadMore
     * does nothing until a first page has arrived.
     */
    private int totalCount = 0;
    /**
     * Set before each request and cleared by its handler; it keeps requests from overlapping and
     * makes the touch listener consume events.
     */
    private boolean loading = false;
    /**
     * Incremented per request; only the response to the latest request is applied.
     */
    private int requestSeq = 0;

    private ProgressDialog progressDialog = null;

    /**
     * The status filter; its getStater() value is sent with every list request.
     */
    private YhhzInfo yhhzInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bmyh;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("部门隐患信息");
        rightMenu.setVisibility(View.GONE);

        // A failure while reading the extra or setting up the views shows the same toast and
        // closes the screen.
        try {
            yhhzInfo = (YhhzInfo) this.getIntent().getSerializableExtra("YhhzInfo");
            if (yhhzInfo == null) {
                Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                finish();
            }
            findViews();
            setupRecyclerView();
        } catch (Exception e) {
            Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void findViews() {
        emptyText = findViewById(R.id.tv_nodata);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private void requestList() {
        // Runs on the main thread. A response to a superseded request is ignored; otherwise,
        // whatever the outcome, it clears loading, the spinner and the
        // footer, so a failed or malformed response still unblocks touches and paging.
        final int seq = ++requestSeq;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Drops stale replies: after two quick refreshes, the first reply carries seq 1
                // while requestSeq is 2, so it is ignored.
                if (seq != requestSeq) return;
                List<AqyhInfo> items = new ArrayList<>();
                // Only what == 1 with a body is parsed; any other outcome leaves items empty, so
                // the list is unchanged but the flags below are still reset.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            items = JsonUtil.parseList(map.get("data"), AqyhInfo.class);
                            // startRefresh does not clear the old rows, so they stay visible until
                            // the new first page replaces them here.
                            if (pageIndex == 1) {
                                aqyhInfoList.clear();
                                totalCount = Integer.parseInt(map.get("total"));
                            }
                            pageIndex++;
                        }
                    } catch (Exception ex) {
                    }
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                // On a failed or rejected reply items is empty, so nothing is appended.
                aqyhInfoList.addAll(items);
                adapter.notifyDataSetChanged();

                if(aqyhInfoList.size() > 0){
                    emptyText.setVisibility(View.GONE);
                }else{
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        };

        // pageIndex is read when the request is sent; the two "0" arguments are fixed for this
        // screen.
        UserRequest.requestDeptStaterList(pageIndex, pageSize, yhhzInfo.getStater(), "0", "0", handler);
    }

    private void setupRecyclerView() {
        //设置刷新按钮颜色
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //优化RecycleView性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        adapter = new HiddenDangerAdapter2(aqyhInfoList, this);
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setOnItemClickListener(new HiddenDangerAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(BmyhActivity.this, AqyhDetailActivity.class);
                // pos indexes aqyhInfoList directly, and the record is passed under the key
                // "AqyhInfo".
                intent.putExtra("AqyhInfo", (Serializable) aqyhInfoList.get(pos));
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);

        // 上拉加载更多
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Stops when a request is in flight or every row reported by totalCount is already
                // in the list.
                if (loading || aqyhInfoList.size() >= totalCount) return;
                adapter.setFooterVisibility(View.VISIBLE);
                // Example: after two full pages pageIndex is 3 and the list holds 20 = (3 - 1) *
                // 10 rows, so page 3 is requested. If page 2 had returned only 7 rows, 17 would
                // not match and no request would be made.
                if (aqyhInfoList.size() == (pageIndex - 1) * pageSize) {
                    loading = true;
                    requestList();
                }
            }
        });

        // 只有在不加载过程中才处理滑动事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while a request is pending.
                return loading ? true : false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Unlike startRefresh, a pull empties the list at once, before the request is sent.
        loading = true;
        pageIndex = 1;
        adapter.setFooterVisibility(View.GONE);
        aqyhInfoList.clear();
        adapter.notifyDataSetChanged();

        if (NetworkUtil.isNetworkAvailable(this)) {
            requestList();
        } else {
            // Offline: clears the spinner and loading so that the list stays usable.
            refreshLayout.setRefreshing(false);
            loading = false;
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    private void startRefresh() {
        // Posted so that it runs after the current main-thread work, once refreshLayout is
        // attached and can show its spinner.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(BmyhActivity.this)) {
                    loading = true;
                    pageIndex = 1;
                    refreshLayout.setRefreshing(true);
                    requestList();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(BmyhActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1, so changes made on the detail screen are
        // shown.
        startRefresh();
    }

}
