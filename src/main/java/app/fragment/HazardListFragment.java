/*
 * Shows a paged list of hazard records for one tab in a pull-to-refresh RecyclerView, and opens a
 * detail screen when a row's content is tapped. onCreateView binds the views and calls initViews,
 * which wires the adapter, load-more scrolling and the first load. Refresh and scrolling both go
 * through loadData, whose Handler appends the parsed reply to items. The type from the "content"
 * argument picks both the request parameters and the detail activity. The loading flag stops
 * load-more and blocks touches while a request is pending.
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.AqyhInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.yhxg.AqyhDetailActivity;
import com.talravia.safety.ui.yhxg.YhclDetailActivity;

import app.adapter.HiddenDangerTaskAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HazardListFragment extends BaseFragment
{
	TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
	private HiddenDangerTaskAdapter adapter;
	/**
	 * Shared with the adapter and read by position in the content click handler; it is changed
	 * only in place.
	 */
	private List<AqyhInfo> items = new ArrayList<>();
	/**
	 * Next page to request, starting at 1; it advances after every reply with code "1", even an
	 * empty one.
	 */
	private int pageIndex = 1;
    private int pageSize = 20;
	private String type = "1";
	private boolean loading = false;
    private ProgressDialog progressDialog = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup mContainer, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, null);

        type = getArguments().getString("content");
        
    	emptyView = (TextView) view.findViewById(R.id.tv_nodata);
    	recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    	refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        
        initViews();

        return view;
    }
    private void initViews()
    {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");

        //下拉刷新控件的颜色
        refreshLayout.setColorSchemeResources(R.color.colorPrimary
                , android.R.color.holo_red_light
                , android.R.color.holo_orange_light
                , android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

        adapter = new HiddenDangerTaskAdapter(items, getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        // Whole-row clicks do nothing; navigation goes through the content click listener below.
        adapter.setItemClickListener(new HiddenDangerTaskAdapter.HiddenDangerTaskItemClickListener() {
            @Override
            public void onItemClick(int p) {
            }
        });
        adapter.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content view's tag holds the row position, cast to int. The bounds check
                // ignores a position the list no longer has, e.g. tag 5 after a refresh emptied
                // items.
                int index = (int) v.getTag();
                if(index > items.size() - 1) return;
                Intent intent = null;
                // Types 1, 2 and 5 open YhclDetailActivity and every other type opens
                // AqyhDetailActivity; both receive the row under the "AqyhInfo" extra.
                if(type.equals("1")||type.equals("2")||type.equals("5"))
                {
                	intent =  new Intent(HazardListFragment.this.getContext(), YhclDetailActivity.class);
                }
                else
                {                                
                	intent =  new Intent(HazardListFragment.this.getContext(), AqyhDetailActivity.class);
                }
                intent.putExtra("AqyhInfo", (Serializable) items.get(index));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {

                // Loads the next page only when items holds exactly full pages. With 40 rows and
                // pageIndex 3, 40 == 2*20, so page 3 loads; with 33 rows the last page was short
                // and nothing is requested.
                if(loading) return;
                //上一页已满时才加载下一页
                if(!(items.size() == (pageIndex-1)*pageSize)){
                    return;
                }else{
                    // The footer spinner appears only for pages after the first.
                    if(pageIndex != 1) adapter.setFooterVisibility(View.VISIBLE);
                    loading = true;
                    loadData();
                }

            }
        });

        // Consumes all touches while loading, so the list can't be scrolled or tapped mid-request.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(loading)
                    return true;
                else
                    return false;
            }
        });

        // Posting runs the first load from the layout's message queue; without a network only a
        // toast is shown and the list stays empty.
        refreshLayout.post(new Runnable(){
            @Override
            public void run() {
            	if(NetworkUtil.isNetworkAvailable(getContext())) {
            		refreshLayout.setRefreshing(true);
                    loadData();
                } else {
                    Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();                    
                }
            }
          });
    }
    /**
     * Stores the tab selector under "content", which onCreateView reads back.
     */
    public static HazardListFragment newInstance(String content)
    {
        Bundle args = new Bundle();
        args.putString("content", content);
  
        HazardListFragment tabContentFragment = new HazardListFragment();
        tabContentFragment.setArguments(args);
        return tabContentFragment;
    }
    
    @SuppressLint("HandlerLeak")
	private void loadData()
    {
    	// The no-argument Handler binds to the calling thread's Looper, here the UI thread, so the
    	// reply can update views.
    	Handler handler = new Handler()
    	{
            @Override
            public void handleMessage(Message msg)
            {
            	List<? extends AqyhInfo> tempItems = new ArrayList<AqyhInfo>();
            	// Only what == 1 with a body is parsed; any other message just runs the reset
            	// below with no new rows.
            	if (msg.what == 1 && msg.obj != null)
            	{
            		try {
            		Map<String, String> value = JsonUtil.parseResultMap(msg.obj.toString());
            		if(value.get("code").equals("1"))
            		{
            			tempItems = JsonUtil.parseList(value.get("data"), AqyhInfo.class);
                		// Clearing on page 1 here also covers the first load, which does not go
                		// through onRefresh.
                		if(pageIndex == 1) items.clear();
                        // An empty reply still advances pageIndex. After 20 rows, an empty page 2
                        // makes pageIndex 3, and 20 != 40 stops further load-more calls.
                        pageIndex++;
            		}
    			}catch(Exception e)
    			{}
                }
    			
            	for (int i = 0; i < tempItems.size(); i++)
            	{	
            		AqyhInfo hinfo = tempItems.get(i);
                    items.add(hinfo);
            	}
            	// The reset runs after every reply, so loading never stays true once a response
            	// has been handled.
            	loading = false;
            	refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                if(items.size()>0)
                {
                	if(emptyView != null)
                		emptyView.setVisibility(View.GONE);
                }
                else
                {
                	if(emptyView != null)
                		emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        // Types 1 to 4 share getdptstaterhidd and differ only in stater ("2" for 1–2, "5" for
        // 3–4), flg ("1" for 1–2, "0" for 3–4) and isu ("1" for 1 and 3, "0" for 2 and 4). Type 5
        // uses getmejainfo with a deptid key, and other values send no action.
        RequestParams param = new RequestParams();
        if(type.equals("1"))
        {
        	param.put("action", "getdptstaterhidd");
        	param.put("page", String.valueOf(pageIndex));
        	// Size is sent as 20, the same value as pageSize, which the load-more check multiplies
        	// by.
        	param.put("size", String.valueOf(20));
        	param.put("stater", "2");
        	param.put("dptid", AppPrefs.getCurrentUser().getDEPTID());
        	param.put("flg", "1");
        	param.put("isu", "1");
        	param.put("userid", AppPrefs.getCurrentUser().getId());            
        }
        else if(type.equals("2"))
        {
        	param.put("action", "getdptstaterhidd");
        	param.put("page", String.valueOf(pageIndex));
        	param.put("size", String.valueOf(20));
        	param.put("stater", "2");
        	param.put("dptid", AppPrefs.getCurrentUser().getDEPTID());
        	param.put("flg", "1");
        	param.put("isu", "0");
        	param.put("userid", AppPrefs.getCurrentUser().getId());            
        }
        else if(type.equals("3"))
        {
        	param.put("action", "getdptstaterhidd");
        	param.put("page", String.valueOf(pageIndex));
        	param.put("size", String.valueOf(20));
        	param.put("stater", "5");
        	param.put("dptid", AppPrefs.getCurrentUser().getDEPTID());
        	param.put("flg", "0");
        	param.put("isu", "1");
        	param.put("userid", AppPrefs.getCurrentUser().getId());            
        }
        else if(type.equals("4"))
        {
        	param.put("action", "getdptstaterhidd");
        	param.put("page", String.valueOf(pageIndex));
        	param.put("size", String.valueOf(20));
        	param.put("stater", "5");
        	param.put("dptid", AppPrefs.getCurrentUser().getDEPTID());
        	param.put("flg", "0");
        	param.put("isu", "0");
        	param.put("userid", AppPrefs.getCurrentUser().getId());            
        }
        else if(type.equals("5"))
        {
        	param.put("action", "getmejainfo");
        	param.put("page", String.valueOf(pageIndex));
        	param.put("size", String.valueOf(20));
        	param.put("deptid", AppPrefs.getCurrentUser().getDEPTID());
        	param.put("userid", AppPrefs.getCurrentUser().getId());            
        }
        
        HttpUtil.postWithHandler("UserHandler.ashx", param.build(), handler);
    }
    /**
     * Unlike the first load, the list is cleared before the request, so rows vanish while it runs.
     * Without a network, the adapter is notified so that the cleared list is drawn.
     */
    @Override
    public void onRefresh(){
        loading = true;
        pageIndex = 1;
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        if (NetworkUtil.isNetworkAvailable(getContext())){
            loadData();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}    
}
