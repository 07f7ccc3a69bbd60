/*
 * Lists patrol routes from the "UserHandler.ashx" endpoint in pages of 20, with keyword search,
 * pull-to-refresh, load-more on scroll, and per-row open, edit and delete. Every list request goes
 * through loadPatrolPaths. Its handler appends the returned rows to patrolPaths, which the adapter
 * also holds, and advances page. refreshData and onRefresh set page back to 1 before calling it.
 * The loading flag is set before a list request and cleared in the handler, which blocks load-more
 * and touch scrolling in between. onResume reloads from page 1, so returning from the detail, edit
 * or add screens shows current data.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.talravia.safety.bean.BmTotalInfo;
import com.talravia.safety.bean.PatrolPathInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.PatrolPathAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XlglActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private PatrolPathAdapter adapter;
    private List<PatrolPathInfo> patrolPaths = new ArrayList<PatrolPathInfo>();
    /**
     * Next page number to request. It starts at 1 and goes up only after a response with code "1",
     * so (page - 1) * 20 is the row count expected when every loaded page was full.
     */
    private int page = 1;
    /**
     * Read only from the page 1 response; onLoadMore stops asking for pages once the list reaches
     * it.
     */
    private int total = 0;//总计录数
    /**
     * True while a list request is in flight; onLoadMore and the touch listener check it, and the
     * load handler clears it.
     */
    private boolean loading = false;

    TextView noDataView;

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private ProgressDialog progressDialog = null;

    EditText queryEdit;
    ImageButton clearSearchButton;
    /**
     * Sent as the "q" parameter; set by the search action and emptied by the clear button.
     */
    String keyword = "";
    /**
     * Stays empty unless the screen was started with a BmTotalInfo extra; sent as "sdeptid".
     */
    String deptId = "";//计划所属部门ID

    @SuppressLint("HandlerLeak")
    private void deletePatrolPath(int position) {
        progressDialog.show();
        // The no-argument Handler binds to the calling thread's Looper; this method is called from
        // a dialog button on the main thread, so handleMessage can touch views.
        Handler deleteHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1 && null != msg.obj) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            patrolPaths.remove(position);
                            adapter.notifyDataSetChanged();
                            // Reloads from page 1, so the page arithmetic in onLoadMore holds again.
                            refreshData();
                        } else {
                            Toast.makeText(XlglActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(XlglActivity.this, "删除信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every outcome, including what != 1 or a null body, so the dialog never
                // stays on screen.
                progressDialog.dismiss();
            }
        };
        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "delPatrolPath");
        // The ID is read when the request is built; the delete listener has already checked that
        // position is inside the list.
        params.put("PathID", patrolPaths.get(position).getID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), deleteHandler);
    }


    @SuppressLint("HandlerLeak")
    private void loadPatrolPaths() {
        // The handler handles both first-page and later-page responses. page decides whether the
        // list is replaced or extended.
        Handler loadHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Starts empty, so a failed or unparsable response still reaches the reset code
                // below and appends nothing.
                List<PatrolPathInfo> tempPatrolPaths = new ArrayList<>();

                if (msg.what == 1 && null != msg.obj) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            tempPatrolPaths = JsonUtil.parseList(map.get("data"), PatrolPathInfo.class);
                            // The old rows are cleared only when page 1 arrives, so during
                            // refreshData they stay visible until then. total is read only from
                            // this first page.
                            if (page == 1) {
                                patrolPaths.clear();
                                total = Integer.parseInt(map.get("total"));
                            }
                            // Not incremented on failure, so the same page is requested again on
                            // the next scroll.
                            page++;
                        }
                    } catch (Exception e) {
                    }
                }
                // These resets run for any response, so the spinner and footer never stay on and
                // loading is released.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                patrolPaths.addAll(tempPatrolPaths);
                adapter.notifyDataSetChanged();

                // The empty-state text follows the final list size, after the append.
                if (patrolPaths.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };
        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "seachPatrolPath");
        params.put("page", String.valueOf(page));
        // Must stay equal to the 20 in onLoadMore's (page - 1) * 20 check, or load-more never
        // fires.
        params.put("size", "20");
        params.put("q", keyword);
        params.put("isselect", "0");
        params.put("sdeptid", deptId);
        // Users whose category type is "1" are filtered by their department and inspection
        // category; any other value filters by their own user id.
        if (AppPrefs.getCurrentUser().getInspectionCategoryType().equals("1")) {//部门分类
            params.put("deptid", AppPrefs.getCurrentUser().getDEPTID());
            params.put("type", AppPrefs.getCurrentUser().getInspectionCategory());
        } else {//人员分类
            params.put("userid", AppPrefs.getCurrentUser().getId());
        }
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), loadHandler);
    }


    /**
     * Needs recyclerView and refreshLayout, which initViews looks up, so it must run after
     * initViews.
     */
    private void initRecycler() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        adapter = new PatrolPathAdapter(patrolPaths, this);
        adapter.setFooterLayoutId(R.layout.layout_footer);

        adapter.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                int position = (Integer) v.getTag();
                //数据未加载完成时点击列表会报错，所以加此限制
                if(position>=patrolPaths.size()){
                    return ;
                }
                Intent intent = new Intent(XlglActivity.this, XlDetailActivity.class);
                intent.putExtra("PatrolPathInfo", (Serializable) patrolPaths.get(position));
                startActivity(intent);
            }
        });
        adapter.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                int position = (Integer) v.getTag();
                //数据未加载完成时点击列表会报错，所以加此限制
                if(position>=patrolPaths.size()){
                    return ;
                }
                Intent intent = new Intent(XlglActivity.this, XlModifyActivity.class);
                intent.putExtra("PatrolPathInfo", (Serializable) patrolPaths.get(position));
                startActivity(intent);
            }
        });
        adapter.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final because the confirm button's listener reads it later.
                final int position = (Integer) v.getTag();
                //数据未加载完成时点击列表会报错，所以加此限制
                if(position>=patrolPaths.size()){
                    return ;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(XlglActivity.this);
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("您确定要删除吗？");
                // The delete request is sent only after the user confirms.
                builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deletePatrolPath(position);
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(llm) {

            @Override
            public void onLoadMore() {
                // The footer shows while fewer rows than total are loaded. A request goes out only
                // if no load is running and every loaded page was full. Example: total 45, pages 1
                // and 2 loaded gives page 3 and 40 rows; 40 == (3 - 1) * 20, so page 3 is
                // requested.
                if (!loading && patrolPaths.size() < total) {
                    adapter.setFooterVisibility(View.VISIBLE);
                    if (patrolPaths.size() == (page - 1) * 20) {
                        // Set before the call so repeated scroll callbacks during the request do
                        // not send it twice.
                        loading = true;
                        loadPatrolPaths();
                    }
                }
            }
        });
        // 防止在加载过程中滑动列表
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
        noDataView = (TextView) findViewById(R.id.tv_nodata);

        // Opens the edit screen with no PatrolPathInfo extra, unlike the row edit button, which
        // passes the selected route.
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XlglActivity.this, XlModifyActivity.class);
                startActivity(intent);
            }
        });

        queryEdit = (EditText) findViewById(R.id.query);
        clearSearchButton = (ImageButton) findViewById(R.id.search_clear);
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // INVISIBLE rather than GONE keeps the button's layout space when the box is
                // empty.
                if (s.length() > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key hides the keyboard, stores the trimmed text and reloads from page
                // 1. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                    keyword = queryEdit.getText().toString().trim();
                    refreshData();
                    return true;
                }
                return false;
            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text and keyword without reloading; the empty keyword takes effect on
                // the next refresh, search or resume.
                queryEdit.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                keyword = "";

            }
        });


        // These views are found here and used by initRecycler and refreshData.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    /**
     * Posted to refreshLayout so the spinner and load start on the UI thread after pending view
     * work. Unlike onRefresh, it does not clear the list first. With no network it only stops the
     * spinner and shows a message.
     */
    private void refreshData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(XlglActivity.this)) {
                    loading = true;
                    page = 1;
                    refreshLayout.setRefreshing(true);
                    loadPatrolPaths();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(XlglActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }
    @Override
    protected void afterViewsInit(){
        titleView.setText("巡查线路管理");
        rightMenu.setText("添加");
        rightMenu.setVisibility(View.VISIBLE);
        // The extra is optional; without it deptId stays empty and no department filter is sent.
        BmTotalInfo totalInfo=(BmTotalInfo)getIntent().getSerializableExtra("BmTotalInfo");
        if(totalInfo!=null){
            deptId= totalInfo.getDEPTID();
        }
        initViews();
        initRecycler();
    }


    @Override
    public void onRefresh() {
        // The list is cleared at once here, so the empty list is what shows while page 1 loads.
        // With no network, loading is released and the cleared list is redrawn.
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        patrolPaths.clear();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadPatrolPaths();
        } else {
            loading = false;
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            Toast.makeText(XlglActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen becomes visible, so edits or deletions made elsewhere show
        // up.
        refreshData();
    }
}
