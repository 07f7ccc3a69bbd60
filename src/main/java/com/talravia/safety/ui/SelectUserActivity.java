/*
 * Shows a searchable, paged list of executor records fetched from the server, and returns the
 * tapped record to the caller as the "data" extra with RESULT_OK. onCreate sizes the window, then
 * initViews binds the views and setupViews attaches the adapter and listeners and posts the first
 * load. Every load goes through loadExecutors, which posts the current pageIndex, pageSize,
 * trimmed query and intent flag. Its handler advances pageIndex, appends results and clears the
 * shared loading flag. Swipe refresh, the search key and scrolling to the end all reuse that path,
 * differing only in how they reset pageIndex, the list and loading.
 */
package com.talravia.safety.ui;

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
import android.view.inputmethod.EditorInfo;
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
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.ListDividerDecoration;

import app.adapter.ExecutorInfoAdapter;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import app.util.HttpUtil;

import http.RequestParams;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectUserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    TextView titleView;

    ImageView closeButton;

    TextView noDataView;

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    EditText queryEdit;

    ImageButton clearButton;

    /**
     * Same list instance handed to the adapter, so edits here appear after notifyDataSetChanged; a
     * successful page-1 response clears it before new rows are appended.
     */
    private List<ExecutorInfo> executors = new ArrayList<ExecutorInfo>();
    private ExecutorInfoAdapter adapter;
    /**
     * One-based number of the next page to request; it grows by one only when a successful
     * response carries at least one item, so after k full pages of 20 the list holds 20k rows and
     * pageIndex is k+1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Read from the launching intent's "flag" extra, 0 when absent, and sent unchanged as the
     * "flg" request parameter.
     */
    int flag;
    /**
     * Set by onRefresh and by a page load, and cleared by every response; while true, touches on
     * the list are swallowed.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only on API 26 exactly, and only when the theme makes the window translucent or
        // floating, the activity's recorded orientation is reset before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            unlockScreenOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // A top padding of 400 pixels on the decor view, combined with full width and content
        // height, places the content as a full-width panel below that offset.
        decorView.setPadding(0, 400, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // initViews must run first because it assigns recyclerView and refreshLayout, which
        // setupViews dereferences.
        initViews();
        setupViews();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Under the same API 26 translucent-or-floating condition, every orientation request is
        // dropped instead of being passed to the superclass.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 解锁屏幕旋转
     *
     * @return true:解锁成功   false:解锁失败
     */
    private boolean unlockScreenOrientation() {
        // Writes -1, the unspecified orientation, into Activity's private mActivityInfo by
        // reflection; any reflection failure is printed and reported as false, leaving the
        // orientation unchanged.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setupViews() {

        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        adapter = new ExecutorInfoAdapter(executors, this);
        adapter.setFooterLayoutId(R.layout.layout_footer);
        adapter.setItemClickListener(new ExecutorInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The cast requires ExecutorInfo to implement Serializable; the caller reads the
                // record back from the "data" extra once this activity finishes.
                intent.putExtra("data", (Serializable) executors.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Loads the next page only when idle and when every earlier page came back full.
                // With pageSize 20 and pageIndex 3 the list must hold exactly 40 rows; a short
                // page leaving 27 rows gives 27 != 40 and stops further loads. With pageIndex 1
                // and an empty list the condition also holds.
                if (!loading && executors.size() == (pageIndex - 1) * pageSize) {
                    // The footer row is shown only for pages after the first; page-1 loads show
                    // the swipe-refresh indicator instead.
                    if (pageIndex != 1) {
                        adapter.setFooterVisibility(View.VISIBLE);
                    }
                    loading = true;
                    loadExecutors();
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch while loading is set, blocking scrolling and
                // item taps until the response handler clears the flag.
                if (loading) {
                    return true;
                }
                return false;
            }
        });


        // Queued on the view, so it runs after onCreate returns; this first load shows the refresh
        // indicator but does not set loading, and offline it only shows a toast, leaving the list
        // empty.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isConnected(SelectUserActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadExecutors();
                } else {
                    Toast.makeText(SelectUserActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initViews() {
        flag = this.getIntent().getIntExtra("flag", 0);
        noDataView = findViewById(R.id.tv_nodata);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("请选择执行人");
        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectUserActivity.this.finish();
            }
        });

        queryEdit = findViewById(R.id.query);
        clearButton = findViewById(R.id.search_clear);
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button becomes INVISIBLE rather than GONE when the field is empty, so
                // it keeps its layout space.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed: it hides the keyboard and restarts from
                // page 1 with the current query. Other actions return false and fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                    refreshData();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not reload; the next search or refresh sends the empty
                // query.
                queryEdit.getText().clear();
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * Reads the internal Window styleable array by reflection, resolves it against this activity's
     * theme and asks ActivityInfo.isTranslucentOrFloating. Any failure is printed and yields
     * false, which skips the orientation handling.
     */
    private boolean isTranslucent() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] ints = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray typedArray = this.obtainStyledAttributes(ints);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, typedArray);
            typedArray.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Restart used by the search action: it resets pageIndex to 1 but leaves the list and loading
     * untouched. The handler clears the list only when the page-1 response succeeds, so old rows
     * stay visible until then, or stay if the request fails.
     */
    private void refreshData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isConnected(SelectUserActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    pageIndex = 1;
                    loadExecutors();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(SelectUserActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    void loadExecutors() {

        // A Handler built with no Looper binds to the calling thread, here the main thread, so
        // handleMessage may update views directly.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<ExecutorInfo> ownerInfoList = new ArrayList<ExecutorInfo>();
                // Rows come only from what == 1 with a non-null body whose "code" is "1". A parse
                // error or any other code leaves ownerInfoList empty, and then the list is neither
                // cleared nor is the page advanced.
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                            if (map.get("code").equals("1")) {
                                ownerInfoList = JsonUtil.parseList(map.get("data"), ExecutorInfo.class);
                                try {
                                    if (pageIndex == 1) {
                                        executors.clear();
                                    }
                                    // pageIndex advances only on a non-empty page, so an empty
                                    // result keeps the same page number for the next request.
                                    if (ownerInfoList.size() > 0) {
                                        pageIndex += 1;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Runs for every response, success or not: it clears loading, both spinners and
                // the footer, appends the parsed rows and shows the no-data text when the list
                // ends up empty.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                executors.addAll(ownerInfoList);
                adapter.notifyDataSetChanged();
                if (executors.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };

        RequestParams requestParams = new RequestParams();
        requestParams.add("action", "gettwoaudituser");
        requestParams.add("page", String.valueOf(pageIndex));
        requestParams.add("size", String.valueOf(pageSize));
        // The search text is trimmed before sending, so leading and trailing spaces never reach
        // the server.
        requestParams.add("q", queryEdit.getText().toString().trim());
        requestParams.add("deptcode", "");
        requestParams.add("flg", flag + "");
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    @Override
    public void onRefresh() {
        // Unlike refreshData, this path sets loading and clears the list before checking
        // connectivity. When offline it resets loading and the spinner, and the list stays emptied
        // until another load.
        loading = true;
        pageIndex = 1;
        adapter.setFooterVisibility(View.GONE);
        executors.clear();
        if (NetworkUtil.isConnected(this)) {
            loadExecutors();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }
}
