/*
 * Shows a paged, pull-to-refresh list of organizations fetched from UserHandler.ashx and returns
 * the tapped entry's name and ID to the caller as the activity result. onCreate sizes the window,
 * initViews binds the views, and setupList wires up the RecyclerView and starts the first load.
 * loadData posts the form request, and its Handler merges each page into organList, which the
 * adapter shares. pageIndex, pageSize and the loading flag together decide when another page may
 * be requested. On API 26 the orientation handling is adjusted for translucent windows before
 * super.onCreate runs.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.talravia.safety.bean.OrganInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.OrganAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepartmentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * The same list instance is handed to OrganAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<OrganInfo> organList = new ArrayList<>();
    private OrganAdapter adapter;
    /**
     * The 1-based page the next loadData call asks for; the response handler advances it only when
     * a page returns rows.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set before a request starts and cleared in the response handler; while true it blocks
     * further load-more requests and swallows list touches.
     */
    private boolean loading = false;
    TextView noDataView;
    EditText searchEdit;
    ImageButton clearButton;
    TextView titleView8;
    ImageView closeView;
    /**
     * Writes SCREEN_ORIENTATION_UNSPECIFIED into Activity's private mActivityInfo field through
     * reflection; returns false and prints the stack trace if the field cannot be read or set.
     */
    private boolean clearFixedOrientation() {
        try {
            Field f_activityInfo = Activity.class.getDeclaredField("mActivityInfo");
            f_activityInfo.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo)f_activityInfo.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            f_activityInfo.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Requires initViews to have run first, because refreshLayout and recyclerView are looked up
     * there.
     */
    private void setupList(){
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        adapter = new OrganAdapter(organList, this);
        adapter.setFooterLayoutId(R.layout.layout_footer);
        adapter.setOnItemClickListener(new OrganAdapter.OrganItemClickListener(){
            @Override
            public void onItemClick(int position) {
                // Positions at or past the list size belong to the footer row, so they are ignored
                // rather than read out of bounds.
                if (position >= organList.size())
                    return;
                Intent intent = new Intent();
                intent.putExtra("SELECT_NAME", organList.get(position).getNAME());
                intent.putExtra("SELECT_ID", organList.get(position).getID());
                // The selected name and ID go back under SELECT_NAME and SELECT_ID, and the
                // activity closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(mLayoutManager){
            @Override
            public void onLoadMore() {
                // A further page is requested only when no load is running and the list holds
                // exactly full pages. Example with pageSize 20: after one full page pageIndex is 2
                // and the list has 20 items, and 20 == (2-1)*20, so page 2 loads. If page 2
                // returns 15 rows, pageIndex becomes 3 and 35 != 40, so loading stops.
                if (loading == true || organList.size() != (pageIndex-1)*pageSize)
                    return;
                // The footer spinner is shown only for pages after the first; the first load uses
                // the refresh indicator instead.
                if (pageIndex != 1 )
                    adapter.setFooterVisibility(View.VISIBLE);
                loading = true;
                loadData();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true while loading consumes every touch, so the list cannot be
                // scrolled or tapped until the response handler resets the flag.
                return loading == true;
            }
        });

        // Posted so that setRefreshing runs once the layout is attached; without a network the
        // initial load is skipped and a toast is shown.
        refreshLayout.post(new Runnable(){
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(DepartmentActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadData();
                }else {
                    Toast.makeText(DepartmentActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * On API 26, orientation requests from a translucent window are dropped instead of being
     * passed to the framework; all other cases use the default behaviour.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == 26) {
            if (isWindowTranslucent()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Binds the header, the close button and the search box; the search row itself is hidden with
     * GONE, though its listeners are still attached.
     */
    private void initViews(){
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        titleView8 = (TextView) findViewById(R.id.tv_title);
        titleView8.setText("选择巡查部门");
        closeView = (ImageView) findViewById(R.id.img_close);
        closeView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEdit = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {}

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // The clear button shows only while the box has text, and uses INVISIBLE so the
                // row keeps its layout.
                if(s.length()>0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard search action is handled: it hides the keyboard and reloads
                // from page 1. Other actions return false so the default handling continues.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
                    refreshData();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Clearing the text triggers onTextChanged, which hides the clear button again; no
                // reload follows.
                searchEdit.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 throws for translucent activities with a fixed orientation
        if (Build.VERSION.SDK_INT == 26) {
            if (isWindowTranslucent()) {
                clearFixedOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        Window window = getWindow();
        // The 400-pixel top padding on the decor view, with full width and wrap-content height,
        // makes the list open as a panel below the top of the screen.
        window.getDecorView().setPadding(0, 400, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = params.WRAP_CONTENT;
        window.setAttributes(params);
        // initViews must run before setupList, which uses the views it finds.
        initViews();
        setupList();
    }

    /**
     * Reads the platform's internal Window styleable through reflection and passes it to
     * ActivityInfo.isTranslucentOrFloating. Any reflection failure is printed and treated as not
     * translucent.
     */
    private boolean isWindowTranslucent() {
        try {
            TypedArray typedArray = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            boolean result = (Boolean) method.invoke(null, typedArray);
            typedArray.recycle();
            method.setAccessible(false);
            return result;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Restarts from page 1 without clearing the list; the old rows are dropped by the response
     * handler when page 1 succeeds. Without a network the spinner is stopped and a toast is shown.
     */
    private void refreshData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(DepartmentActivity.this) == true) {
                    refreshLayout.setRefreshing(true);
                    pageIndex = 1;
                    loadData();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(DepartmentActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    void loadData(){
        // The Handler is created on the thread that calls loadData, so handleMessage runs there
        // and may touch the views and organList.
        final Handler loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<OrganInfo> result = new ArrayList<>();
                // Only what == 1 with a non-null body is parsed. Any other message, a code other
                // than "1", or a parse exception leaves result empty.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> ret = JsonUtil.parseResultMap(msg.obj.toString());
                        if (ret.get("code").equals("1") == true) {
                            result = JsonUtil.parseList(ret.get("data"), OrganInfo.class);
                            // Page 1 replaces the current rows and later pages append. An empty
                            // page leaves pageIndex unchanged.
                            if (pageIndex == 1){
                                organList.clear();
                            }
                            if (result.size() > 0){
                                pageIndex++;
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // This cleanup runs for success and failure alike, so the spinner, the footer and
                // the loading flag are reset after every response.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                organList.addAll(result);
                adapter.notifyDataSetChanged();

                // The no-data view is shown whenever the merged list ends up empty.
                if (organList.size() > 0){
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };
        // Form fields are action, the 1-based page, the page size, and q, which is sent as an
        // empty string.
        okhttp3.FormBody.Builder loadParamsBuilder = new okhttp3.FormBody.Builder();
        loadParamsBuilder.add("action", "getPatororg");
        loadParamsBuilder.add("page", String.valueOf(pageIndex));
        loadParamsBuilder.add("size", String.valueOf(pageSize));
        loadParamsBuilder.add("q", "");
        HttpUtil.postWithHandler("UserHandler.ashx", loadParamsBuilder.build(), loadHandler);
    }

    /**
     * Pull-to-refresh clears the list right away and resets to page 1. Without a network it only
     * redraws the now empty list, stops the spinner and shows a toast.
     */
    @Override
    public void onRefresh() {
        loading = true;
        pageIndex = 1;
        adapter.setFooterVisibility(View.GONE);
        organList.clear();
        if (!NetworkUtil.isNetworkAvailable(DepartmentActivity.this)) {
            loading = false;
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            Toast.makeText(DepartmentActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            return;
        }
        loadData();
    }
}
