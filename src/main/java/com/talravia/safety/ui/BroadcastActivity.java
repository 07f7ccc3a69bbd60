/*
 * Paged list of announcement broadcasts with pull-to-refresh and scroll-to-load-more.
 * loadBroadcasts requests page `page` of 20 items through UserRequest, and a Handler merges the
 * reply into broadcastList. The refresh, scroll and touch listeners share the fields page, total,
 * loading and broadcastList. onResume reloads from page 1 each time the screen is shown. A scroll
 * near the end fetches the next page only when the list holds exactly the pages loaded so far.
 */
package com.talravia.safety.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import com.talravia.safety.bean.BroadcastInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.BroadcastAdapter;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import app.util.UserRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BroadcastActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView noDataView;
    /**
     * This is the same list object handed to the adapter. It is changed in place and followed by
     * notifyDataSetChanged, and never replaced.
     */
    private List<BroadcastInfo> broadcastList = new ArrayList<>();
    private BroadcastAdapter adapter;
    /**
     * page is the next page to request and starts at 1. total is the item count taken from the
     * page-1 reply.
     */
    private int page = 1;
    private int total = 0;
    /**
     * While set, loading blocks further load-more requests and makes the touch listener swallow
     * touches on the list.
     */
    private boolean loading = false;
    private ProgressDialog progressDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broadcast;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("公告广播");
        rightMenu.setVisibility(View.GONE);
        bindViews();
        setupList();
    }

    @SuppressLint("HandlerLeak")
    private void loadBroadcasts(){
        // The Handler binds to the looper of the calling thread. Every caller here runs on the
        // main thread, so the reply is merged on the UI thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<BroadcastInfo> tempList = new ArrayList<>();
                // Only what 1 with a non-null obj is parsed. Any other message, or a parse error,
                // still runs the reset below with an empty tempList, so the spinner and footer are
                // cleared.
                if (msg.what ==  1 && msg.obj != null) {
                    try {
                        String string = msg.obj.toString();
                        Map<String, String> map= JsonUtil.parseResultMap(string);
                        if(map.get("code").equals("1")){
                            String data = map.get("data");
                            tempList = JsonUtil.parseList(data,BroadcastInfo.class);
                            // The list is cleared when the reply arrives, not when the request is
                            // sent. This keeps old items visible during an autoRefresh. total is
                            // read only from page 1.
                            if(page == 1){
                                broadcastList.clear();
                                total = Integer.parseInt(map.get("total"));
                            }
                            // page advances only on code "1". A failed reply leaves page
                            // unchanged, so the next load retries the same page.
                            page++;
                        }
                    } catch (Exception e) {
                    }
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                broadcastList.addAll(tempList);
                adapter.notifyDataSetChanged();
                if(broadcastList.size() > 0){
                    noDataView.setVisibility(View.GONE);
                }else{
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The page size 20 must match the 20 used in the page check in onLoadMore.
        UserRequest.requestAllReports(page,20,handler);
    }

    private void setupList(){
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        adapter = new BroadcastAdapter(broadcastList,this);
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setOnItemClickListener(new BroadcastAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Example: total is 45, two pages are loaded, so the list has 40 and page is 3.
                // Since 40 equals (3-1)*20, page 3 is requested, after which the list has 45 and
                // loading stops. If an earlier page came back short, say 35 items after two pages,
                // the equality fails and no request is made.
                if(!loading && broadcastList.size() < total ) {
                    adapter.setFooterVisibility(View.VISIBLE);
                    if(broadcastList.size() == (page-1)*20) {
                        loading = true;
                        loadBroadcasts();
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch while a request is in flight stops the list from scrolling
                // until the reply clears the flag.
                if(loading){
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    private void bindViews(){
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    private void autoRefresh(){
        // Runs on the main thread through the view's queue. When offline, it only shows a toast
        // and never changes page or the list.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if(!NetworkUtil.isConnected(BroadcastActivity.this)) {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(BroadcastActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }else{
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    loadBroadcasts();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoRefresh();
    }

    @Override
    public void onRefresh() {
        //刷新
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        broadcastList.clear();
        if(!NetworkUtil.isConnected(this)) {
            loading = false;
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            Toast.makeText(BroadcastActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
        else
            loadBroadcasts();
    }

}
