/*
 * Shows the current user's AqyhInfo records in a paged list with pull-to-refresh and load-more on
 * scroll. Tapping a row's content view opens AqyhDetailActivity, and a row can be deleted after
 * confirmation. onCreateView binds the views and calls initView, which wires the adapter, its
 * click listeners and the scroll and touch listeners, then posts the first load. loadData requests
 * page pageNo of pageSize rows, and its Handler appends the reply, advances pageNo and sets
 * hasMore from the page length. deleteItem sends one record's ID and removes that row when the
 * server accepts.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.talravia.safety.bean.AqyhInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.yhxg.AqyhDetailActivity;

import app.adapter.HiddenDangerTaskAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SafetyHazardListFragment extends BaseFragment {
        TextView emptyView;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout; //上拉下拉
        private HiddenDangerTaskAdapter adapter; //这个是列表适配器，
        /**
         * The adapter is built on this same list instance, so changes made here, including
         * removals by deleteItem, appear after notifyDataSetChanged.
         */
        private List<AqyhInfo> dataList = new ArrayList<>(); //列表行数据
        /**
         * The next page to request; it starts at 1, advances only on a reply with code 1 and
         * returns to 1 in onRefresh.
         */
        private int pageNo=1; //加载数据相应参数，分别为加载的页数,每页数量
        private int pageSize=20;
        /**
         * Set by loadData before sending and cleared in its reply handler; while it is true the
         * list ignores touches and onLoadMore sends nothing. deleteItem leaves it alone.
         */
        private boolean loading=false; //是否正在加载中
        /**
         * Reset to true by onRefresh and recomputed on each successful page reply.
         */
        private boolean hasMore=true; //上一页是否已满
        /**
         * Shown only while a delete request is out; deleteItem's reply handler dismisses it.
         */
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
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

        adapter = new HiddenDangerTaskAdapter(dataList,this.getContext());
        adapter.setFooterLayout(R.layout.layout_footer); //增加底部加载行
        // Whole-row clicks do nothing here; only the content and delete views registered below act
        // on a tap.
        adapter.setItemClickListener(new HiddenDangerTaskAdapter.HiddenDangerTaskItemClickListener() { //itme点击相应事件
            @Override
            public void onItemClick(int position) {
            }
        });
        adapter.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the adapter tagging the clicked view with its row position as an
                // Integer; the range check then skips a tag past the last row.
                int posion=(Integer)v.getTag();
                if(posion > dataList.size()-1)return;
                Intent intent =new Intent(getContext(), AqyhDetailActivity.class);
                // The cast requires AqyhInfo to be Serializable; the record travels in the Intent
                // under the key AqyhInfo.
                intent.putExtra("AqyhInfo", (Serializable) dataList.get(posion));
                startActivity(intent);
            }
        });
        adapter.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posion=(Integer)v.getTag();
                if(posion > dataList.size()-1)return;
                final AqyhInfo item=dataList.get(posion);
                // Only a record whose STATER is 1 can be deleted; any other value shows a notice
                // and no dialog.
                if(!item.getSTATER().equals("1")) {
                    //已受理的信息不能删除
                    Toast.makeText(getContext(),"本信息已受理，不能删除！",Toast.LENGTH_SHORT).show();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setIcon(R.mipmap.flight_icon_info_red);
                    builder.setTitle("您确定要删除吗？");
                    builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This is the row at the moment of the tap. deleteItem sends its ID and
                            // removes that row on success.
                            deleteItem(item);

                        }
                    });
                    builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    builder.show();
                }
            }
        });
        recyclerView.setAdapter(adapter); //控件最终绑定适配器
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if(!loading)
                {
                    // Example with pageSize 20: after pages 1 and 2 came back full, pageNo is 3,
                    // so page 3 is requested. A short page clears hasMore, and no further page is
                    // fetched, even after rows are deleted. A failed reply leaves both values
                    // unchanged, so the same page is retried.
                    if(hasMore) { //判断上一页是否为请求回来的最大值
                        // On the first page the refresh spinner already shows progress, so the
                        // footer row appears only for later pages.
                        if (pageNo != 1) {
                            adapter.setFooterVisibility(View.VISIBLE);
                        }
                        loadData();
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {  //屏蔽加载过程中，上下操作
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled while a page
                // request is out.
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
                    loadData();
                }
                else
                {
                    Toast.makeText(getContext(),"请检查网络连接！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static SafetyHazardListFragment newInstance(String content){
        Bundle args = new Bundle();
        args.putString("content",content);

        SafetyHazardListFragment fragment = new SafetyHazardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private void deleteItem(final AqyhInfo item){
        // The reply handler dismisses this dialog for every reply, so it stays up until the server
        // answers.
        this.progressDialog.show();
        //删除隐患信息
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Only a reply with what 1 and a body is parsed: code 1 removes the row, any other
                // code shows the server's msg text, and an exception while parsing shows a generic
                // failure notice.
                if(msg.what==1)
                {
                    if(msg.obj!=null) {
                        try {
                            Map<String,String> map= JsonUtil.parseResultMap(msg.obj.toString());
                            if(map.get("code").equals("1")) {
                                // List.remove matches by equals, so the row removed is the first
                                // one equal to the captured item, wherever it now sits.
                                dataList.remove(item);
                                adapter.notifyDataSetChanged(); //通知更新数据显示
                            }
                            else {
                                Toast.makeText(getContext(),
                                        map.get("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getContext(),
                                    "删除隐患信息失败，请稍后重试！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                progressDialog.dismiss();
            }
        };
        RequestParams requestParams=new RequestParams();
        requestParams.put("action","deldanger");
        requestParams.put("userid", AppPrefs.getCurrentUser().getId());
        requestParams.put("id", item.getID());
        HttpUtil.postWithHandler("UserHandler.ashx",requestParams.build(),handler);
    }
    @SuppressLint("HandlerLeak")
    private void loadData() {//加载一页数据
        // Because the flag is set here rather than by the callers, every path into loadData blocks
        // touches and further loads until the reply arrives.
        loading = true;
        // A Handler built with no Looper binds to the calling thread; loadData is called from UI
        // callbacks, so handleMessage runs on the main thread and may update views.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Any reply other than one with what 1, a body and code 1, or an exception while
                // parsing, leaves datalist empty and both pageNo and hasMore unchanged.
                List<AqyhInfo> datalist=new ArrayList<>();
                if(msg.what==1)
                {
                    if(msg.obj!=null) {
                        try {
                            Map<String,String> map=JsonUtil.parseResultMap(msg.obj.toString());
                            if(map.get("code").equals("1")) {
                                datalist=JsonUtil.parseList(map.get("data"), AqyhInfo.class);
                                // The first page replaces the list; this also covers the initial
                                // load, which does not clear dataList beforehand.
                                if (pageNo == 1) {
                                    dataList.clear();
                                }
                                // A page of exactly pageSize rows counts as possibly more. With 40
                                // rows in all and size 20, pages 1 and 2 return 20 each, page 3 is
                                // still requested, and it returns 0 rows and clears hasMore.
                                hasMore = datalist.size()==pageSize;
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
        // Page and size are sent as decimal strings of the current pageNo and pageSize, for
        // example page 3 and size 20 for the third request.
        requestParams.put("action","getmedanger");
        requestParams.put("page",String.valueOf(this.pageNo));
        requestParams.put("size",String.valueOf(this.pageSize));
        requestParams.put("userid", AppPrefs.getCurrentUser().getId());
        requestParams.put("stater","");
        HttpUtil.postWithHandler("UserHandler.ashx",requestParams.build(),handler);
    }

    @Override
    public void onRefresh() { //下拉刷新对应
        loading = true;//标记为正在刷新
        pageNo=1;
        hasMore=true;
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
            // When offline, no reply handler runs, so the cleared list is redrawn and the spinner
            // is stopped here.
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
