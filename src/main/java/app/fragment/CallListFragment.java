/*
 * Shows a paged list of CallInfo entries fetched from UserHandler.ashx with action getcellphoneNO,
 * filtered by the text passed to newInstance and by the current user's department code.
 * onCreateView reads the argument, binds the views and calls initView, which wires the adapter,
 * pull-to-refresh, load-more and the touch listener, then posts a first load of page 1. Each
 * loadData call builds its own Handler, which parses the reply, appends the page to the shared
 * items list and advances page. The fields page, items and loading are shared by the scroll
 * listener, onRefresh and the reply handler.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.talravia.safety.bean.CallInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.CallAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallListFragment extends BaseFragment
{
    /**
     * Shown when items is empty after a reply and hidden otherwise; the handler checks it for null
     * before each use.
     */
    private TextView emptyView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CallAdapter adapter;
    /**
     * Passed to CallAdapter and only changed in place through clear and addAll, each change
     * followed by notifyDataSetChanged on the reply or the no-network path.
     */
    private List<CallInfo> items = new ArrayList<>();
    /**
     * Number of the next page to request, starting at 1; after k non-empty replies it is k+1,
     * which the load-more test uses to check that all earlier pages were full.
     */
    private int page=1;
    private int pageSize=20;
    /**
     * Holds the content argument once onCreateView has run and is sent as the type parameter.
     */
    private String content="1";
    /**
     * Set by onRefresh and onLoadMore and cleared when a reply is handled or no request can be
     * sent. While true it blocks load-more and swallows touches.
     */
    private boolean loading=false;

    /**
     * Must run after onCreateView has bound refreshLayout, recyclerView and emptyView, since every
     * step uses them; the adapter is built over items here, so later replies must fill that same
     * list.
     */
    private void initView()
    {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager lManager = new LinearLayoutManager(getContext());
        lManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));
        adapter = new CallAdapter(items, getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setOnItemClickListener(new CallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call; position indexes items directly, so it must be a data row.
                Intent drawmoneyAsh = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + items.get(position).getIPHONENO()));
                drawmoneyAsh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(drawmoneyAsh);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(lManager) {
            @Override
            public void onLoadMore() {
                // only ask for the next page while every loaded page came back full
                if(!loading&&items.size()==(page-1)*pageSize)
                {
                    // Page 1 uses the refresh spinner, so the footer is shown only for later
                    // pages.
                    if(page!=1)
                        adapter.setFooterVisibility(View.VISIBLE);
                    loading=true;
                    loadData();
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // swallow touches while a refresh is running
                if(!loading) {
                    return false;
                }else {
                    return true;
                }
            }
        });
        // Posted so the first load runs once the view is attached; without a network only a toast
        // appears and the list stays empty until a pull-to-refresh.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if(NetworkUtil.isNetworkAvailable(getContext())){
                    refreshLayout.setRefreshing(true);
                    loadData();
                }else{
                    Toast.makeText(getContext(),"请检查网络连接！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * The text is stored under content and read in onCreateView, which calls getArguments()
     * without a null check, so the fragment must be created here.
     */
    public static CallListFragment newInstance(String text){
        Bundle bundle=new Bundle();
        bundle.putString("content",text);
        CallListFragment fragment=new CallListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onRefresh() {
        loading=true;
        page=1;
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        if(NetworkUtil.isNetworkAvailable(getContext())){
            loadData();
        }else{
            loading=false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(),"请检查网络连接！",Toast.LENGTH_SHORT).show();
        }
    }
    @SuppressLint("HandlerLeak")
    public void loadData()
    {
        // The no-argument Handler binds to the calling thread's Looper, so the reply is handled on
        // the main thread, where the views may be changed.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                List<CallInfo> notices=new ArrayList<>();
                try {
                    // Only what 1 with a body counts as a reply; anything else, a code other than
                    // 1, a missing code or a parse error caught below leaves notices empty, and
                    // the UI is still reset below.
                    if (msg.what == 1 && msg.obj != null) {
                        Map<String, String> rp = JsonUtil.parseResultMap(msg.obj.toString());
                        if(rp.get("code").equals("1")) {
                            notices = JsonUtil.parseList(rp.get("data"), CallInfo.class);
                            // A page-1 reply replaces the list instead of appending to rows kept
                            // from before.
                            if (page == 1)
                                items.clear();
                            // An empty reply leaves page unchanged, so items.size() still equals
                            // (page-1)*pageSize and the next load-more asks for the same page
                            // again.
                            if (notices.size() > 0)
                                page++;
                        }
                    }
                } catch (Exception e) {
                }
                // Runs after every reply, failed or not, so the loading flag, spinner and footer
                // are always cleared.
                loading=false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                items.addAll(notices);
                adapter.notifyDataSetChanged();
                if(items.size()>0&&emptyView!=null)
                {
                    emptyView.setVisibility(View.GONE);
                }else{
                    if(emptyView!=null)
                        emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        RequestParams params=new RequestParams();
        params.put("action", "getcellphoneNO");
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        // q is sent empty; deptcode comes from the logged-in user, so AppPrefs must hold a current
        // user before any load.
        params.put("q","");
        params.put("type",content);
        params.put("deptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView= inflater.inflate(R.layout.fragment_tab_list, null);
        // Read before initView so that the first load sends the right type.
        content=getArguments().getString("content");
        emptyView=itemView.findViewById(R.id.tv_nodata);
        recyclerView=itemView.findViewById(R.id.recyclerView);
        refreshLayout=itemView.findViewById(R.id.refreshLayout);
        initView();
        return itemView;
    }
    /**
     * Overrides the AdapterView callback and does nothing; row taps arrive through the adapter
     * listener set in initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
