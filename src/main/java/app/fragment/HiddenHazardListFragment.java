/*
 * Shows a scrolling list of YhhzInfo records fetched from the server, with pull-to-refresh,
 * load-more on scroll, and a tap that opens BmyhActivity for the chosen record. onCreateView binds
 * the views and calls initView, which wires the adapter and listeners and then posts the first
 * load. Every load goes through loadData, whose Handler parses the reply, appends it to dataList
 * and resets the loading state. The adapter shows dataList itself, pageNo counts successful
 * replies, and loading blocks touches and further loads while a request is out.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.YhhzInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.yhxg.BmyhActivity;

import app.adapter.SummaryAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HiddenHazardListFragment extends BaseFragment {
    TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout; //上拉下拉
    private SummaryAdapter adapter; //这个是列表适配器，
    private List<YhhzInfo> dataList = new ArrayList<>(); //列表行数据
    /**
     * Starts at 1, goes up by one for each successful reply and returns to 1 in onRefresh; a reply
     * that arrives while pageNo is 1 replaces the list instead of extending it.
     */
    private int pageNo=1; //加载数据相应参数，分别为加载的页数,每页数量
    private int pageSize=20;
    /**
     * Set before each request and cleared in the reply handler; while it is true the list ignores
     * touches and onLoadMore sends nothing.
     */
    private boolean loading=false; //是否正在加载中
    private ProgressDialog progressDialog=null;    //处理中提示框
    private void initView() {
        this.progressDialog=new ProgressDialog(getContext());
        this.progressDialog.setMessage("正在处理，请稍后...");
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light); //刷新动画颜色
        refreshLayout.setOnRefreshListener(this); //刷新监听

        final WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager); //布局管理器
        recyclerView.setHasFixedSize(true);//固定大小，启动性能
        recyclerView.setItemAnimator(new DefaultItemAnimator()); //动画相关
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));

        adapter = new SummaryAdapter(dataList,this.getContext());
        adapter.setFooterLayout(R.layout.layout_footer); //增加底部加载行
        adapter.setItemClickListener(new SummaryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //itme点击相应事件
                if(position > dataList.size()-1)return;
                Intent intent =new Intent(getContext(), BmyhActivity.class);
                // The cast requires YhhzInfo to be Serializable; the record travels in the Intent
                // under the key YhhzInfo.
                intent.putExtra("YhhzInfo", (Serializable) dataList.get(position));
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter); //控件最终绑定适配器
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if(!loading)
                {
                    // Example with pageSize 20: after one reply of 20 rows, pageNo is 2 and 20 ==
                    // 1*20, so another request goes out. After a reply of 15 rows, 15 != 20 and
                    // nothing loads. Before any reply the list is empty and pageNo is 1, so 0 == 0
                    // passes.
                    if(dataList.size()==(pageNo-1)*pageSize) { //判断当前的列表长度否为请求回来的最大值
                        // On the first page the refresh spinner already shows progress, so the
                        // footer row appears only for later pages.
                        if (pageNo != 1) {
                            adapter.setFooterVisibility(View.VISIBLE);
                        }
                        loading = true;
                        loadData();
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {  //屏蔽加载过程中，上下操作
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled until the
                // reply handler clears loading.
                if(loading)return true;
                return false;
            }
        });
        //加载数据
        refreshLayout.post(new Runnable() { //视图就绪后自动开始首次刷新
            @Override
            public void run() {
                if(app.util.NetworkUtil.isNetworkAvailable(getContext())) {
                    refreshLayout.setRefreshing(true); //显示刷新动画
                    loading = true;
                    loadData();
                }
                else
                {
                    Toast.makeText(getContext(),"请检查网络连接！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static HiddenHazardListFragment newInstance(String content){
        Bundle args = new Bundle();
        args.putString("content",content);

        HiddenHazardListFragment fragment = new HiddenHazardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private void loadData() {//加载一页数据
        // A Handler built with no Looper binds to the calling thread; loadData is called from UI
        // callbacks, so handleMessage runs on the main thread and may update views.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                List<YhhzInfo> datalist=new ArrayList<>();
                // Only a reply with what 1, a non-null body and code 1 yields rows; any other
                // reply, or an exception while parsing, leaves datalist empty and pageNo
                // unchanged.
                if(msg.what==1)
                {
                    if(msg.obj!=null) {
                        try {
                            Map<String,String> map= JsonUtil.parseResultMap(msg.obj.toString());
                            if(map.get("code").equals("1")) {
                                datalist=JsonUtil.parseList(map.get("data"), YhhzInfo.class);
                                // The first page replaces the list; this also covers the initial
                                // load, which does not clear dataList beforehand.
                                if (pageNo == 1) {
                                    dataList.clear();
                                }
                                pageNo+=1;
                            }
                        } catch (Exception ex) {

                        }
                    }
                }

                // These steps run for every reply, failed or not, so the spinner, footer and
                // loading flag are reset even when no rows arrive.
                loading = false;//执行结束后将标记设置为false
                refreshLayout.setRefreshing(false); //停止刷新加载
                adapter.setFooterVisibility(View.GONE); //隐藏底部加载行
                dataList.addAll(datalist); //合并当前的新数据

                adapter.notifyDataSetChanged(); //通知更新数据显示
                // The empty hint shows whenever the merged list has no rows, including after a
                // failed first load.
                if(dataList.size()>0&&emptyView!=null){
                    emptyView.setVisibility(View.GONE);
                } else {
                    if(emptyView!=null){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        RequestParams requestParams=new RequestParams();
        requestParams.put("action","getstaterhidden");
        requestParams.put("dptid", AppPrefs.getCurrentUser().getDEPTID());
        requestParams.put("flg","2");
        requestParams.put("userid", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler("UserHandler.ashx",requestParams.build(),handler);
    }

    @Override
    public void onRefresh() { //下拉刷新对应
        loading = true;//标记为正在刷新
        pageNo=1;
        adapter.setFooterVisibility(View.GONE);
        dataList.clear();
        //请求数据,
        if(app.util.NetworkUtil.isNetworkAvailable(getContext())) {
            loadData();
        }
        else
        {
            loading = false;
            refreshLayout.setRefreshing(false);
            // When offline, no reply handler will run, so the cleared list is redrawn and the
            // spinner is stopped here.
            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(),"请检查网络连接！",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list,null);;
        getArguments().getString("content");
        emptyView=(TextView)view.findViewById(R.id.tv_nodata);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.refreshLayout);

        // initView reads emptyView, recyclerView and refreshLayout, so they must be bound first.
        initView();

        return view;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

}
