/*
 * Shows the current user's item records as a paged, pull-to-refresh list loaded from
 * "UserHandler.ashx", and lets the user take or return an item by long-pressing it. Each load runs
 * through loadList, whose handler parses the reply, appends rows to wplqList, advances page and
 * tells the adapter to redraw. The fields page, total and loading are shared by the refresh paths,
 * the load-more scroll listener and that handler, and together decide when the next page is
 * requested. afterViewsInit must call findViews before setupRecyclerView, because setup uses the
 * views and takeItem and returnItem use the progress dialog that findViews creates.
 */
package com.talravia.safety.ui.wplq;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.talravia.popmenu.PopMenu;
import com.talravia.popmenu.PopMenuItem;
import com.talravia.safety.bean.wplq.WplqInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.WplqAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WplqListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView noDataView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private PopMenu popupMenu;
    private WplqAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only ever cleared or appended to, never
     * reassigned; the adapter sees changes after notifyDataSetChanged.
     */
    private List<WplqInfo> wplqList = new ArrayList<>();
    /**
     * page is the 1-based page to request next, and total comes only from a page-1 reply and caps
     * load-more. With total 23 and pageSize 10, pages 1, 2 and 3 bring 10, 10 and 3 rows, and at
     * 23 rows load-more stops.
     */
    private int page = 1, pageSize = 10, total = 0;
    /**
     * Set while a request is in flight so that no second list request overlaps it; the touch
     * listener on the list also reads it.
     */
    private boolean loading = false;
    private ProgressDialog progressDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bmyh;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("工会物品借领信息");
        rightMenu.setText("添加");
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setOnClickListener(view -> {
            // The menu is built on the first tap and reused for later taps.
            if (popupMenu == null) {
                popupMenu = new PopMenu(this);
                popupMenu.setOnItemClickListener((parent, itemView, position, id, menuItem) -> {
                    switch (menuItem.getId()) {
                        case 1:
                            // Menu item id 1 opens WpjyActivity with FLAG 1, and id 2 opens it
                            // with FLAG 2.
                            startActivity(new Intent(this, WpjyActivity.class).putExtra("FLAG", 1));
                            break;
                        case 2:
                            startActivity(new Intent(this, WpjyActivity.class).putExtra("FLAG", 2));
                            break;
                    }
                });
                List<PopMenuItem> list = new ArrayList<>();
                list.add(new PopMenuItem(1, "借用"));
                list.add(new PopMenuItem(2, "领取"));
                popupMenu.setItems(list);
            }
            popupMenu.show(view);
        });
        findViews();
        setupRecyclerView();
    }

    @Override
    public void onRefresh() {
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        wplqList.clear();

        if (NetworkUtil.isNetworkAvailable(this)) {
            loadList();
        } else {
            loading = false;
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes back to the foreground, so changes made
        // in the screens it opens appear on return.
        refreshList();
    }

    private void refreshList() {
        // Queued on the view's message queue, so it runs after onResume returns. The old rows stay
        // on screen until a successful page-1 reply clears them in the handler.
        refreshLayout.post(() -> {
            if (NetworkUtil.isNetworkAvailable(this)) {
                loading = true;
                page = 1;
                refreshLayout.setRefreshing(true);
                loadList();
            } else {
                refreshLayout.setRefreshing(false);
                Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void loadList() {
        @SuppressLint("HandlerLeak")
        Handler loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Starts empty so that failed or rejected replies append nothing, while the common
                // steps below still reset the spinner and loading.
                List<WplqInfo> whptList = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        // A missing code key throws a NullPointerException here, which the catch
                        // below turns into a toast; any code other than "1" leaves page unchanged,
                        // so the next attempt asks for the same page.
                        if (resultMap.get("code").equals("1")) {
                            whptList = JsonUtil.parseList(resultMap.get("data"), WplqInfo.class);
                            // A first-page reply replaces the list and sets total; later pages
                            // only append.
                            if (page == 1) {
                                wplqList.clear();
                                total = Integer.parseInt(resultMap.get("total"));
                            }
                            // After page 1 returns 10 rows, page becomes 2 and the list size 10
                            // equals (2-1)*10, which is the condition onLoadMore checks.
                            page++;
                        }
                    } catch (Exception ex) {
                        showToast("网络开小差了，请稍候重试！");
                    }
                }

                // These steps run for every outcome, so the spinner and the footer are always
                // cleared.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                wplqList.addAll(whptList);
                adapter.notifyDataSetChanged();

                // The no-data text shows only when the list is still empty after this reply.
                if (wplqList.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };

        RequestParams requestParams = new RequestParams();
        requestParams.add("action", "borrowesSeachList");
        requestParams.add("page", String.valueOf(page));
        requestParams.add("size", String.valueOf(pageSize));
        requestParams.add("q", "");
        requestParams.add("userid", AppPrefs.getCurrentUser().getId());
        requestParams.add("stater", "");

        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), loadHandler);
    }

    /**
     * Sends action "borrowesback" with the item's ID under the progress dialog. On code "1" it
     * shows the server message and reloads from page 1, on any other code it only shows the
     * message, and it dismisses the dialog in every branch.
     */
    private void returnItem(WplqInfo item) {
        progressDialog.show();

        @SuppressLint("HandlerLeak")
        Handler deleteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if (resultMap.get("code").equals("1")) {
                            showToast(resultMap.get("msg"));
                            refreshList();
                        } else {
                            showToast(resultMap.get("msg"));
                        }
                    } catch (Exception ex) {
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
                progressDialog.dismiss();
            }
        };

        RequestParams requestParams = new RequestParams();
        requestParams.add("action", "borrowesback");
        requestParams.add("ID", item.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), deleteHandler);
    }

    /**
     * Matches returnItem except that it sends action "borrowestake".
     */
    private void takeItem(WplqInfo item) {
        progressDialog.show();

        @SuppressLint("HandlerLeak")
        Handler takeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if (resultMap.get("code").equals("1")) {
                            showToast(resultMap.get("msg"));
                            refreshList();
                        } else {
                            showToast(resultMap.get("msg"));
                        }
                    } catch (Exception ex) {
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
                progressDialog.dismiss();
            }
        };

        RequestParams requestParams = new RequestParams();
        requestParams.add("action", "borrowestake");
        requestParams.add("ID", item.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), takeHandler);
    }

    private void setupRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        adapter = new WplqAdapter(wplqList, this);
        adapter.setFooterLayout(R.layout.layout_footer);

        // Opens a screen for the tapped row; the row's adapter position is read from the view's
        // tag.
        adapter.setItemClickListener(v -> {
            int position = (int) v.getTag();
            // Positions at or past the end of wplqList are ignored.
            if (position >= wplqList.size()) return;

            // Rows whose stater is "0" open WpjyActivity, and every other value opens
            // WpjyDetailActivity; both receive the row under the key "WplqInfo".
            Intent i = wplqList.get(position).getStater().equals("0") ? new Intent(this, WpjyActivity.class) : new Intent(this, WpjyDetailActivity.class);
            startActivity(i.putExtra("WplqInfo", wplqList.get(position)));
        });
        adapter.setItemLongClickListener(v -> {
            int position = (int) v.getTag();
            String str;
            // Only stater "1" (take) and stater "2" (return) get a confirmation dialog; long
            // presses on rows with other values do nothing.
            if (wplqList.get(position).getStater().equals("1")) {
                str = "您确定要取走物品吗？";
            } else if (wplqList.get(position).getStater().equals("2")) {
                str = "您确定要归还物品吗？";
            } else return;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.flight_icon_info_red);
            builder.setTitle("提示");
            builder.setMessage(str);
            builder.setPositiveButton(R.string.btn_ok, (dialogInterface, i) -> {
                // stater is read again when OK is pressed, so a "1" row calls takeItem and any
                // other value calls returnItem.
                if (wplqList.get(position).getStater().equals("1")) {
                    takeItem(wplqList.get(position));
                } else {
                    returnItem(wplqList.get(position));
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, (dialogInterface, i) -> dialogInterface.dismiss());
            builder.show();
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Nothing is requested while a load is running or once every row counted in total
                // is loaded.
                if (loading || wplqList.size() >= total)
                    return;

                adapter.setFooterVisibility(View.VISIBLE);
                // only request the next page once the current one has fully arrived
                if (wplqList.size() == (page - 1) * pageSize) {
                    // For example, after two full pages page is 3 and the size 20 equals (3-1)*10,
                    // so page 3 is requested; had page 2 brought only 7 rows, the size 17 would
                    // not match and no request would be sent.
                    loading = true;
                    loadList();
                }
            }
        });

        recyclerView.setOnTouchListener((view, motionEvent) -> {
            // Returning true consumes the touch, so scrolling and taps on the list are blocked
            // until the handler clears loading.
            return loading;
        });
    }

    private void findViews() {
        noDataView = findViewById(R.id.tv_nodata);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        // Created once here and shared by takeItem and returnItem, which show and dismiss it
        // around their requests.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }
}
