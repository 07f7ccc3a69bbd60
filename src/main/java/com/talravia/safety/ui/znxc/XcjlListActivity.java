/*
 * Lists the inspection points (XcdInfo) of one inspection record and one node. The rows are
 * fetched from UserHandler.ashx with action getpatorldetail, with pull-to-refresh and a load-more
 * check on scroll. afterViewsInit reads XcjlInfo and LogisticsInfoBean, finishes if either is
 * missing, then runs initViews and setupRecyclerView. The first load comes from onResume via
 * refreshData. The reply handler, onLoadMore, onRefresh and refreshData share pageNum, totalCount,
 * loading and xcdList; loading keeps a second request from starting. Tapping a row opens
 * XcjlDetailActivity with that point and the record.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.LogisticsInfoBean;
import com.talravia.safety.bean.XcdInfo;
import com.talravia.safety.bean.XcjlInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.XcdAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//巡查记录列表
public class XcjlListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    private XcjlInfo xcjlInfo;
    private LogisticsInfoBean logisticsInfo;

    // 查询
    EditText queryEdit;
    ImageButton clearButton;
    TextView emptyView;

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private XcdAdapter xcdAdapter;
    private List<XcdInfo> xcdList = new ArrayList<XcdInfo>();

    /**
     * pageNum is the next page number: it starts at 1 and goes up by one after each successful
     * reply. totalCount is read only from a page-1 reply and caps load-more.
     */
    private int pageNum = 1;
    private int totalCount = 0;
    String keyword;
    //  加载状态，true:数据正在加载、false:数据加载完成
    private boolean loading = false;

    private ProgressDialog progressDialog = null;

    @SuppressLint("HandlerLeak")
    private void loadList() {
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // tempList stays empty on any failure, so such a reply adds no rows.
                List<XcdInfo> tempList = new ArrayList<XcdInfo>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            tempList = JsonUtil.parseList(map.get("data"), XcdInfo.class);
                            // On a page-1 reply the list is cleared here, so a refresh replaces
                            // the rows. If "total" is missing or not numeric, parseInt throws
                            // after tempList was filled. The toast then shows, pageNum stays at 1,
                            // and the parsed rows are still added below.
                            if (pageNum == 1) {
                                xcdList.clear();
                                totalCount = Integer.parseInt(map.get("total"));
                            }
                            // A reply whose code is not "1" leaves pageNum unchanged and shows no
                            // toast, so the same page number is asked for next time.
                            pageNum++;
                        }
                    } catch (Exception e) {
                        showToast("加载数据失败！");
                    }
                }
                // loading and the spinner are reset on every reply, success or failure, so a later
                // refresh or load-more can start.
                loading = false;
                refreshLayout.setRefreshing(false);

                xcdAdapter.setFooterVisibility(View.GONE);
                xcdList.addAll(tempList);
                xcdAdapter.notifyDataSetChanged();

                // The empty view depends on the whole list, not the last page. For example, a
                // first page with zero rows shows it.
                if (xcdList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getpatorldetail");
        // The record is sent by its ID as patorlid, and the node by the LogisticsInfoBean ID as
        // NODEID.
        params.add("patorlid", xcjlInfo.getID());
        params.add("NODEID", logisticsInfo.getID());

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);
    }

    private void setupRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        // The adapter shares xcdList, so the handler's clear and addAll followed by
        // notifyDataSetChanged update the rows.
        xcdAdapter = new XcdAdapter(xcdList, XcjlListActivity.this);
        xcdAdapter.setFooterLayout(R.layout.layout_footer);
        xcdAdapter.setItemClickListener(new XcdAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(XcjlListActivity.this, XcjlDetailActivity.class);
                // The row is passed under "XcdInfo" and the record under "XcjlInfo", the keys
                // XcjlDetailActivity reads.
                intent.putExtra("XcdInfo", (Serializable) xcdList.get(position));
                intent.putExtra("XcjlInfo", xcjlInfo);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(xcdAdapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // 当请求加载时，直接返回
                if (loading) {
                    return;
                }
                // More rows are expected only while the loaded count is below totalCount. For
                // example, with 40 of 45 loaded the footer shows; with 45 of 45 nothing happens.
                if (xcdList.size() < totalCount) {
                    xcdAdapter.setFooterVisibility(View.VISIBLE);
                } else {
                    return;
                }
                // 判断当前列表数据与待加载数据的下标是否一致，相等则请求新数据
                if (xcdList.size() == (pageNum - 1) * 20) {
                    // This assumes 20 rows per page. After two full pages pageNum is 3 and the
                    // list holds 40 rows, so 40 == (3-1)*20 and the next load starts. A short page
                    // such as 35 rows never matches, so no further load is started.
                    loading = true;
                    loadList();
                }
            }
        });

        // Returning true consumes every touch while loading, so the list cannot be scrolled or
        // tapped mid-request.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loading) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_nodata);

        titleView.setText(logisticsInfo.getNAME() + "巡查情况");
        // The search bar is hidden, but its listeners below are still set up.
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        // 搜索框
        queryEdit = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button shows only while the box has text. INVISIBLE keeps its space so
                // the box does not shift.
                if (charSequence.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                    // The trimmed text is stored as keyword before a reload from page 1.
                    keyword = queryEdit.getText().toString().trim();
                    refreshData();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryEdit.getText().clear();
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                // Clearing empties the box and keyword but does not reload the list.
                keyword = "";
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

        progressDialog = new ProgressDialog(XcjlListActivity.this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    /**
     * The work is posted to refreshLayout's queue, and the network is checked first. When offline,
     * the spinner is stopped and a toast is shown, and no request is sent.
     */
    private void refreshData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(XcjlListActivity.this)) {
                    // loading and pageNum are set before the request, so the reply is treated as
                    // page 1 and clears the old rows there.
                    loading = true;
                    pageNum = 1;
                    refreshLayout.setRefreshing(true);
                    loadList();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(XcjlListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("巡查情况");
        rightMenu.setVisibility(View.GONE);

        xcjlInfo = (XcjlInfo) getIntent().getSerializableExtra("XcjlInfo");
        logisticsInfo = (LogisticsInfoBean) getIntent().getSerializableExtra("LogisticsInfoBean");

        if (xcjlInfo == null || logisticsInfo == null) {
            showToast("加载信息失败！");
            finish();
            return;
        }

        initViews();
        setupRecyclerView();
    }

    @Override
    public void onRefresh() {
        // Unlike refreshData, a swipe clears xcdList and hides the footer at once. The spinner is
        // already showing from the gesture.
        if (NetworkUtil.isNetworkAvailable(XcjlListActivity.this)) {
            loading = true;
            pageNum = 1;
            xcdAdapter.setFooterVisibility(View.GONE);
            xcdList.clear();
            loadList();
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(XcjlListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including the first start and coming back from the detail
        // page, reloads from page 1.
        refreshData();
    }
}
