/*
 * Shows a dialog-style picker that searches and pages through candidate users for a second review,
 * and hands the one tapped back to the caller as the activity result. onCreate sizes the window,
 * then calls initViews to bind the title, search box and list views, then setupRecyclerView to
 * wire the adapter, paging, pull-to-refresh and the first load. Every load goes through loadData,
 * which posts page, size, query text and the current user's department code and gives the reply to
 * a Handler that merges it into items. pageNum, items and loading are shared by all paths: a
 * refresh or search resets pageNum to 1, pageNum advances only when a page comes back non-empty,
 * and loading blocks touch scrolling and further page requests until a reply arrives.
 */
package com.talravia.safety.ui.gszdy;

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
import com.talravia.safety.bean.EcshryInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.EcshryAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsEcshryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * These view fields stay null until initViews runs; setupRecyclerView and loadData dereference
     * them, so initViews must come first.
     */
    TextView titleText;
    TextView emptyText;
    ImageView closeImage;
    EditText queryInput;
    ImageButton clearButton;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Built in setupRecyclerView over items; the reply handler changes items and then calls
     * notifyDataSetChanged so the list redraws.
     */
    private EcshryAdapter adapter;
    private List<EcshryInfo> items=new ArrayList<>();

    /**
     * Next page to request, counted from 1. After one full page of 20 arrives, pageNum is 2 and
     * items holds 20, exactly (pageNum-1)*pageSize, which is the test onLoadMore applies before
     * asking for more.
     */
    private int pageNum=1;
    private int pageSize=20;

    /**
     * Set before a request and cleared in the reply handler; while it is true, touches on the list
     * are consumed and onLoadMore does nothing.
     */
    private boolean loading=false; //判断是否正在加载

    /**
     * Uses reflection on Activity's private mActivityInfo field to set its screenOrientation to
     * unspecified, then restores the field's accessibility; returns false and prints the stack
     * trace if the field cannot be read. onCreate calls it only on API 26 with a translucent or
     * floating window, before super.onCreate.
     */
    private boolean unlockScreenOrientation() {
        try {
            Field mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfoField.setAccessible(true);
            ActivityInfo mActivityInfo = (ActivityInfo) mActivityInfoField.get(this);
            mActivityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Must run after initViews, because it uses refreshLayout, recyclerView and queryInput found
     * there.
     */
    private void setupRecyclerView(){
        //绑定数据表格
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        adapter=new EcshryAdapter(items, this);
        //加入Footer
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setOnItemClickListener(new EcshryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent mIntent = new Intent();
                // SELECT_NAME is the name followed by the department in brackets, so NAME A with
                // DEPTNAME B gives A[B]; SELECT_ID carries the ID, and the picker closes right
                // after.
                mIntent.putExtra("SELECT_NAME", items.get(position).getNAME()+"["+items.get(position).getDEPTNAME()+ "]");
                mIntent.putExtra("SELECT_ID", items.get(position).getID());
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Asks for the next page only when idle and items holds exactly the full pages
                // loaded so far. After pages of 20, 20 and 5, pageNum is 4 and (4-1)*20 is 60, not
                // 45, so no more loads follow. On page 1 the footer stays hidden because the
                // refresh spinner already shows progress.
                if(! loading && items.size()==(pageNum-1)*pageSize ){
                    if(pageNum != 1)
                        adapter.setFooterVisibility(View.VISIBLE);
                    loading=true;
                    loadData();
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当加载中时，阻止滑动事件
                return loading ? true : false;
            }
        });
        //首次刷新加载数据
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs once the view is laid out, from the post above, so setRefreshing can show
                // the spinner; without a network only a toast appears and pageNum stays 1.
                if(NetworkUtil.isNetworkAvailable(GsEcshryActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadData();
                } else {
                    Toast.makeText(GsEcshryActivity.this,"请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews(){
        titleText=findViewById(R.id.tv_title);
        titleText.setText("请选择二次审核人员");
        emptyText=findViewById(R.id.tv_nodata);
        closeImage=findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        queryInput=findViewById(R.id.query);
        clearButton=findViewById(R.id.search_clear);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,int start,int count,int after){}
            @Override
            public void afterTextChanged(Editable s){}
            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count){
                // The clear button shows only while the query has text; INVISIBLE keeps its space
                // in the layout.
                if(s.length()>0)clearButton.setVisibility(View.VISIBLE);
                else clearButton.setVisibility(View.INVISIBLE);
            }
        });
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: it hides the soft keyboard and
                // reloads from page 1 with the current query. Returning true marks the action as
                // consumed; any other action falls through.
                boolean handled = false;
                //动作类型为搜索事件
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //用户取自定义SearchView的EditText
                    EditText editText = queryInput;
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    refreshData();
                    handled = true;
                }
                return handled;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text hides the button through the watcher and closes the keyboard,
                // but does not reload the list until the next search or refresh.
                queryInput.getText().clear();
                //清空查询后，隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
            }
        });

        recyclerView=this.findViewById(R.id.recyclerView);
        refreshLayout=this.findViewById(R.id.refreshLayout);
    }

    /**
     * Reads the internal Window styleable array and passes this activity's styled attributes to
     * ActivityInfo.isTranslucentOrFloating through reflection; any reflection failure prints the
     * trace and yields false.
     */
    private boolean isTranslucent(){
        boolean isTranslucentOrFloating;
        try {
            TypedArray ta = obtainStyledAttributes((int[])Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (Boolean)m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
            return isTranslucentOrFloating;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Only on API 26, orientation requests from a translucent or floating window are dropped;
        // other versions and opaque windows pass through to the platform.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucent()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Used by the search action: posts a reset to page 1 and a load. Unlike onRefresh, it leaves
     * the old items in place until a successful reply, when the handler clears them because
     * pageNum is 1.
     */
    private void refreshData(){
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if(NetworkUtil.isNetworkAvailable(GsEcshryActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    pageNum = 1;
                    loadData();
                } else{
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(GsEcshryActivity.this,"请检查网络连接！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    void loadData(){
        Handler h=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                List<EcshryInfo> result = new ArrayList<>();
                // Only a message with what equal to 1 and a body is parsed; any other message, and
                // any parse failure, leaves result empty, so the list is kept and only the loading
                // state is reset.
                if(msg.what==1 && msg.obj!=null) {
                    try {
                        //获取到json字符串，对它进行解析
                        //解析Json数据
                        Map<String, String> retMap = JsonUtil.parseResultMap(msg.obj.toString());
                        // Data is read only when code is the string 1. On page 1 the old items are
                        // cleared first, so a refresh or search replaces the list, and pageNum
                        // advances only for a non-empty page, so an empty reply does not skip a
                        // page number.
                        if(retMap.get("code").equals("1")){
                            //返回数据正确时
                            result = JsonUtil.parseList(retMap.get("data"), EcshryInfo.class);
                            if (pageNum == 1)
                                items.clear();
                            if(result.size() > 0)
                                pageNum++;
                        }
                    } catch (Exception ex) {

                    }
                }
                // These steps run for every reply, failed or not, so the spinner, the footer and
                // the loading flag are turned off after each response.
                loading=false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                items.addAll(result);
                adapter.notifyDataSetChanged();

                // The empty-state text shows only when the list is still empty after the merge.
                if(items.size()>0)
                    emptyText.setVisibility(View.GONE);
                else
                    emptyText.setVisibility(View.VISIBLE);
            }
        };

        RequestParams params = new RequestParams();
        params.put("action", "gettwoaudituser");
        // Sends the 1-based page number, the page size of 20, the trimmed search text as q and the
        // logged-in user's department code; flg is fixed at 2.
        params.put("page", String.valueOf(pageNum));
        params.put("size", String.valueOf(pageSize));
        params.put("q", String.valueOf(queryInput.getText().toString().trim()));
        params.put("deptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        params.put("flg", "2");
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), h);
    }

    @Override
    public void onRefresh(){
        // Pull-to-refresh clears the list and resets to page 1 before it requests; with no network
        // it turns the spinner and the loading flag off again, because no reply will do it.
        loading=true;
        pageNum = 1;
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        if(NetworkUtil.isNetworkAvailable(GsEcshryActivity.this))
            loadData();
        else {
            loading=false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(this,"请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 a translucent or floating activity has its recorded screen orientation reset
        // to unspecified before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent())
            unlockScreenOrientation();
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_unit);

            Window window = getWindow();
            // A top padding of 400 pixels on the decor view, in a full-width window that wraps its
            // content, pushes the picker's content down from the window's top edge.
            window.getDecorView().setPadding(0, 400, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            //设置整个窗口的大小
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);

            this.initViews();
            //绑定数据表格
            this.setupRecyclerView();
        }catch(Exception ex){
            System.out.println("二次评审："+ex);
        }
    }
}
