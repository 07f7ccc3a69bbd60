/*
 * Shows a paged list of hidden-danger records for the current user's department, fetched 20 at a
 * time by POSTing to UserHandler.ashx, and lets the user open a record or hand it over to another
 * department. onResume (through refreshData) or a swipe (onRefresh) resets page to 1 and calls
 * loadList, whose Handler parses the reply, appends rows to aqyhList, advances page and reads
 * total from the first page. The scroll listener asks for the next page only when loading is false
 * and the rows loaded match the pages fetched. Handover runs in order: the row's button stores
 * selectedId, OrganActivity returns a department under request code 11, a dialog confirms, and
 * transfer posts it and reloads on success.
 */
package com.talravia.safety.ui.yhxg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.talravia.safety.ui.OrganActivity;

import app.adapter.HiddenDangerAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 隐患整改-待受理
 *
 */
public class DslActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound in initViews, which afterViewsInit calls before initRecycler because initRecycler
     * configures these views.
     */
    TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private HiddenDangerAdapter adapter;

    /**
     * The adapter is given this same instance, so rows are only changed in place with clear and
     * addAll and the list is never reassigned.
     */
    private List<AqyhInfo> aqyhList = new ArrayList<>();

    /**
     * Next page to request, 1-based; it advances only after a reply with code "1", so a failed
     * page is asked for again on the next scroll.
     */
    private int page = 1;
    private int total = 0;
    /**
     * True while a list request is outstanding; it blocks further load-more calls and touches on
     * the list.
     */
    private boolean loading = false;

    private ProgressDialog progressDialog = null;

    /**
     * ID of the row whose handover button was tapped; transfer sends it as "ID".
     */
    private String selectedId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yhcl;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("待受理");
        rightMenu.setVisibility(View.GONE);

        initViews();
        initRecycler();
    }

    @SuppressLint("HandlerLeak")
    private void loadList() {
        // The no-argument Handler uses the calling thread's Looper; loadList is only called from
        // UI callbacks, so replies are handled on the main thread.
        Handler mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<AqyhInfo> templist = new ArrayList<AqyhInfo>();
                // Any other what value skips parsing, so templist stays empty and only the spinner
                // and loading state are reset below.
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            String json = msg.obj.toString();
                            Map<String, String> maps = JsonUtil.parseResultMap(json);
                            // A reply without "code" makes get return null and equals throw, which
                            // the catch turns into the failure toast.
                            if (maps.get("code").equals("1")) {
                                templist = JsonUtil.parseList(maps.get("data"), AqyhInfo.class);

                                // Old rows are cleared here, when the first page arrives, so a
                                // reload from refreshData keeps showing them until new data is
                                // ready.
                                if (page == 1) {
                                    aqyhList.clear();
                                    total = Integer.parseInt(maps.get("total"));
                                }
                                // Example: after pages 1 and 2 succeed, page is 3 and load-more
                                // expects 40 rows already loaded.
                                page++;
                            }

                        } catch (Exception e) {
                            Toast.makeText(DslActivity.this, "加载失败，请稍后重试！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }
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
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getdptstaterhidd");
        params.add("page", String.valueOf(page));
        params.add("size", "20");
        params.add("stater", "1");
        params.add("dptid", AppPrefs.getCurrentUser().getDEPTID());
        params.add("flg", "1");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(),
                mainHandler);
    }

    @SuppressLint("HandlerLeak")
    private void transfer(String dptid){
        // The dialog is dismissed at the end of the handler whatever the reply was.
        progressDialog.show();
        Handler mainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            String json = msg.obj.toString();
                            Map<String, String> maps = JsonUtil.parseResultMap(json);
                            // On success the list reloads from page 1, so the handed-over record's
                            // row reflects its new state.
                            if (maps.get("code").equals("1")){
                                Toast.makeText(DslActivity.this,"移交成功！",Toast.LENGTH_SHORT).show();
                                // 刷新列表
                                refreshData();
                            }
                            else
                                Toast.makeText(DslActivity.this,"移交失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(DslActivity.this,"移交失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                progressDialog.dismiss();
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "uphiddendpt");
        params.add("ID", selectedId);
        params.add("todptid", dptid);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(),
                mainHandler);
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
                // The tag is read as an int index into aqyhList, so it must match the list order.
                int position = (int) v.getTag();
                Intent intent = new Intent(DslActivity.this, YhclDetailActivity.class);
                // 向Activity传递对象要使用Serializable
                intent.putExtra("AqyhInfo", (Serializable) aqyhList.get(position));
                startActivity(intent);
            }
        });
        adapter.setDeleteClickListener(new View.OnClickListener() { // 复用传办事件
            @Override
            public void onClick(View v) {
                // The ID is kept at tap time: the list reloads when OrganActivity returns, before
                // transfer() runs.
                selectedId = aqyhList.get((int) v.getTag()).getID();
                Intent intent = new Intent(DslActivity.this, OrganActivity.class);
                // Request code 11 is the only one onActivityResult acts on.
                startActivityForResult(intent, 11);
            }
        });
        recyclerView.setAdapter(adapter);

        /*添加RecyclerView的滚动监听，处理加载更多数据*/
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore() {
                // Example: total 45, 40 rows loaded, page 3; 40 equals (3-1)*20, so page 3 is
                // requested. If page 1 had returned only 18 rows, 18 is not 20, so the footer
                // shows but no request is made.
                if (!loading && aqyhList.size() < total) {
                    adapter.setFooterVisibility(View.VISIBLE);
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
                // Consuming every touch while loading stops scrolling and taps on rows until the
                // reply arrives.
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
        // Posting defers the work to the view's queue rather than running it inside onResume;
        // unlike onRefresh, it leaves the current rows in place.
        refreshLayout.post(new Runnable() { // 触发自动刷新
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(DslActivity.this)) {
                    loading = true;
                    page = 1;
                    refreshLayout.setRefreshing(true);
                    loadList();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(DslActivity.this, "请检查网络连接！",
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
        // A manual pull empties the list at once, whereas refreshData keeps rows until page 1
        // arrives.
        aqyhList.clear();
        adapter.notifyDataSetChanged();
        if (NetworkUtil.isNetworkAvailable(DslActivity.this)) {
            loadList();
        } else {
            refreshLayout.setRefreshing(false);
            // Resetting the flag offline lets load-more and touches work again, since no reply
            // will clear it.
            loading = false;
            Toast.makeText(DslActivity.this, "请检查网络连接！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            String selectName = intent.getStringExtra("SELECT_NAME") ;
            // Final so the confirm listener can pass this department ID to transfer along with the
            // stored selectedId.
            final String selectId = intent.getStringExtra("SELECT_ID");
            AlertDialog.Builder builder = new AlertDialog.Builder(DslActivity.this) ;
            builder.setIcon(R.mipmap.flight_icon_info_red) ;
            builder.setTitle("您确定要移交到[" + selectName + "]吗？") ;
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    transfer(selectId);
                }
            }) ;
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }) ;
            builder.show() ;
        }
        // Called for every request code, including results this screen ignores.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() { // 进入页面数据刷新
        super.onResume();
        // Runs on first show and on each return from YhclDetailActivity or OrganActivity, so the
        // list reloads from page 1 each time.
        refreshData();
    }
}
