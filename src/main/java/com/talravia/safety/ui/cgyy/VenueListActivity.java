/*
 * Lists venues in a three-column grid, fetched twenty at a time through the seachvenue action.
 * afterViewsInit finds the views, then setupRecyclerView attaches the adapter and the scroll and
 * touch listeners and posts the first page-1 request. Each reply appends to venues, advances page
 * and clears the loading flag. Pull-to-refresh restarts from page 1, and scrolling near the end
 * asks for the next page. Tapping the fixed entry opens SharedBookstoreActivity, and tapping any
 * other entry opens TabLayoutActivity with the venue as the "VenueInfo" extra.
 */
package com.talravia.safety.ui.cgyy;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.VenueInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ItemListAdapter;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.VenueAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VenueListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView emptyView;

    private VenueAdapter adapter;
    /**
     * Holds the fixed entry at position 0, followed by the fetched venues in page order.
     */
    private List<VenueInfo> venues = new ArrayList<>();
    /**
     * Next page to request; it grows only after a reply whose code is "1".
     */
    private int page = 1;
    /**
     * Total reported by the server, read only from page-1 replies.
     */
    private int totalCount = 0;
    /**
     * True while a request is outstanding; it blocks further loads and swallows touches on the
     * list.
     */
    private boolean loading = false;

    private ProgressDialog progressDialog = null;

    @SuppressLint("HandlerLeak")
    private void loadVenues() {
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Stays empty when the message is not what == 1, the body is null, the code is not
                // "1" or parsing throws, so nothing is appended in those cases.
                List<VenueInfo> listnows = new ArrayList<>();
                switch (msg.what) {
                    case 1:
                        if (msg.obj == null) break;
                        try {
                            String jsonStr=msg.obj.toString();
                            Map<String, String> map = JsonUtil.parseResultMap(jsonStr);
                            if(map.get("code").equals("1")){
                                listnows = JsonUtil.parseList(map.get("data"), VenueInfo.class);
                                // A page-1 reply replaces the list. With a total of "45", replies
                                // of 20, 20 and 5 items give sizes 21, 41 and 46 and leave page at
                                // 4.
                                if(page==1){
                                    venues.clear();
                                    totalCount = Integer.parseInt(map.get("total"));
                                }
                                page++;
                            }
                        }catch (Exception e){}
                        break;
                    default:
                        break;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                // 列表为空时加入固定的共享书屋入口
                if(venues.size()==0){
                    VenueInfo info = new VenueInfo();
                    info.NAME = "共享书屋";
                    venues.add(info);
                }
                venues.addAll(listnows);
                adapter.setItems(venues);
                adapter.notifyDataSetChanged();
                if(venues.size()>0){
                    emptyView.setVisibility(View.GONE);
                }
                else{
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        RequestParams.Builder params = new RequestParams.Builder();
        params.add("action", "seachvenue");
        params.add("page", String.valueOf(page));
        params.add("size",String.valueOf(20));
        params.add("q", "");
        params.add("type", "");
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(),handler);
    }

    private void setupRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        GridLayoutManager gm = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new VenueAdapter(this);
        adapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                VenueInfo info = (VenueInfo)adapter.getItem(pos);
                // The choice is made by name, so a fetched venue with the same name would also
                // open SharedBookstoreActivity.
                if(info.getNAME().equals("共享书屋")){
                    Intent intent = new Intent(VenueListActivity.this, SharedBookstoreActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(VenueListActivity.this, TabLayoutActivity.class);
                    // The extra key must match the one TabLayoutActivity reads with
                    // getSerializableExtra.
                    intent.putExtra("VenueInfo",info);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(gm) {
            @Override
            public void onLoadMore() {
                if (loading){
                    return;
                }
                // More is requested only while fewer than totalCount items are held and the list
                // holds exactly the full pages loaded so far, so a short page stops further
                // loading. The fixed entry is not a fetched item, hence the - 1.
                if (venues.size() - 1 < totalCount
                        && venues.size() - 1 == (page - 1) * 20) {
                    // With 41 items held, page at 3 and a total of 45, 40 < 45 and 40 == 2 * 20
                    // both hold, so page 3 is requested.
                    loading = true;
                    loadVenues();
                }
            }

        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled or tapped
                // while a page is loading.
                if(loading){
                    return true;
                }
                return false;
            }
        });
        startRefresh();
    }

    private void findViews() {
        emptyView = findViewById(R.id.tv_nodata);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    /**
     * Posting to refreshLayout defers the work to that view's message queue, so the spinner is
     * switched on after the current setup call returns.
     */
    private void startRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isConnected(VenueListActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    loadVenues();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(VenueListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_venue_list;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("场馆预约");
        rightMenu.setVisibility(View.GONE);
        findViews();
        setupRecyclerView();
    }

    @Override
    public void onRefresh() {
        // venues is cleared before the request, so the handler's page-1 branch starts from an
        // empty list and re-adds the fixed entry. Without a connection, loading is reset and no
        // request is sent.
        loading = true;
        page = 1;
        venues.clear();
        if (NetworkUtil.isConnected(VenueListActivity.this)) {
            loadVenues();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(VenueListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
