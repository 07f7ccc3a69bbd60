/*
 * Shows the signed-in user's inspection tasks as a paged, searchable list with pull-to-refresh,
 * and lets the user start an inspection on one of them. Loading goes through loadTasks, which asks
 * the server for 20 tasks at a time. Its handler appends them to the shared tasks list and
 * advances page. The loading and loadingMore flags stop overlapping requests. Starting a task is a
 * two-step chain: checkInspectionTime asks for the task's time windows, and only when it allows
 * does beginInspection open a patrol and move to XclbActivity. Tapping a row body instead opens
 * XcjlActivity for that task.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.TaskInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.TaskAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XcrwActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    TextView emptyView;
    EditText queryEdit;
    ImageButton searchClearButton;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private TaskAdapter adapter;
    private List<TaskInfo> tasks = new ArrayList<>();
    /**
     * page is the next page to request (1-based) and total is the server's task count, read only
     * from a page-1 response.
     */
    private int page = 1, total = 0;
    /**
     * Set only by a full refresh. It blocks load-more and swallows list touches until the response
     * arrives.
     */
    private boolean loading = false;
    /**
     * Set by a scroll-triggered load so that the same next page is not requested twice while one
     * is in flight.
     */
    private boolean loadingMore = false;
    private ProgressDialog progressDialog = null;
    /**
     * Search text sent as "q" with every page request. Empty means no filter.
     */
    String keyword = "";

    /**
     * Shows the progress dialog and fetches the task's time windows (action gettaskextime) before
     * allowing an inspection to start. On code "1", a task whose TYPE is "1" may start only if the
     * current time falls in one of the returned windows; any other TYPE gets the not-yet-time
     * toast. Code "9" starts the inspection without checking windows. Any other code, a failed
     * request or a parse exception shows a toast.
     */
    @SuppressLint("HandlerLeak")
    private void checkInspectionTime(final int position){
        progressDialog.show();
        @SuppressLint("HandlerLeak") final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                List<TaskInfo.T_InspectionTask_Child> childList = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        // parseResultMap yields string values, so the code is compared as text
                        // ("1", "9"), not as a number.
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            childList = JsonUtil.parseList(map.get("data"), TaskInfo.T_InspectionTask_Child.class);
                            if(tasks.get(position).getTYPE().equals("1")){
                                for(TaskInfo.T_InspectionTask_Child child : childList){
                                    // Each child window is checked as a HH:mm begin/end pair in
                                    // GMT+08. The first window that matches ends the loop.
                                    if(BitmapLoader.isWithinRange(new String[]{child.getBEGINTIME(),child.getENDTIME()},"HH:mm","GMT+08")){
                                        // The return skips the dismiss at the end, so the dialog
                                        // stays up through beginInspection, which shows it again
                                        // and dismisses it in its own handler.
                                        beginInspection(position);
                                        return;
                                    }
                                }
                            }
                            showToast("未到巡查时间，暂时无需巡查！");
                        }else if(map.get("code").equals("9")){
                            beginInspection(position);
                            return;
                        }else{
                            showToast("未到巡查时间，暂时无需巡查！");
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                        showToast("获取巡查时间失败，请稍后重试！"+e1);
                    }
                }else{
                    showToast("获取巡查时间失败，请稍后重试！");
                }
                // Reached on every path that does not hand off to beginInspection.
                progressDialog.dismiss();
            }};
        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "gettaskextime");
        params.put("TaskID",tasks.get(position).getID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * Requests page `page` of the user's tasks, 20 per page, filtered by keyword, with the user as
     * executor (ZXRID). The handler runs for success and failure alike: it clears both loading
     * flags, stops the refresh spinner and hides the footer. It then appends whatever was parsed,
     * an empty list on failure, and toggles the empty view on the resulting size.
     */
    private void loadTasks() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<TaskInfo> newTasks = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            newTasks = JsonUtil.parseList(map.get("data"), TaskInfo.class);
                            // A page-1 response replaces the list and refreshes total. Later pages
                            // only append.
                            if(page == 1){
                                tasks.clear();
                                total = Integer.parseInt(map.get("total"));
                            }
                            // page advances only on code "1", so a failed load-more retries the
                            // same page on the next scroll.
                            page += 1;
                        }
                    }catch (Exception e){}
                }
                loading = false;
                loadingMore = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                tasks.addAll(newTasks);
                adapter.notifyDataSetChanged();
                if(tasks.size()>0){
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "seachtask");
        params.put("userid", AppPrefs.getCurrentUser().getId());
        params.put("page", String.valueOf(page));
        // Page size 20 must match the (page - 1) * 20 check in onLoadMore.
        params.put("size", "20");
        params.put("q", keyword);
        params.put("ADDMANID", "");
        params.put("ZXRID", AppPrefs.getCurrentUser().getId());
        params.put("type", "");
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * Asks the server to begin a patrol for the task (action beginpator, user as xcr). On code "1"
     * it starts XclbActivity with the task, the returned PatorlID and the XGJD value. Another code
     * shows the server's msg.
     */
    @SuppressLint("HandlerLeak")
    private void beginInspection(final int position) {
        progressDialog.show();
        @SuppressLint("HandlerLeak") final Handler handler1 = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The do/while(false) lets each handled outcome break past the generic failure
                // toast. A failed request or an exception falls through to it.
                do{
                    if(msg.what == 1 && msg.obj != null){
                        try{
                            String str = msg.obj.toString();
                            System.out.println("开始巡查："+str);
                            JSONObject jsonObject = JSON.parseObject(str);
                            if(jsonObject.getString("code").equals("1")){
                                Intent intent = new Intent(XcrwActivity.this,XclbActivity.class);
                                intent.putExtra("TaskInfo",tasks.get(position));
                                intent.putExtra("patorlid",jsonObject.getString("PatorlID"));
                                intent.putExtra("XGJD",jsonObject.getString("XGJD"));
                                startActivity(intent);
                                break;
                            }else{
                                Toast.makeText(XcrwActivity.this,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(XcrwActivity.this, "操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }while(false);
                progressDialog.dismiss();
            }};

        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "beginpator");
        params.put("TaskID",tasks.get(position).getID());
        params.put("xcr", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler1);
    }

    /**
     * Wires the refresh colours and listener, a vertical list with dividers, and the adapter's
     * click callbacks. It also adds the load-more listener and then starts the first refresh. It
     * must run after initViews, which finds recyclerView and refreshLayout.
     */
    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        adapter = new TaskAdapter(tasks, this);
        adapter.setFooterLayoutId(R.layout.layout_footer);
        // The row position travels in the clicked view's tag. Positions at or past the list size,
        // such as the footer, are ignored.
        adapter.setContentClickListener(view -> {
            int position = (Integer)view.getTag();
            if(position >= tasks.size())
                return;
            Intent intent = new Intent(this, XcjlActivity.class);
            intent.putExtra("TaskInfo", tasks.get(position));
            startActivity(intent);
        });
        // The adapter's "delete" callback is used here to start an inspection, beginning with the
        // time-window check.
        adapter.setDeleteClickListener(view -> {
            int position = (Integer)view.getTag();
            if(position >= tasks.size())
                return;
            checkInspectionTime(position);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Load-more happens only outside a full refresh and while fewer than total tasks
                // are shown. The footer spinner appears even when no request is made.
                if(!loading && tasks.size() < total) {
                    adapter.setFooterVisibility(View.VISIBLE);
                    // Requests the next page only when every loaded page was full. Example: after
                    // pages 1 and 2, page is 3 and 40 tasks match (3 - 1) * 20. If page 2 had
                    // returned 13, the 33 tasks would not match and nothing more is fetched.
                    if(!loadingMore && tasks.size() == (page - 1) * 20){
                        loadingMore = true;
                        loadTasks();
                    }
                }
            }
        });
        // swallow touches while a page is loading
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // loadingMore does not block touches, so scrolling stays possible while a further
                // page arrives.
                if(loading)
                    return true;
                return false;
            }
        });
        refreshData();
    }

    /**
     * Finds the search and list views and creates the shared progress dialog. Pressing the
     * keyboard's search action hides the keyboard, stores the trimmed text as keyword and
     * refreshes from page 1.
     */
    private void initViews(){
        emptyView = (TextView)findViewById(R.id.tv_nodata);
        queryEdit = (EditText)findViewById(R.id.query);
        searchClearButton = (ImageButton)findViewById(R.id.search_clear);

        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field has text.
                searchClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                    keyword = queryEdit.getText().toString().trim();
                    refreshData();
                    ret = true;
                }
                return ret;
            }
        });
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryEdit.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                // Clearing resets keyword without reloading. The unfiltered list returns on the
                // next search or refresh.
                keyword = "";
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    /**
     * Starts a page-1 reload with the spinner showing, or shows a no-network toast. Unlike
     * onRefresh, it does not clear the list first, because the page-1 response replaces it.
     */
    private void refreshData() {
        // The work is posted to refreshLayout's queue rather than run inline, so setRefreshing is
        // applied to an attached layout.
        refreshLayout.post(() -> {
            if(NetworkUtil.isNetworkAvailable(this)) {
                loading = true;
                page = 1;
                refreshLayout.setRefreshing(true);
                loadTasks();
            }else{
                refreshLayout.setRefreshing(false);
                Toast.makeText(XcrwActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("我的巡查任务");
        rightMenu.setVisibility(View.GONE);
        initViews();
        initRecyclerView();
    }

    /**
     * Swipe-to-refresh entry point. It empties the list immediately and reloads page 1. Without
     * network it clears loading again and redraws the now-empty list.
     */
    @Override
    public void onRefresh() {
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        tasks.clear();
        if(NetworkUtil.isNetworkAvailable(this)){
            loadTasks();
        }else{
            loading = false;
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            Toast.makeText(XcrwActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
