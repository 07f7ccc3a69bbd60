/*
 * Presents a searchable, paged list of executors in a window set below the top of the screen, and
 * returns the tapped one to the caller through setResult with SELECT_NAME and SELECT_ID extras.
 * loadExecutors posts the current page, the page size and the search box text to UserHandler.ashx.
 * Its Handler appends the parsed rows to the executors list that the adapter shows. The page and
 * loading fields are shared by the initial load, search, pull-to-refresh and load-more paths. On
 * API 26 with a translucent or floating theme, onCreate and setRequestedOrientation use reflection
 * and an override to keep a fixed orientation from being applied.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.ExecutorInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.ExecutorInfoAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectExecutorActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    EditText searchEdit;
    ImageButton clearButton;
    ImageView closeButton;
    TextView titleText;
    TextView noDataView;
    private ExecutorInfoAdapter adapter;
    private List<ExecutorInfo> executors = new ArrayList<>();
    /**
     * Next 1-based page to request, advanced only when a response brings at least one row.
     */
    private int page = 1;
    /**
     * Rows per request; load-more compares the list size against it to tell whether the last page
     * was full.
     */
    private int pageSize = 20;
    /**
     * True while a request is outstanding; it blocks load-more and makes the list swallow touches.
     */
    private boolean loading = false;

    /**
     * Reads the private mActivityInfo field of Activity by reflection and sets its orientation to
     * -1, the platform's unspecified value, so no fixed orientation stays recorded. Returns false
     * and prints the stack trace if the field cannot be reached.
     */
    private boolean unlockOrientation() {
        boolean result = true;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(this);
            info.screenOrientation = -1;
            field.setAccessible(false);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Resolves this activity's theme against the platform's internal Window styleable array and
     * passes the result to the hidden ActivityInfo.isTranslucentOrFloating. Any reflection failure
     * is printed and counts as not translucent, so callers fall back to the normal orientation
     * path.
     */
    private boolean isTranslucent() {
        boolean result = false;
        try {
            Class clazz = Class.forName("com.android.internal.R$styleable");
            Field field = clazz.getField("Window");
            int[] styleable = (int[]) field.get(null);
            TypedArray typedArray = SelectExecutorActivity.this.obtainStyledAttributes(styleable);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
            method.setAccessible(true);
            result = (Boolean) method.invoke(null, new Object[]{typedArray});
            typedArray.recycle();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 (API 26) rejects a fixed orientation for translucent or floating activities,
        // so the recorded orientation is cleared before super.onCreate runs.
        if (Build.VERSION.SDK_INT == 26 && this.isTranslucent()) {
            this.unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);

        Window window = getWindow();
        // The 400-pixel top padding on the decor view, with a full-width, wrap-content window,
        // leaves the list in the lower part of the screen.
        window.getDecorView().setPadding(0, 400, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        initViews();
        initList();
    }

    /**
     * On API 26 with a translucent theme the request is dropped for the same reason as in
     * onCreate; otherwise it is passed on.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == 26 && this.isTranslucent()) {

        }
        else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
    /**
     * Sets up the refresh colours, the vertical list, the adapter with its footer and
     * result-returning click, load-more and the touch block, then posts the first load.
     */
    private void initList() {
        //下拉刷新
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        //设置RecyclerView属性
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        //设置adapter
        adapter = new ExecutorInfoAdapter(executors, this);
        adapter.setFooterLayoutId(R.layout.layout_footer);//添加脚布局
        adapter.setItemClickListener(new ExecutorInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //关闭此界面，返回已获取的信息
                Intent intent = new Intent();
                // The caller receives the name followed by the department in square brackets, plus
                // the ID; the screen then closes with RESULT_OK.
                intent.putExtra("SELECT_NAME", executors.get(position).getNAME()+"["+executors.get(position).getDEPTNAME()+"]");
                intent.putExtra("SELECT_ID", executors.get(position).getID());

                SelectExecutorActivity.this.setResult(RESULT_OK, intent);
                SelectExecutorActivity.this.finish();
            }
        });
        recyclerView.setAdapter(adapter);
        //上拉加载
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Requests the next page only when idle and when every earlier page came back
                // full. Example: with pageSize 20, two full pages leave 40 rows and page 3. Since
                // 40 == (3-1)*20, page 3 loads. If it brings 5 rows, page becomes 4 and 45 != 60,
                // so loading stops. At page 1 with an empty list the check also holds, and the
                // footer stays hidden.
                if (!loading && executors.size() == (page - 1) * pageSize ) {
                    if(page != 1) {
                        adapter.setFooterVisibility(View.VISIBLE);
                    }
                    loading = true;
                    loadExecutors();
                }
            }
        });
        //防止加载时滑动
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming touches while loading keeps the list from being scrolled mid-request.
                return loading;
            }
        });
        //加载数据
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(SelectExecutorActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadExecutors();
                } else {
                    Toast.makeText(SelectExecutorActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Looks up the views and wires the close button to finish without a result. It also wires the
     * search field's clear button and its search action.
     */
    private void initViews() {
        noDataView = (TextView) findViewById(R.id.tv_nodata);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("请选择执行人");
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is the IME search action; loadExecutors reads the query from the field itself,
                // so only a reload from page 1 is needed here.
                if (actionId == 3) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    refreshData();
                    return true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not reload; the next search or refresh uses the empty
                // query.
                searchEdit.getText().clear();
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
    }

    /**
     * Restarts from page 1 with the spinner showing; old rows stay until a success response for
     * page 1 clears them. Without a network it only hides the spinner and shows a toast.
     */
    private void refreshData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(SelectExecutorActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    loadExecutors();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(SelectExecutorActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests one page for the current page and pageSize. On a success code the handler parses
     * data into ExecutorInfo rows, clears the list when page is 1, and advances page only if rows
     * came back, so an empty page leaves page unchanged. Any other code or a parsing error yields
     * no new rows. In every case it clears loading, the spinner and the footer, appends the rows
     * and shows the empty view when the list ends up empty.
     */
    @SuppressLint("HandlerLeak")
    void loadExecutors() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<ExecutorInfo> newExecutors = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        //解析JSON
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            newExecutors = JsonUtil.parseList(map.get("data"), ExecutorInfo.class);
                            //重新加载页
                            try {
                                if (page == 1)
                                    executors.clear();
                                if (newExecutors.size() > 0)
                                    page++;
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                executors.addAll(newExecutors);
                adapter.notifyDataSetChanged();
                if (executors.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };
        //post请求
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "gettwoaudituser");
        params.add("page", String.valueOf(page));
        params.add("size", String.valueOf(pageSize));
        // The query is read from the search field each time a page is requested, not stored
        // separately.
        params.add("q", searchEdit.getText().toString().trim());
        params.add("deptcode", "");
        params.add("flg", "1");
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }


    /**
     * A swipe empties the list at once and restarts from page 1. With no network the emptied list
     * is shown with a toast and loading is released.
     */
    @Override
    public void onRefresh() {
        loading = true;
        page = 1;
        //清空数据
        adapter.setFooterVisibility(View.GONE);
        executors.clear();
        if (NetworkUtil.isNetworkAvailable(SelectExecutorActivity.this)) {
            loadExecutors();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            Toast.makeText(SelectExecutorActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }
}
