/*
 * Shows a paged, pull-to-refresh list of improvement records filtered by status and type.
 * onCreateView reads both from the arguments, and initView wires the list and posts the first load
 * only when the network is up. loadData posts a getallImproveBOE form whose department fields
 * depend on the current user's system type. The Handler reply appends rows, advances pageIndex and
 * clears the loading flag, which the scroll listener, the touch listener and onRefresh also use.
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
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.TianInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.gszdy.BmgsDetailActivity;

import app.adapter.TianAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 改进项目
 */
public class ImproveListFragment2 extends BaseFragment{

    private TianAdapter adapter;
    private List<TianInfo> items = new ArrayList<>();
    /**
     * Next page to request, counted from 1; it is raised only after a reply with code 1 parses.
     */
    private int pageIndex = 1;
    /**
     * Eight rows per page; the load-more check compares against this same value, which is also
     * sent as size.
     */
    private int pageSize = 8;
    /**
     * Read from the argument key content and sent as stater.
     */
    private String status ="1";
    /**
     * Read from the argument key GSLX and sent as TYPE.
     */
    private String type ="1";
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
        refreshLayout.setOnRefreshListener(this);

        final WrapContentLinearLayoutManager layoutManager=new WrapContentLinearLayoutManager(getContext(),WrapContentLinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

        adapter=new TianAdapter(items,getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setItemClickListener(new TianAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or past the end of items are ignored, so get never goes out of
                // range.
                if(position>=items.size())return;

                Intent intent = new Intent(getContext(), BmgsDetailActivity.class);
                intent.putExtra("TianInfo", (Serializable)items.get(position));
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Fetches only when idle and the last page was full. With 8 per page, after one
                // full page pageIndex is 2 and items holds 8 = (2-1)*8, so page 2 is requested; a
                // short page of 5 rows leaves 5 ≠ 8 and stops paging.
                if (!loading && items.size()==(pageIndex-1)*pageSize) {
                    loading = true;
                    if(pageIndex!=1)adapter.setFooterVisibility(View.VISIBLE);
                    loadData();
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While loading, touches are consumed, so the list stays still until the reply
                // arrives.
                if (loading) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Without a network the first load is skipped and only a toast appears. loading
                // stays false, so a later pull can still start the load, and so can a scroll,
                // because 0 = (1-1)*8.
                if(NetworkUtil.isNetworkAvailable(getContext())) {
                    refreshLayout.setRefreshing(true);
                    loadData();
                } else {
                    Toast.makeText(getContext(),"请检查网络连接！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static ImproveListFragment2 newInstance(String status,String type) {
        Bundle args = new Bundle();
        args.putString("content", status);
        args.putString("GSLX", type);
        ImproveListFragment2 fragment = new ImproveListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private void loadData(){
        // Bound to the calling thread's looper, so the reply runs on the thread that called
        // loadData.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<TianInfo> list = new ArrayList<TianInfo>();
                switch (msg.what) {
                    case 1: {
                        if(msg.obj!=null){
                            try {
                                String jsonStr = msg.obj.toString();
                                System.out.println(jsonStr);

                                Map<String,String> rsMap = JsonUtil.parseResultMap(jsonStr);
                                // Any other code, or any exception while parsing, leaves list
                                // empty and pageIndex as it was, so the same page is requested
                                // next time.
                                if(rsMap.get("code").equals("1")){
                                    list = JsonUtil.parseList(rsMap.get("data"), TianInfo.class);

                                    // Covers the first load, which does not go through onRefresh's
                                    // clear.
                                    if(pageIndex == 1) items.clear();
                                    pageIndex++;
                                }
                            } catch (Exception e) {
                                // 解析失败时按空列表处理
                            }
                        }
                        break;
                    }
                }

                // Runs after every reply, so the indicators and the loading flag are reset even
                // when nothing was parsed.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);

                items.addAll(list);
                adapter.notifyDataSetChanged();

                // The empty view appears whenever items ends up empty after a reply.
                if(items.size()>0 && emptyView!=null)emptyView.setVisibility(View.GONE);
                else if(emptyView!=null)emptyView.setVisibility(View.VISIBLE);
            }
        };

        FormBody.Builder params;
        // System type 1 filters by department code with issystem 1; any other value filters by
        // department id with issystem 0 and sends an empty deptcode.
        if(AppPrefs.getCurrentUser().getSYSTEMTYPE()==1){
            params=new FormBody.Builder();
            params.add("action", "getallImproveBOE");
            params.add("page", String.valueOf(pageIndex));
            params.add("size", String.valueOf(pageSize));
            params.add("q","");
            params.add("stater",status);
            params.add("TYPE",type);
            params.add("issystem","1");
            params.add("deptid","");
            params.add("deptcode",AppPrefs.getCurrentUser().getDEPTCODE());
        }else{
            params=new FormBody.Builder();
            params.add("action", "getallImproveBOE");
            params.add("page", String.valueOf(pageIndex));
            params.add("size", String.valueOf(pageSize));
            params.add("q","");
            params.add("stater",status);
            params.add("TYPE",type);
            params.add("issystem","0");
            params.add("deptid",AppPrefs.getCurrentUser().getDEPTID());
            params.add("deptcode","");
        }

        HttpUtil.postWithHandler("UserHandler.ashx",params.build(), handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Raising loading first keeps the scroll listener from firing a second request during the
        // refresh.
        loading = true;
        pageIndex = 1;
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, null);

        // The arguments must be set, so the fragment has to be created with newInstance.
        status=getArguments().getString("content");
        type=getArguments().getString("GSLX");

        emptyView=view.findViewById(R.id.tv_nodata);
        recyclerView=view.findViewById(R.id.recyclerView);
        refreshLayout=view.findViewById(R.id.refreshLayout);

        initView();
        return view;
    }
}
