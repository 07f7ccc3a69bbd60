/*
 * Shows the current user's improvement proposals in a paged RecyclerView with pull-to-refresh and
 * load-more, filtered by a TYPE taken from the GSLX extra (default "1"). loadData posts one page
 * request, and its Handler appends the rows and advances page; on page 1 it also replaces the list
 * and records total. onRefresh, autoRefresh and the scroll listener decide when loadData runs and
 * set isLoading. Tapping a row opens one of two detail screens depending on its state. Delete is
 * allowed only for state "1": it asks for confirmation, posts the deletion and reloads from page
 * 1, and onResume reloads whenever the screen returns.
 */
package com.talravia.safety.ui.gszdy;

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
import com.talravia.safety.bean.TianInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;

import app.adapter.ReportAdapter;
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
 * 我的建议
 */
public class WdgsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    TextView noDataView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private ReportAdapter adapter;
    private List<TianInfo> dataList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. The loadData Handler increments it after each
     * successful reply, so after two pages it is 3.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Row count reported by the server with the page 1 reply; load-more stops requesting once
     * dataList reaches it.
     */
    private int total = 0;
    /**
     * True from the start of a load until its Handler runs. It blocks extra load-more requests and
     * makes the touch listener report touches as handled.
     */
    private boolean isLoading = false;
    private ProgressDialog progressDialog = null;
    /**
     * Sent as the TYPE filter; afterViewsInit replaces it with the GSLX extra when that extra is
     * present.
     */
    private String type = "1";

    /**
     * position is captured when the confirm dialog opens. On success the local list drops that
     * index and the list reloads from page 1.
     */
    private void deleteItem(final int position) {
        progressDialog.show();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        if (result.get("code").equals("1")) {
                            // The row is dropped and redrawn at once. autoRefresh then resets page
                            // to 1, so the next reply replaces the whole list.
                            dataList.remove(position);
                            adapter.notifyDataSetChanged();
                            autoRefresh();

                        } else {
                            Toast.makeText(WdgsActivity.this, result.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(WdgsActivity.this, "删除提案信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every message, so the dialog closes whatever the outcome.
                progressDialog.dismiss();
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "delImproveBOE");
        // The id comes from the row at position in dataList at the moment the request is built.
        params.add("id", dataList.get(position).getID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);

    }

    private void loadData() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Rows are collected in tmpList and appended only after the flags are reset, so a
                // failed or unparsable reply appends nothing but still stops the spinner and hides
                // the footer.
                final List<TianInfo> tmpList = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        if (result.get("code").equals("1")) {
                            List<TianInfo> list = JsonUtil.parseList(result.get("data"), TianInfo.class);
                            tmpList.addAll(list);
                            // Only the page 1 reply clears dataList and sets total, so a refresh
                            // replaces the list while later pages append to it.
                            if (page == 1) {
                                dataList.clear();
                                total = Integer.parseInt(result.get("total"));
                            }
                            // page advances only on code "1"; after a failure it stays the same,
                            // so the next load asks for the same page again.
                            page++;
                        }
                    } catch (Exception e) {
                    }
                }
                isLoading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                dataList.addAll(tmpList);
                adapter.notifyDataSetChanged();
                if (dataList.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };

        // page and type are read when the request is built, so callers set page before calling
        // loadData.
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "seachImproveBOE");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("page", String.valueOf(page));
        params.add("size", String.valueOf(pageSize));
        params.add("q", "");
        params.add("TYPE", type);

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);

    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        adapter = new ReportAdapter(dataList, this);
        adapter.setFooterLayoutId(R.layout.layout_footer);
        adapter.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // Positions beyond the last data row are ignored.
                if (position > dataList.size() - 1) {
                    return;
                }
                Intent intent;
                // State "1" opens GsDetailActivity and any other state opens BmgsDetailActivity;
                // the whole row is passed as the Serializable extra "TianInfo".
                if (dataList.get(position).getStater().equals("1")) {
                    intent= new Intent(WdgsActivity.this, GsDetailActivity.class);
                }else {
                    intent = new Intent(WdgsActivity.this, BmgsDetailActivity.class);
                }
                intent.putExtra("TianInfo", (Serializable) dataList.get(position));
                startActivity(intent);
            }
        });

        adapter.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = (Integer) v.getTag();
                if (position > dataList.size() - 1) {
                    return;
                }
                // Only rows in state "1" can be deleted; any other state gets the already-accepted
                // toast and no dialog.
                if (!dataList.get(position).getStater().equals("1")) {
                    Toast.makeText(WdgsActivity.this, "本提案已受理，不能删除！", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(WdgsActivity.this);
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("您确定要删除吗？");
                builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem(position);
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // A page is requested only when nothing is loading, fewer than total rows are
                // shown, and every page so far was full. With pageSize 15 and page 3, dataList
                // must hold exactly (3 - 1) * 15 = 30 rows. A short last page, e.g. 25 rows, fails
                // that check and no request is made.
                if (!isLoading && dataList.size() < total) {
                    adapter.setFooterVisibility(View.VISIBLE);
                    if (dataList.size() == (page - 1) * pageSize) {
                        isLoading = true;
                        loadData();
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //刷新的时候拦截滑动事件
                if (isLoading) {
                    // Returning true marks the touch as handled by this listener for as long as
                    // isLoading is set.
                    return true;
                }
                return false;
            }
        });
    }

    private void findViews() {

        noDataView = (TextView) findViewById(R.id.tv_nodata);

        // The add menu offers two choices: index 0 opens TjBldActivity and index 1 opens
        // TjBldgsActivity.
        rightMenu.setOnClickListener(v -> {

            String[] items = {"不良点", "不良点改善"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, (dialog, which) -> {
                Intent intent;
                switch (which) {
                    case 0:
                        intent = new Intent(this, TjBldActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(this, TjBldgsActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            });
            builder.show();
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    private void autoRefresh() {
        // Posting to refreshLayout runs the reset on the UI thread after the work already queued.
        // isLoading and page = 1 are set before loadData reads page, so the reply clears and
        // replaces the list.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                page = 1;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wdjy;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("我的建议");
        rightMenu.setText("添加");
        rightMenu.setVisibility(View.VISIBLE);
        // When GSLX is present it becomes the TYPE filter; without it type stays "1".
        type = getIntent().getStringExtra("GSLX") == null ? "1" : getIntent().getStringExtra("GSLX");
        // findViews must run first, because initRecyclerView uses the recyclerView and
        // refreshLayout that it looks up.
        findViews();
        initRecyclerView();

    }

    @Override
    public void onRefresh() {
        isLoading = true;//适配器的点击事件不处理
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        // The list is empty until the page 1 reply arrives and fills it.
        dataList.clear();
        // When offline, the spinner is stopped and the already-cleared list is shown empty.
        if (NetworkUtil.isConnected(this)) {
            loadData();
        } else {
            isLoading = false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            noDataView.setVisibility(View.VISIBLE);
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
        // Reloads page 1 each time the screen resumes, including the first start and returns from
        // the add or detail screens.
        autoRefresh();
    }
}
