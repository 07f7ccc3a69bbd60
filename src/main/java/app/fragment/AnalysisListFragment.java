/*
 * Shows a paged, sortable list of analysis records in a pull-to-refresh RecyclerView, with the
 * server action chosen by the "content" argument. onCreateView binds the views and sort headers,
 * then initViews sets up the list, load-more scrolling and the first load. Refresh, header clicks
 * and scrolling all lead into loadData, which posts a request and applies the reply in a Handler.
 * The items, pageIndex, loading, loadSeq and sort fields are shared by these paths. For type "0",
 * the first page is cached in AppPrefs and shown before the network reply arrives.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.YhfxInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;

import app.adapter.HazardStatAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalysisListFragment extends BaseFragment
{
	/**
	 * View references filled in onCreateView; each sortable column has an icon and a tappable
	 * header layout as a pair.
	 */
	TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;	
    ImageView sortClIcon;
    ImageView sortSbIcon;
    ImageView sortJaIcon;
    ImageView sortWclIcon;
    View sortClLayout;
    View sortSbLayout;
    View sortJaLayout;
    View sortWclLayout;

	private HazardStatAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is only changed in place, so the adapter keeps seeing
	 * the same instance.
	 */
	private List<YhfxInfo> items = new ArrayList<>();
	/**
	 * Next page number to request, starting at 1; it advances only after a reply that brought at
	 * least one row.
	 */
	private int pageIndex = 1;
    private int pageSize = 20;
	/**
	 * Tab selector read from the "content" argument: "0" picks getperanaly, "1" getdeptanaly, any
	 * other value gettypeanaly.
	 */
	private String type = "1";
	/**
	 * True from the start of a load until its reply is handled; it gates load-more and swallows
	 * touches on the list.
	 */
	private boolean loading = false;
	/**
	 * Counter stamped on each request, so a reply is applied only if no newer request was started
	 * after it.
	 */
	private int loadSeq = 0;
    private String sortName = "";   //HandleNumber REPTNUM JANumber JALNumber
    private String sortType = "";   //ASC DESC

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup mContainer, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list_bmyhck, null);

        // Arguments must have been set, as newInstance does, since the result of getArguments is
        // used without a null check.
        type = getArguments().getString("content");
        
    	emptyView = (TextView) view.findViewById(R.id.tv_nodata);
    	recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    	refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        sortClIcon = (ImageView) view.findViewById(R.id.iv_sort_cl);
        sortSbIcon = (ImageView) view.findViewById(R.id.iv_sort_sb);
        sortJaIcon = (ImageView) view.findViewById(R.id.iv_sort_ja);
        sortWclIcon = (ImageView) view.findViewById(R.id.iv_sort_wcl);

        sortClLayout = (View) view.findViewById(R.id.ll_sort_cl);
        sortSbLayout = (View) view.findViewById(R.id.ll_sort_sb);
        sortJaLayout = (View) view.findViewById(R.id.ll_sort_ja);
        sortWclLayout = (View) view.findViewById(R.id.ll_sort_wcl);

        bindSortListeners();
        
        initViews();

        return view;
    }
    /**
     * Every header uses the same toggle: the column already sorted DESC switches to ASC, and any
     * other state (first click, ASC, or another column sorted) selects DESC. For example, clicking
     * the same header three times gives DESC, ASC, DESC.
     */
    private void bindSortListeners()
    {
        sortClLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sortName.equals("HandleNumber") && !sortType.equals("") && sortType.equals("DESC"))
                {
                    setSort("HandleNumber", "ASC");
                }else
                {
                    setSort("HandleNumber", "DESC");
                }
                // onRefresh resets pageIndex to 1, so the new order starts from the first page
                // instead of appending differently sorted rows to the old ones.
                onRefresh();
            }
        });

        sortSbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sortName.equals("REPTNUM") && !sortType.equals("") && sortType.equals("DESC"))
                {
                    setSort("REPTNUM", "ASC");
                }else
                {
                    setSort("REPTNUM", "DESC");
                }
                onRefresh();
            }
        });

        sortJaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sortName.equals("JANumber") && !sortType.equals("") && sortType.equals("DESC"))
                {
                    setSort("JANumber", "ASC");
                }else
                {
                    setSort("JANumber", "DESC");
                }
                onRefresh();
            }
        });

        sortWclLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sortName.equals("JALNumber") && !sortType.equals("") && sortType.equals("DESC"))
                {
                    setSort("JALNumber", "ASC");
                }else
                {
                    setSort("JALNumber", "DESC");
                }
                onRefresh();
            }
        });
    }
    private void initViews()
    {
        //下拉刷新控件的颜色
        refreshLayout.setColorSchemeResources(R.color.colorPrimary
                , android.R.color.holo_red_light
                , android.R.color.holo_orange_light
                , android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        // The same layout manager instance is also passed to the load-more listener below.
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));

        // The adapter is given the items list itself, so adds and clears on items show up after
        // notifyDataSetChanged.
        adapter = new HazardStatAdapter(items, getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {

                // A new page is fetched only when the list holds exactly full pages so far. After
                // page 1 returns 20 rows, pageIndex is 2 and 20 == (2-1)*20, so page 2 loads. If
                // page 1 returned 13 rows, 13 != 20 and no further page is requested.
                if(loading) return;
                //上一页已满时才加载下一页
                if(!(items.size() == (pageIndex-1)*pageSize)){
                    return;
                }else{
                    // The footer spinner is shown only for later pages; page 1 relies on the
                    // refresh indicator instead.
                    if(pageIndex != 1) adapter.setFooterVisibility(View.VISIBLE);
                    loading = true;
                    loadData();
                }

            }
        });

        // Returning true while loading consumes every touch, so the list cannot be scrolled or
        // tapped until the reply has been handled.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(loading)
                    return true;
                else
                    return false;
            }
        });
        // Type "0" with a non-empty cache shows the cached first page at once, then refreshes; a
        // successful page 1 reply clears and replaces those rows.
        if(type.equals("0") && !AppPrefs.getYhsbGrfx(getContext()).equals(""))
        {
            String yhsbgrfx = AppPrefs.getYhsbGrfx(getContext());
            List<YhfxInfo> list = JsonUtil.parseList(yhsbgrfx, YhfxInfo.class);
            if(list.size() > 0)
            {
                items.addAll(list);
                adapter.notifyDataSetChanged();
            }
            onRefresh();
        }
        else {

            // Posting runs the first load from the layout's message queue, so setRefreshing can
            // show the spinner; without a network only a toast appears and the list stays empty.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtil.isNetworkAvailable(getContext())) {
                        refreshLayout.setRefreshing(true);
                        loadData();
                    } else {
                        Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    /**
     * Stores the tab selector under "content", the key that onCreateView reads back.
     */
    public static AnalysisListFragment newInstance(String content)
    {
        Bundle args = new Bundle();
        args.putString("content", content);
  
        AnalysisListFragment tabContentFragment = new AnalysisListFragment();
        tabContentFragment.setArguments(args);
        return tabContentFragment;
    }
    /**
     * Hides the previously sorted column's icon before showing the new one, so at most one column
     * shows an arrow; the fields are updated only after the icons.
     */
    private void setSort(String name, String type)
    {
        if(!sortName.equals(""))
        {
            if(sortName.equals("HandleNumber"))
            {
                sortClIcon.setVisibility(View.GONE);
            }else if(sortName.equals("REPTNUM"))
            {
                sortSbIcon.setVisibility(View.GONE);
            }else if(sortName.equals("JANumber"))
            {
                sortJaIcon.setVisibility(View.GONE);
            }else if(sortName.equals("JALNumber"))
            {
                sortWclIcon.setVisibility(View.GONE);
            }
        }
        updateSortIcon(name, type);
        sortName = name;
        sortType = type;
    }
    private void updateSortIcon(String name, String type)
    {
        // Defaults to the descending arrow, which is drawn for any type other than "ASC".
        int iconRes = R.mipmap.desc;

        if(type.equals("ASC"))
            iconRes = R.mipmap.asc;


        // An empty or unrecognised name leaves every icon as it is.
        if(!name.equals("")) {
            if(name.equals("HandleNumber"))
            {
                sortClIcon.setVisibility(View.VISIBLE);
                sortClIcon.setImageResource(iconRes);
            }else if(name.equals("REPTNUM"))
            {
                sortSbIcon.setVisibility(View.VISIBLE);
                sortSbIcon.setImageResource(iconRes);
            }else if(name.equals("JANumber"))
            {
                sortJaIcon.setVisibility(View.VISIBLE);
                sortJaIcon.setImageResource(iconRes);
            }else if(name.equals("JALNumber"))
            {
                sortWclIcon.setVisibility(View.VISIBLE);
                sortWclIcon.setImageResource(iconRes);
            }
        }
    }
    @Override
    public void onRefresh(){
        // Restarts from page 1; old rows stay on screen until the reply arrives, when the page 1
        // handling clears them.
        loading = true;
        pageIndex = 1;
        adapter.setFooterVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable(getContext())){
            loadData();
        } else {
            // Without a network, loading and the spinner are reset so that later refreshes and
            // scrolling are not blocked.
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }
	@SuppressLint("HandlerLeak")
	public void loadData()
    {
    	// Pre-increment gives this request a fresh number captured by the Handler. A reply to an
    	// older request, e.g. seq 3 arriving after seq 4 was sent, returns without touching the
    	// list or the loading flag.
    	final int seq = ++loadSeq;
    	// The no-argument Handler binds to the calling thread's Looper, the UI thread for every
    	// caller here, so handleMessage may update views.
    	Handler handler = new Handler()
    	{
            @Override
            public void handleMessage(Message msg)
            {
            	if (seq != loadSeq) return;
            	List<? extends YhfxInfo> tempItems = new ArrayList<YhfxInfo>();
            	// Only a message with what == 1 and a body is parsed; any other message leaves
            	// tempItems empty but still runs the reset below.
            	if (msg.what == 1 && msg.obj != null)
            	{
            		// Any exception while parsing, including a missing "code" key, is swallowed,
            		// and control falls through to the reset code.
            		try {
            		Map<String, String> value = JsonUtil.parseResultMap(msg.obj.toString());
            		if(value.get("code").equals("1"))
            		{
                        tempItems = JsonUtil.parseList(value.get("data"), YhfxInfo.class);
                        // Page 1 replaces the list even when it comes back empty, so a refresh
                        // with no data ends on the empty view.
                        if(pageIndex == 1) items.clear();
                        if(tempItems.size() > 0) {
                            // Only a non-empty first page of type "0" is cached, as the raw data
                            // string that initViews parses on the next start.
                            if(pageIndex == 1 && type.equals("0"))  //缓存第一页数据
                            {
                                String yhsbgrfx = value.get("data");
                                AppPrefs.saveYhsbGrfx(getContext(), yhsbgrfx);
                            }

                            pageIndex++;
                        }
            		}

            		}catch(Exception e)
            		{}
    			}
            	// This reset runs for every reply to the current request, success or not, so
            	// loading is cleared and the spinner and footer are hidden.
            	loading = false;
            	refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                items.addAll(tempItems);
                adapter.notifyDataSetChanged();
                // The empty view follows the list size after the merge; emptyView is null-checked
                // before use.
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
        // Sort fields are always sent, so requests made before any header click carry blank
        // sortname and sorttype.
        RequestParams param = new RequestParams();
        
        String action = "";
        if(type.equals("0"))
        {    	
        	action = "getperanaly";
        }
        else if(type.equals("1"))
        {
        	action = "getdeptanaly";
        }
        else 
        {
        	action = "gettypeanaly";
        }
        
    	param.put("action", action);
    	param.put("page", String.valueOf(pageIndex));
    	param.put("size", String.valueOf(pageSize));
    	param.put("sortname", sortName);
    	param.put("sorttype", sortType);
    	param.put("dptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        
        HttpUtil.postWithHandler("UserHandler.ashx", param.build(), handler);
    }
    @Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
