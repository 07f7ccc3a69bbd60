package com.talravia.safety.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.AuditInfo;
import com.talravia.safety.bean.TodoInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.ui.cmt.CmtActivity;
import com.talravia.safety.ui.pzsq.ApplyActivity;
import com.talravia.safety.ui.wplz.WplzActivity;

import app.adapter.TodoAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyDraftingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.tv_nodata) View tv_nodata;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_hk) View ll_hk;
    @BindView(R.id.ll_qybg) View ll_qybg;
    @BindView(R.id.ll_menu) View ll_menu;
    @BindView(R.id.rl_list) View rl_list;
    private TodoAdapter adapter;
    /**
     * Backing list owned by this activity and shared with the adapter; every reload clears it and
     * the loadDrafts handler appends each page to it.
     */
    private List<TodoInfo> todoList = new ArrayList<TodoInfo>();
    /**
     * One-based page number sent as "page". It returns to 1 on each refresh and moves forward only
     * after a non-empty page: 20 rows on page 1 make it 2, while an empty page leaves it at 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * True from onRefresh until the loadDrafts handler finishes; the touch listener reads it.
     */
    private boolean loading = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_drafting;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("我的起草");
        rightMenu.setVisibility(View.GONE);
        ll_hk.setVisibility(View.GONE);
        ll_qybg.setVisibility(View.GONE);
        ll_qybg.setVisibility(View.GONE);
        findViewById(R.id.ll_cmtck).setVisibility(View.GONE);
        findViewById(R.id.ll_wplz).setVisibility(View.GONE);
        findViewById(R.id.ll_gkzy).setVisibility(View.GONE);
        findViewById(R.id.ll_dhzy).setVisibility(View.GONE);
        findViewById(R.id.ll_yqzy).setVisibility(View.GONE);
        findViewById(R.id.ll_jjszy).setVisibility(View.GONE);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new ListDividerDecoration(this));
        adapter = new TodoAdapter(todoList, this);
        adapter.setOnItemClickListener(new TodoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= todoList.size()) {
                    return;
                }
                openDraftDetail(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Swallow touches on the list while a refresh is running
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loading) {
                    return true;
                }
                return false;
            }
        });
        refreshDrafts();
    }

    @Override
    public void onRefresh() {
        // Set before the list is emptied, so touches are swallowed while the list is blank and
        // reloading.
        loading = true;
        pageIndex = 1;
        adapter.setFooterVisibility(View.GONE);
        // Clearing and notifying right away removes stale rows before the new page arrives.
        todoList.clear();
        adapter.notifyDataSetChanged();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadDrafts();
        } else {
            // Without a network no request is made, so the flag and the spinner must be reset here
            // or they would stay on.
            loading = false;
            mRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadDrafts() {
        // A response is used only when msg.what is 1 and msg.obj is non-null. In any other case,
        // and on any parse exception, list stays empty and only the cleanup below runs.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<TodoInfo> list = new ArrayList<TodoInfo>();
                if(msg.what== 1){
                    if(msg.obj!=null) {
                        try {
                            Map<String,String> map = JsonUtil.parseResultMap(msg.obj.toString());
                            // If "code" is absent, equals throws a NullPointerException, which the
                            // outer catch swallows, so nothing is appended.
                            if (map.get("code").equals("1")) {
                                list = JsonUtil.parseList(map.get("data"), TodoInfo.class);
                                try {
                                    // The list is cleared again for page 1, which drops any rows
                                    // added between sending the request and receiving its
                                    // response.
                                    if (pageIndex == 1) {
                                        todoList.clear();
                                    }
                                    if (list.size() > 0) {
                                        pageIndex++;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                }

                // Reached on success and on every failure, so the spinner always stops and loading
                // is always released.
                loading = false;
                mRefreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                todoList.addAll(list);
                adapter.notifyDataSetChanged();
                if (todoList.size() > 0) {
                    tv_nodata.setVisibility(View.GONE);
                } else {
                    tv_nodata.setVisibility(View.VISIBLE);
                }
            }
        };
        // "q" is sent empty, and the user fields come from AppPrefs.getCurrentUser, which must
        // return a user or the getId call throws before any request is posted.
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getmydraft");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("usergh", AppPrefs.getCurrentUser().getUserCode());
        params.add("page", String.valueOf(pageIndex));
        params.add("size",String.valueOf(pageSize));
        params.add("q", "");

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }


    /**
     * showLoading is paired with dismissProgress, which the handler calls first on every outcome.
     */
    private void openDraftDetail(final int position) {
        showLoading();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgress();
                if(msg.what==1&&msg.obj!=null){
                    try {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        // With fastjson, getIntValue gives 0 when "code" is absent, so such a
                        // reply takes the failure toast.
                        int code = json.getIntValue("code");
                        if(code==1) {
                            // Only rows whose TYPE is "1" lead anywhere: AuditInfo parsed from
                            // "baseinfo" is passed to ApplyActivity under the key "AuditInfo". Any
                            // other type does nothing after a successful reply.
                            if(todoList.get(position).getTYPE().equals("1")) {
                                Intent intent = new Intent(MyDraftingActivity.this, ApplyActivity.class);
                                intent.putExtra("AuditInfo", (Serializable) JsonUtil.parseObject(json.getString("baseinfo"),AuditInfo.class));
                                startActivity(intent);
                            }
                        }else{
                            showToast("加载信息失败，请稍后重试！");
                        }
                    }catch (Exception e){
                        showToast("网络开小差了，请稍候重试！");
                    }
                }else{
                    showToast("网络开小差了，请稍候重试！");
                }
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getondetail");
        params.add("id", todoList.get(position).getID());
        params.add("type", todoList.get(position).getTYPE());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    private void refreshDrafts() {
        // Posting defers the work to the view's message queue, so setRefreshing(true) runs once
        // the layout is attached rather than during view setup.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(MyDraftingActivity.this)) {
                    mRefreshLayout.setRefreshing(true);
                    pageIndex = 1;
                    adapter.setFooterVisibility(View.GONE);
                    todoList.clear();
                    loadDrafts();
                } else {
                    mRefreshLayout.setRefreshing(false);
                    Toast.makeText(MyDraftingActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only ll_cmtck, ll_wplz and pzsq launch a screen. rb_db shows the menu and hides the list,
     * rb_yb does the reverse, and every other bound id falls to default and does nothing.
     */
    @OnClick({R.id.ll_hk,R.id.ll_qybg,R.id.rb_db,R.id.rb_yb,
            R.id.ll_cmtck,R.id.ll_wplz,R.id.pzsq,
            R.id.ll_gkzy,R.id.ll_dhzy,R.id.ll_yqzy,R.id.ll_jjszy})
    public void onClick(View v){
        Intent intent = null;
        switch (v.getId()){
            case R.id.ll_cmtck:
                intent = new Intent(this, CmtActivity.class);
                break;
            case R.id.ll_wplz:
                intent = new Intent(this, WplzActivity.class);
                break;
            case R.id.pzsq:
                intent = new Intent(this, ApplyActivity.class);
                break;
            case R.id.rb_db:
                ll_menu.setVisibility(View.VISIBLE);
                rl_list.setVisibility(View.GONE);
                return;
            case R.id.rb_yb:
                ll_menu.setVisibility(View.GONE);
                rl_list.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        // intent is non-null here because only the three launching cases break out of the switch.
        startActivity(intent);
    }
}
