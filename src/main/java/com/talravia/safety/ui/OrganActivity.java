/*
 * Shows a searchable, paged list of organizations in a dialog-sized window and returns the tapped
 * entry to the caller. initViews binds the widgets and the search and filter listeners, then
 * initList wires the adapter, pull-to-refresh and load-more, and posts the first load. Every load
 * goes through loadOrgans. It posts the query text, filter flag and page to the server, and its
 * handler merges the results into organList, the list the adapter shows. The page, loading and
 * filterType fields are shared by the refresh gesture, the filter tabs, the search action and the
 * scroll listener, so each fresh query first resets page to 1.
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
import com.talravia.safety.bean.OrganInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.OrganAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    ImageView closeImage;
    EditText queryEditText;
    ImageButton searchClearButton;

    TextView titleView3;

    TextView noDataView;

    View tabAllView;

    View tabFilterView;

    private OrganAdapter organAdapter;

    /**
     * Backing list owned by this activity and handed to OrganAdapter by reference, so it is
     * changed in place and each change is followed by notifyDataSetChanged.
     */
    private List<OrganInfo> organList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only when a response carries at least one
     * item, so after two full pages it is 3.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True while a request is in flight. It blocks load-more and swallows list touches until the
     * handler clears it.
     */
    private boolean loading = false;

    /**
     * Filter flag sent as "flg": 0 after a tap on the tv_b2 tab, 1 after a tap on the tv_b7 tab.
     */
    private int filterType = 0;

    /**
     * Reaches into Activity's private mActivityInfo by reflection and sets its orientation to
     * unspecified. It returns false if the field cannot be read or set, which leaves the declared
     * orientation in place.
     */
    @SuppressLint("NewApi")
    private boolean unlockOrientation() {
        try {
            Field activityInfoFiled = Activity.class
                    .getDeclaredField("mActivityInfo");
            activityInfoFiled.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoFiled.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoFiled.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // refreshLayout and recyclerView are only assigned at the end of initViews, so this must
        // run after it.
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));

        organAdapter = new OrganAdapter(organList, this);
        organAdapter.setFooterLayoutId(R.layout.layout_footer);
        organAdapter.setOnItemClickListener(new OrganAdapter.OrganItemClickListener() {
            @Override
            public void onItemClick(int id) {

                // Positions past the data, such as the footer row, are ignored.
                if (id >= organList.size()) {
                    return;
                }

                // Hands the chosen name and ID back to the starting activity through the result
                // intent and closes.
                Intent intent=new Intent();
                intent.putExtra("SELECT_NAME", organList.get(id).getNAME());
                intent.putExtra("SELECT_ID", organList.get(id).getID());
                setResult(RESULT_OK,intent);
                OrganActivity.this.finish();
            }
        });

        recyclerView.setAdapter(organAdapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Loads only when the list holds exactly (page-1)*pageSize items, meaning the last
                // page came back full. Example: page 3 with 40 items requests page 3, while 55
                // items (a last page of 15) stops further requests.
                if (!loading && organList.size() == (page-1) * pageSize){
                    // The footer spinner is shown for later pages only; the first page uses the
                    // refresh indicator instead.
                    if(page != 1)
                        organAdapter.setFooterVisibility(View.VISIBLE);
                    loadOrgans();
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                // Consuming every touch while loading keeps the list from being scrolled or tapped
                // until the response arrives.
                if(loading)
                    return true;
                return false;
            }

        });
        // Posted so the refresh indicator is set once the layout is attached. With no network,
        // only a toast is shown and nothing is loaded.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // 判断网络连接情况
                if (NetworkUtil.isNetworkAvailable(OrganActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadOrgans();
                } else {
                    Toast.makeText(OrganActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews(){
        tabAllView = findViewById(R.id.tv_b2);
        tabAllView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // Reloading only on a real change keeps repeated taps on the same tab from sending
                // the query again.
                if(filterType!=0){
                    filterType=0;
                    reloadList();
                }
            }
        });

        tabFilterView = findViewById(R.id.tv_b7);
        tabFilterView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                if(filterType!=1) {
                    filterType=1;
                    reloadList();
                }
            }
        });

        noDataView = (TextView)findViewById(R.id.tv_nodata);
        titleView3 = (TextView)findViewById(R.id.tv_title);
        titleView3.setText("选择部门");

        closeImage = (ImageView)findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        queryEditText = (EditText) findViewById(R.id.query);
        searchClearButton = (ImageButton) findViewById(R.id.search_clear);
        // Only toggles the clear button. The list is queried again on the search key, not on each
        // keystroke.
        queryEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {

                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.INVISIBLE);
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

        queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key hides the keyboard and restarts from page 1 with the current
                // text. Other editor actions fall through to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(queryEditText.getWindowToken(), 0);

                    reloadList();
                    return true;
                }
                return false;
            }
        });
        searchClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clearing the text does not reload; the next search or refresh sends the empty
                // query.
                queryEditText.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryEditText.getWindowToken(), 0);
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
    }

    /**
     * Finds the platform's hidden Window styleable array and the hidden
     * ActivityInfo.isTranslucentOrFloating method by reflection, to test whether this theme is
     * translucent or floating. Any reflection failure is caught and reported as false.
     */
    private boolean isTranslucentActivity(){

        boolean mIsTranslucentActivity = false;
        try{
            TypedArray typedArray = this.obtainStyledAttributes((int[])Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            //获取透明主题
            Method isTranslucentActivityMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentActivityMethod.setAccessible(true);
            mIsTranslucentActivity = (Boolean) isTranslucentActivityMethod.invoke(null,typedArray);
            typedArray.recycle();
            isTranslucentActivityMethod.setAccessible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsTranslucentActivity;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 only, a translucent activity ignores orientation requests, because that
        // platform release rejects a fixed orientation for translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            // do nothing
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the orientation in ActivityInfo is already
        // unspecified when the platform checks it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ);
        //设置对话框大小
        Window dialogWindow = this.getWindow();
        // 400 px of top padding on the decor view, with full width and wrap-content height, makes
        // the window sit as a sheet below the top of the screen.
        dialogWindow.getDecorView().setPadding(0,400,0,0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        // initViews must come first because initList uses the views it finds.
        initViews();
        initList();
    }

    /**
     * Sets page to 1 inside the posted runnable so that the handler clears organList before adding
     * the new first page. With no network, the indicator is switched off and the current list
     * stays.
     */
    private void reloadList() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // 判断网络连接情况
                if (NetworkUtil.isNetworkAvailable(OrganActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    page=1;
                    loadOrgans();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(OrganActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The Handler is built on the calling thread's looper, which is the main thread for every
     * caller here, so handleMessage may touch views. Every path through it clears loading and the
     * indicators, even on a parse error or a failure code, and failures append nothing.
     */
    @SuppressLint("HandlerLeak")
    void loadOrgans() {
        loading = true;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<OrganInfo> _organs = new ArrayList<>();
                try {
                    // what == 1 with a body means a response arrived; only code "1" is treated as
                    // success.
                    if (msg.what == 1 && msg.obj != null) {
                        Map<String, String> data = JsonUtil.parseResultMap(msg.obj.toString());
                        if(data.get("code").equals("1")) { //success
                             _organs = JsonUtil.parseList(data.get("data"), OrganInfo.class);


                            try {
                                // On a reload the old items are dropped here, just before the new
                                // ones are appended below.
                                if (page == 1) {//reload
                                    organList.clear();
                                }
                                if(_organs.size()>0)
                                    page++;
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                catch (Exception e){

                }
                loading = false;
                refreshLayout.setRefreshing(false);
                organAdapter.setFooterVisibility(View.GONE);
                organList.addAll(_organs);
                organAdapter.notifyDataSetChanged();
                //判断是否为空
                if(organList.size()>0)
                    noDataView.setVisibility(View.GONE);
                else
                    noDataView.setVisibility(View.VISIBLE);
            }
        };
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "getorg");
        requestParams.put("page", String.valueOf(page));
        requestParams.put("size", String.valueOf(pageSize));
        // The trimmed search text is sent with every page, so load-more continues the same query.
        requestParams.put("q", queryEditText.getText().toString().trim());
        requestParams.put("flg", String.valueOf(filterType));

        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    @Override
    public void onRefresh() {
        // The list is cleared and loading is set before the request, so an empty list shows while
        // it runs and load-more stays blocked.
        loading = true;
        page = 1;
        organAdapter.setFooterVisibility(View.GONE);
        organList.clear();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadOrgans();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

}
