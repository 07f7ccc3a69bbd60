/*
 * Shows a searchable, paged list fetched from the server, lets the user pick one row, and returns
 * that row's FZ and ID to the launching activity. onCreate sizes the window, then initViews wires
 * the search box and initList sets up the list, the paging and the first load. loadData posts the
 * page number, page size and query text, and its Handler merges each response into items. The
 * fields page, loading, items and query are shared by the scroll, refresh and search callbacks.
 * The page counter only moves forward after a non-empty reply, and each request that starts at
 * page 1 replaces the list.
 */
package com.talravia.safety.ui.yhxg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.YhdjInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.DeptAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YhdjActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView noDataView;
    TextView titleText;
    ImageView closeButton;
    EditText queryEdit;
    ImageButton clearButton;
    private DeptAdapter adapter;
    /**
     * Holds all pages loaded so far. A reply to a page-1 request clears it before adding rows, and
     * pull-to-refresh clears it at once.
     */
    private List<YhdjInfo> items = new ArrayList<>();
    /**
     * The next page to request. It rises by one after each non-empty reply, and refresh and search
     * reset it to 1.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True while a request is in flight. It stops load-more from firing again and blocks touches
     * on the list.
     */
    private boolean loading = false;
    /**
     * Sent as q with every page. It is only re-read from the edit box when page 1 is requested.
     */
    private String query = "";

    private void initViews() {
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("选择隐患等级");
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queryEdit = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        queryEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the clear button's layout space, so the search box does not
                // shift as text comes and goes.
                if (s.length() > 0)
                    clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.INVISIBLE);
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
                // Only the keyboard's Search action reloads. Returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索结果
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                    // resetAndLoad sets page to 1, so loadData re-reads the search text.
                    resetAndLoad();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text does not reload. The old results stay until the next search or
                // refresh, and either of those reads the now empty box because it requests page 1.
                queryEdit.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void initList() {
        refreshLayout.setColorSchemeResources(com.talravia.hprs.R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        adapter = new DeptAdapter(items, this);
        adapter.setFooterLayout(R.layout.layout_footer);
        // Tapping a row sets RESULT_OK with the row's FZ under SELECT_NAME and its ID under
        // SELECT_ID, then closes this screen.
        adapter.setItemClickListener(new DeptAdapter.DeptItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("SELECT_NAME",items.get(position).getFZ());
                returnIntent.putExtra("SELECT_ID", items.get(position).getID());
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // 加载更多
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                if (!loading) {
                    int count = page;
                    // Loads only when every earlier page came back full. For example, with
                    // pageSize 20 and page 3, it requests only if items holds exactly 40 rows. If
                    // the last reply had fewer than 20 rows, say 35 in total, the sizes never
                    // match again, and that is how the end of the data is detected.
                    if (items.size() == (count - 1) * pageSize) {
                        //刷新显示脚步
                        if (page != 1) {
                            adapter.setFooterVisibility(View.VISIBLE);
                        }
                        loadData();
                    }
                }
            }

        });

        // 加载中时屏蔽列表触摸
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning true consumes the touch, so the list cannot be scrolled or tapped
				// until the handler clears loading.
				return loading;
			}
        });

        // The first load runs from a posted Runnable, so setRefreshing happens on the UI thread
        // after the layout has been attached. With no network, nothing is requested and the list
        // stays empty.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(YhdjActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadData();
                } else {
                    Toast.makeText(YhdjActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private void resetAndLoad() {
        // Unlike onRefresh, this keeps the old rows on screen until the page-1 reply clears them.
        // It also leaves setting loading to loadData.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(YhdjActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    loadData();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(YhdjActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A new Handler is made on each call with the no-argument constructor, which binds it to the
     * calling thread's looper. Every caller here runs on the main thread, so handleMessage may
     * touch views.
     */
    @SuppressLint("HandlerLeak")
    void loadData() {
        // Set before the request is sent, so a scroll during the request cannot start a second
        // load of the same page.
        loading = true;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<YhdjInfo> nodeList = new ArrayList<>();
                try {
                    // Rows are read only from a message with what equal to 1, a non-null body and
                    // code "1". Any other message, or an exception while parsing, leaves nodeList
                    // empty, but the UI reset below still runs.
                    if (msg.what == 1) {
                        if (msg.obj != null) {
                            Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                            if (map.get("code").equals("1")) {
                                nodeList = JsonUtil.parseList(map.get("data"), YhdjInfo.class);
                                // The clear happens when the reply arrives rather than before the
                                // request, so old rows stay visible until new ones replace them.
                                if (page == 1) {
                                    items.clear();
                                }
                                // The page only advances when rows came back, so an empty reply
                                // does not skip a page number.
                                if (nodeList.size() > 0) {
                                    page++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Runs on success and on failure alike, so the spinner, the footer and the loading
                // flag are always reset.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                items.addAll(nodeList);
                adapter.notifyDataSetChanged();
                if (items.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };
        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        params.add("action", "gethiddenweight");
        params.add("page", String.valueOf(page));
        params.add("size", String.valueOf(pageSize));
        // The query text is read when page 1 is sent, so later pages use the same query.
        if (page == 1) {
            query = this.queryEdit.getText().toString().trim();
        }
        params.add("q", query);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    public void onRefresh() {
        // loading is raised before the list is emptied, so load-more cannot fire during the clear.
        // The offline branch lowers it again.
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        adapter.notifyDataSetChanged();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadData();
        } else {
            refreshLayout.setRefreshing(false);
            loading = false;
            Toast.makeText(YhdjActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        Window window = this.getWindow();
        View view = window.getDecorView();
        // 以x,y的方式设置弹窗位置
        view.setPadding(0, 400, 0, 0);
        // 设置宽高
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        // initViews must run first, because initList uses the recyclerView and refreshLayout that
        // it looks up.
        initViews();
        initList();
    }
}
