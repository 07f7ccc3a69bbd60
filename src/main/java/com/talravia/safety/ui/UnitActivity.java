/*
 * Shows a searchable, paged list of units fetched with the "getld" action and returns the tapped
 * unit's LCNAME and ID to the caller as SELECT_NAME and SELECT_ID. onCreate sizes the window, then
 * bindViews looks up the views and sets their listeners, and initList builds the list and starts
 * the first fetch. Pull-to-refresh, the search key and scrolling to the end all call loadData,
 * which shares page, loading and items with its reply Handler. Selection is single only: a tap
 * sets the result and finishes the activity.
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
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.UnitInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.UnitInfoAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：单位搜索选择页面
 */
public class UnitActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * The list object the adapter displays; the reply handler appends to it and onRefresh clears
     * it, so each change needs notifyDataSetChanged.
     */
    private List<UnitInfo> items = new ArrayList<>();
    private UnitInfoAdapter adapter;
    /**
     * Page to ask for next; it starts at 1, rises only after a reply with rows, and a refresh or a
     * search resets it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True from a pull-to-refresh or a load-more until its reply is handled.
     */
    private boolean loading = false;

    EditText queryInput;
    ImageButton clearButton;
    ImageView closeButton;
    TextView noDataView;

    /*
        Android 8.0 上半透明或浮动窗口不能固定屏幕方向，此时清除方向设置并忽略方向请求。
    */

    /**
     * 开启子窗体
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 only, a translucent or floating theme has its fixed orientation cleared before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        Window window = this.getWindow();
        // Adds 400 pixels of top padding to the decor view; the window is then sized to wrap its
        // height and fill its width.
        window.getDecorView().setPadding(0, 400, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置窗口高度为包裹内容
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口宽度为充满全屏
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Views are bound before initList, which calls methods on refreshLayout and recyclerView.
        bindViews();
        initList();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent window, orientation requests are ignored so the cleared
        // setting stays in place.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) {
            //ignore
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Uses reflection on hidden platform members to ask whether the theme is translucent or
     * floating; on any exception it prints the trace and reports false.
     */
    private boolean isTranslucentWindow() {
        boolean translucentStyle = false;
        try {
            Class<?> styleClass = Class.forName("com.android.internal.R$styleable");
            Field styleableField = styleClass.getField("Window");
            int[] styleable = (int[]) styleableField.get(null);
            TypedArray typedArray = obtainStyledAttributes(styleable);
            Method isTranslucentOrFloating = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrFloating.setAccessible(true);
            translucentStyle = (boolean) isTranslucentOrFloating.invoke(null, typedArray);
            typedArray.recycle();
            isTranslucentOrFloating.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translucentStyle;
    }

    /**
     * 真正取消掉横竖屏切换
     */
    private boolean unlockOrientation() {
        try {
            // Sets the private mActivityInfo's orientation to unspecified through reflection; it
            // returns false when the field cannot be reached.
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private void initList() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //为recycleView设置分割线
        recyclerView.addItemDecoration(new ListDividerDecoration(UnitActivity.this, DividerItemDecoration.VERTICAL));

        // Built over the items field, so the reply handler's edits to items appear after
        // notifyDataSetChanged.
        adapter = new UnitInfoAdapter(items, this);
        //设置加载中布局
        adapter.setFooterLayoutId(com.talravia.hprs.R.layout.layout_footer);
        adapter.setItemClickListener(new UnitInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions beyond the data rows are ignored, so items.get never runs past the
                // list.
                if (position >= items.size()) return;
                Intent intent = new Intent();
                // Only LCNAME and ID are returned; no FREEFIELD5 extra is set here.
                intent.putExtra("SELECT_NAME", items.get(position).getLCNAME());
                intent.putExtra("SELECT_ID", items.get(position).getID());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Fetches only when idle and every earlier page was full: one page of 20 rows with
                // page 2 gives 20 == 20, so page 2 is requested; a short page makes the sizes
                // differ and stops further loads.
                if (!loading && items.size() == (page - 1) * pageSize) {
                    if (page != 1) {
                        // The footer is shown only beyond the first page, which the refresh
                        // spinner already covers.
                        adapter.setFooterVisibility(View.VISIBLE);
                    }
                    loading = true;
                    loadData();
                }
            }
        });
        //加载中屏蔽列表触摸
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are swallowed while loading is true; onRefresh and onLoadMore set it.
                return loading;
            }
        });
        //第一次加载数据
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(UnitActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadData();
                } else {
                    Toast.makeText(UnitActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //listenclicks
    private void bindViews() {
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        queryInput = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button appears only while the field holds text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean flag = false;
                // The search key hides the keyboard and reloads from page 1 with the current text;
                // other actions are left unhandled.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0); //强制隐藏键盘
                    startRefresh();
                    flag = true;
                }
                return flag;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field does not refetch; the shown rows stay until the next search
                // or refresh.
                queryInput.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }

    /**
     * Resets page only; the old rows are replaced when the page-1 reply is handled. loading is not
     * set here.
     */
    private void startRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(UnitActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    loadData();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(UnitActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Swipe refresh clears items immediately and requests page 1; offline, it releases loading
        // and stops the spinner.
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        if (NetworkUtil.isNetworkAvailable(UnitActivity.this)) {
            loadData();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(UnitActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 执行获取数据
     */
    @SuppressLint("HandlerLeak")
    void loadData() {
        // Created on the main thread from UI callbacks, so the reply is processed where views may
        // be updated.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Stays empty unless a valid reply parses, so errors still reach the cleanup and
                // append nothing.
                List<UnitInfo> temp = new ArrayList<>();
                try {
                    if (msg.what == 1 && (null != msg.obj)) {
                        String result = msg.obj.toString();
                        Map<String, String> remap = JsonUtil.parseResultMap(result);
                        String temdata = "";
                        // A missing code throws inside the try and is swallowed; only "1" yields
                        // rows.
                        if (remap.get("code").equals("1")) {
                            temdata = remap.get("data");
                            temp = JsonUtil.parseList(temdata, UnitInfo.class);
                            try {
                                // A page-1 reply replaces the list, which is how a search swaps in
                                // its matches.
                                if (page == 1) {
                                    items.clear();//清空重新加载数据
                                }
                                // page advances only when rows arrived, so an empty reply asks for
                                // the same page next time.
                                if (temp.size() > 0) {
                                    page++;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Always reached, so loading and the spinner are reset after every reply.
                loading = false;
                refreshLayout.setRefreshing(false);//隐藏动画头部

                //拼装下来刷新列表适配器
                adapter.setFooterVisibility(View.GONE);
                items.addAll(temp);
                adapter.notifyDataSetChanged();
                // The empty-state text tracks whether any rows are held after this reply.
                if (items.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }

            }
        };
        // Sends the action, page, page size and trimmed query; unlike the type picker, no type is
        // sent.
        RequestParams requestParams = new RequestParams();
        requestParams.add("action", "getld");
        requestParams.add("page", page + "");
        requestParams.add("size", pageSize + "");
        requestParams.add("q", queryInput.getText().toString().trim());
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }
}
