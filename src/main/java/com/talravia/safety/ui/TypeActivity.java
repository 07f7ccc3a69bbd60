/*
 * Shows a searchable, paged list of dictionary entries for the type given in the intent extra
 * "TYPE" and hands the chosen entry's name, ID and FREEFIELD5 back to the caller through
 * setResult. onCreate sizes the window and reads the type. bindViews then looks up the views and
 * wires the search, clear, close and confirm controls, and initList builds the list and starts the
 * first fetch, so bindViews has to run first. Pull-to-refresh, the search key and scrolling to the
 * end all go through loadData, sharing the page, loading and items fields that its reply Handler
 * updates. Types "10" and "11" switch to multi-select, where the confirm button joins every
 * checked entry into "|"-separated strings.
 */
package com.talravia.safety.ui;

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
import com.talravia.safety.bean.TypeInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.TypeInfoAdapter;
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
 * 功能：字段搜索选择页面
 */
public class TypeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Backing list given to the adapter in initList, so a change made here shows only after
     * notifyDataSetChanged is called.
     */
    private List<TypeInfo> items = new ArrayList<>();
    private TypeInfoAdapter adapter;
    /**
     * Next page number to request, starting at 1; it rises only when a reply brings at least one
     * row, and a refresh or a search resets it to 1.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set by onRefresh and by load-more and cleared when the reply is handled; while it is set, a
     * second load-more is refused and the list swallows touches.
     */
    private boolean loading = false;

    TextView titleView5;
    EditText queryInput;
    ImageButton clearButton;
    ImageView confirmButton;
    ImageView closeButton;
    TextView noDataView;

    /**
     * Dictionary type sent with every request and used in initList to pick the title and the
     * selection mode.
     */
    String type = "1";
    /**
     * Entries checked in multi-select mode, in the order they were checked; the confirm button
     * builds its result from this list alone.
     */
    List<TypeInfo> selectedItems = new ArrayList<>();

    /**
     * 执行获取数据
     */
    private void loadData() {
        // Created inside loadData, which runs from UI callbacks, so the reply handed to this
        // Handler is processed on the main thread and can touch views directly.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Starts empty, so a failed request, an error code or a parse exception still
                // falls through to the cleanup below, appending nothing while stopping the
                // spinner.
                List<TypeInfo> temp = new ArrayList<>();
                try {
                    // Only what == 1 with a non-null obj is treated as a server reply; anything
                    // else goes straight to the cleanup.
                    if (msg.what == 1 && (null != msg.obj)) {
                        String result = msg.obj.toString();
                        Map<String, String> remap = JsonUtil.parseResultMap(result);
                        String temdata = "";
                        // Rows are taken only when code is "1"; a missing code throws inside the
                        // try and is swallowed, leaving temp empty.
                        if (remap.get("code").equals("1")) {
                            temdata = remap.get("data");
                            temp = JsonUtil.parseList(temdata, TypeInfo.class);
                            try {
                                // Clearing here on a page-1 reply makes a search through
                                // startRefresh replace the old rows instead of appending to them.
                                if (page == 1) {
                                    items.clear();//清空重新加载数据
                                }
                                // On an empty reply page stays the same, so the next load asks for
                                // that page number again.
                                if (temp.size() > 0) {
                                    page++;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Runs after every reply, successful or not, so the touch block and the load-more
                // guard are always released.
                loading = false;
                refreshLayout.setRefreshing(false);//隐藏动画头部

                //拼装下来刷新列表适配器
                adapter.setFooterVisibility(View.GONE);
                // For page 1 the list was just cleared, so this replaces the rows; for later pages
                // the new rows go after the earlier ones.
                items.addAll(temp);
                adapter.notifyDataSetChanged();
                // The empty-state text shows only when no rows are held after this reply, for
                // example when a search matches nothing.
                if (items.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The request carries the type, the current page, the page size of 20 and the trimmed
        // search text, so the server does the filtering and paging.
        RequestParams requestParams = new RequestParams();
        requestParams.add("action", "getdictionary");
        requestParams.add("type", type);
        requestParams.add("page", page + "");
        requestParams.add("size", pageSize + "");
        requestParams.add("q", queryInput.getText().toString().trim());
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    /*
        Android 8.0 上半透明或浮动窗口不能固定屏幕方向，此时清除方向设置并忽略方向请求。
    */

    /**
     * 开启子窗体
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only on API 26 with a translucent or floating theme is the fixed orientation cleared
        // through reflection, and this happens before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        Window window = this.getWindow();
        // Pushes the content 400 pixels down inside the decor view before the window is sized to
        // wrap its content vertically and fill the width.
        window.getDecorView().setPadding(0, 400, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置窗口高度为包裹内容
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口宽度为充满全屏
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // A null or empty extra falls back to "1", which initList handles like any other unlisted
        // type.
        type = getIntent().getStringExtra("TYPE");
        if (type == null || type.equals("")) {
            type = "1";
        }
        // bindViews must come first, because initList uses refreshLayout, recyclerView, titleView5
        // and confirmButton, which bindViews looks up.
        bindViews();
        initList();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Under the same API 26 translucent condition, orientation requests are dropped so the
        // cleared orientation stays unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentWindow()) {
            //ignore
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Reads the hidden Window styleable array and the hidden ActivityInfo.isTranslucentOrFloating
     * method through reflection and applies them to this activity's theme attributes. Any
     * reflection failure is printed and the method returns false, so the orientation workaround is
     * skipped.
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
            // Reaches the private mActivityInfo field of Activity and sets its screen orientation
            // to unspecified; if the field cannot be read, it prints the exception and returns
            // false.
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
        recyclerView.addItemDecoration(new ListDividerDecoration(TypeActivity.this, DividerItemDecoration.VERTICAL));

        // The adapter is given the items field itself, which is why the reply handler edits items
        // and then calls notifyDataSetChanged.
        adapter = new TypeInfoAdapter(items, this);
        //设置加载中布局
        adapter.setFooterLayoutId(com.talravia.hprs.R.layout.layout_footer);
        adapter.setItemClickListener(new TypeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or past items.size() are ignored, so a click beyond the data rows
                // cannot index past the list.
                if (position >= items.size()) return;
                // In multi-select mode a click toggles the entry's check mark and its place in
                // selectedItems; otherwise the entry is returned at once.
                if (adapter.isCheckable()) {
                    if (items.get(position).isChecked()) {
                        // Unchecking removes the entry from selectedItems by object equality and
                        // clears its mark.
                        selectedItems.remove(items.get(position));
                        items.get(position).setChecked(false);
                    } else {
                        items.get(position).setChecked(true);
                        // Walks backwards so removals do not shift indices not yet visited.
                        // Entries whose ID matches as a string are dropped before the add, so each
                        // ID is kept once even when a reload produced a new object for it.
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            if (String.valueOf(selectedItems.get(i).getID()).equals(String.valueOf(items.get(position).getID()))) {
                                selectedItems.remove(i);
                            }
                        }
                        selectedItems.add(items.get(position));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Single-select result: the entry's name, ID and FREEFIELD5 go back under
                    // SELECT_NAME, SELECT_ID and FREEFIELD5, and the activity closes.
                    Intent intent = new Intent();
                    intent.putExtra("SELECT_NAME", items.get(position).getNAME());
                    intent.putExtra("SELECT_ID", items.get(position).getID());
                    intent.putExtra("FREEFIELD5", items.get(position).getFREEFIELD5());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Loads only when idle and when every earlier page came back full. With pageSize
                // 20 and page 3, items must hold exactly 40 rows; if page 2 had returned 15 rows,
                // 35 ≠ 40 and no more pages are asked for. After a refresh has cleared items with
                // page 1, 0 equals 0, which allows the fetch.
                if (!loading && items.size() == (page - 1) * pageSize) {
                    // The refresh spinner already covers page 1, so the footer shows only for
                    // later pages.
                    if (page != 1) {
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
                // Touches are consumed while loading is true, which onRefresh and load-more set.
                return loading;
            }
        });
        // Picks the title from the type. "9" shows the confirm button without check mode, "10" and
        // "11" turn on check mode together with the confirm button, and every other value,
        // including the default "1", gets the last title.
        if (type.equals("4")) {//出门岗位
            titleView5.setText("请选择出门门岗");
        } else if (type.equals("5")) {//巡查类型
            titleView5.setText("请选择巡查类别");
        } else if (type.equals("6")) {//流转起点
            titleView5.setText("请选择流转起点");
        } else if (type.equals("7")) {//流转终点
            titleView5.setText("请选择流转终点");
        } else if (type.equals("9")) {//进入区域
            titleView5.setText("请选择进入区域");
            confirmButton.setVisibility(View.VISIBLE);
        } else if (type.equals("10")) {//作业类别
            titleView5.setText("请选择作业类别");
            adapter.setCheckable(true);
            confirmButton.setVisibility(View.VISIBLE);
        } else if (type.equals("11")) {//作业入口
            titleView5.setText("请选择作业入口");
            adapter.setCheckable(true);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            titleView5.setText("请选择隐患故障类别");
        }

        //第一次加载数据
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(TypeActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadData();
                } else {
                    Toast.makeText(TypeActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //listenclicks
    private void bindViews() {
        titleView5 = (TextView) findViewById(R.id.tv_title);
        noDataView = (TextView) findViewById(R.id.tv_nodata);

        confirmButton = (ImageView) findViewById(R.id.img_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the checked entries in selection order: names A and B with IDs 3 and 7 and
                // FREEFIELD5 values x and y give "A|B", "3|7" and "x|y". With nothing checked, all
                // three extras are empty strings.
                StringBuilder name = new StringBuilder();
                StringBuilder id = new StringBuilder();
                StringBuilder free5 = new StringBuilder();
                String irlevelsString = "";
                String irlevelidsString = "";
                String freefieldsString = "";
                for (TypeInfo ri : selectedItems) {
                    if (name.length() == 0) {
                        name.append(ri.getNAME());
                        id.append(ri.getID());
                    } else {
                        name.append("|");
                        name.append(ri.getNAME());
                        id.append("|");
                        id.append(ri.getID());
                        free5.append("|");
                    }
                    free5.append(ri.getFREEFIELD5());
                    // Refreshed on every pass, so after the loop these strings hold the full
                    // joined text.
                    irlevelsString = name.toString();
                    irlevelidsString = id.toString();
                    freefieldsString = free5.toString();
                }
                Intent intent = new Intent();
                intent.putExtra("SELECT_NAME", irlevelsString);
                intent.putExtra("SELECT_ID", irlevelidsString);
                intent.putExtra("FREEFIELD5", freefieldsString);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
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
                // The clear button is visible only while there is text; INVISIBLE keeps its space
                // in the layout.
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
                // Only the search key is handled: it hides the keyboard and reloads from page 1
                // with the current text, and returning true marks the action as consumed.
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
                // Clearing the text does not reload, so the list keeps the last results until the
                // next search or refresh.
                queryInput.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        // initList relies on these two views, so they must be set before bindViews returns.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }

    /**
     * Resets only page, not items; the reply handler clears items when page is 1, so the old rows
     * stay visible until new ones arrive. Unlike onRefresh, it leaves loading unchanged.
     */
    private void startRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(TypeActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    loadData();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(TypeActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called by the swipe gesture: it clears items at once and reloads page 1. Without a network
     * it releases loading, stops the spinner and shows a toast.
     */
    @Override
    public void onRefresh() {
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        if (NetworkUtil.isNetworkAvailable(TypeActivity.this)) {
            loadData();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(TypeActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }
}
