/*
 * Shows one tab of application records as a paged, pull-to-refresh list. onCreateView reads the
 * content and flag arguments and finds the views, and initView then wires the list and posts the
 * first loadData. Each loadData posts a form to UserHandler.ashx, and a Handler appends the
 * reply's rows and advances pageIndex. The loading flag, pageIndex and items are shared by the
 * scroll listener, the touch listener, onRefresh and that Handler, and together they decide when
 * another page may be fetched.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.AuditInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.ui.pzsq.ApplyActivity;
import com.talravia.safety.ui.pzsq.AuditActivity;

import app.adapter.AuditAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 申请查询
 */
public class AuditListFragment2 extends BaseFragment{

    private AuditAdapter adapter;
    private List<AuditInfo> items = new ArrayList<>();
    /**
     * Next page to request, counted from 1; the reply handler raises it only after a successful
     * parse, so a failed page is asked for again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String content="0";
    /**
     * Sent as the flg field, and it also picks the screen a row opens: 2 opens AuditActivity, and
     * any other value opens ApplyActivity.
     */
    private int flag = 0;
    /**
     * True while a request is outstanding; it blocks further load-more calls and makes the touch
     * listener swallow touches until the reply handler clears it.
     */
    private boolean loading = false;
    private ProgressDialog progressDialog = null;

    TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private void initView() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");

        refreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The fragment itself is the refresh listener, so a pull runs onRefresh below.
        refreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

        adapter=new AuditAdapter(items,getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setItemClickListener(new AuditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent;
                if(flag==2){
                    intent = new Intent(getContext(), AuditActivity.class);
                } else {
                    intent = new Intent(getContext(), ApplyActivity.class);
                }
                intent.putExtra("AuditInfo", (Serializable)items.get(position));
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Loads more only when idle and the last page came back full. With pageSize 10,
                // after two full pages pageIndex is 3 and items holds 20 = (3-1)*10, so page 3 is
                // fetched; had page 2 held 7 rows, 17 ≠ 20 and no further request is made.
                if (!loading && items.size()==(pageIndex-1)*pageSize) {
                    // The footer spinner is shown only for later pages, because the first page
                    // uses the refresh indicator.
                    if(pageIndex!=1)adapter.setFooterVisibility(View.VISIBLE);
                    loading = true;
                    loadData();
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the event, so the list cannot be scrolled while a page
                // is loading.
                if (loading) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Posting defers the first load until the layout is attached, so the refresh spinner can
        // be shown.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    public static AuditListFragment2 newInstance(String content, int flag) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("flag", flag);
        AuditListFragment2 fragment = new AuditListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private void loadData(){
        // The no-argument Handler binds to the calling thread's looper, so the reply is handled on
        // the thread that called loadData.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<AuditInfo> list = new ArrayList<AuditInfo>();
                switch (msg.what) {
                    case 1: {
                        if(msg.obj!=null){
                            try {
                                Map<String,String> rsMap = JsonUtil.parseResultMap(msg.obj.toString());
                                // A code other than 1 leaves list empty and pageIndex unchanged;
                                // any exception while parsing, such as a missing code, is caught,
                                // logged and handled the same way.
                                if(rsMap.get("code").equals("1")){
                                    list = JsonUtil.parseList(rsMap.get("data"), AuditInfo.class);

                                    // Clearing here covers the first load, which does not pass
                                    // through onRefresh's clear.
                                    if(pageIndex == 1) items.clear();
                                    pageIndex++;
                                }
                            } catch (Exception e) {
                                System.out.println("解析数据出错："+e);
                            }
                        }
                        break;
                    }
                }

                // These resets run after every reply, successful or not, so loading is always
                // cleared once a response arrives.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);

                items.addAll(list);
                adapter.notifyDataSetChanged();

                if(items.size()>0 && emptyView!=null)emptyView.setVisibility(View.GONE);
                else if(emptyView!=null)emptyView.setVisibility(View.VISIBLE);
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getapplication");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("flg", String.valueOf(flag));
        params.add("stater", content);
        params.add("page", String.valueOf(pageIndex));
        params.add("size", String.valueOf(pageSize));
        params.add("uuid", AppPrefs.getDeviceId(getContext()));
        params.add("deptcode",AppPrefs.getCurrentUser().getCODE());

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Setting loading first stops the scroll listener from starting a second request while
        // this one is pending.
        loading = true;
        pageIndex = 1;
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, null);

        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        content=getArguments().getString("content");
        flag=getArguments().getInt("flag");

        emptyView=view.findViewById(R.id.tv_nodata);
        recyclerView=view.findViewById(R.id.recyclerView);
        refreshLayout=view.findViewById(R.id.refreshLayout);

        initView();
        return view;
    }
}
