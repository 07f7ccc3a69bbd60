/*
 * Shows a paged list of TianInfo records from UserHandler.ashx with action getmetwoauditImproveBOE
 * for the current user, filtered by the content argument sent as flg. onCreateView stores that
 * argument in type, binds the views and calls initView, which wires the adapter, pull-to-refresh
 * and load-more, then posts a first load if a network is available. Each reply goes through a
 * Handler built per loadData call, which appends the page to items, advances page and resets the
 * spinner, footer and loading flag. Tapping a row opens BmgsDetailActivity with the record.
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
import com.talravia.safety.bean.TianInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.ui.gszdy.BmgsDetailActivity;

import app.adapter.TianAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TianListFragment extends BaseFragment {
    TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private TianAdapter adapter;
    private List<TianInfo> items = new ArrayList<>();
    private int page=1;
    /**
     * Read only by the load-more test, while the request sends the literal 20 as size, so the two
     * values must stay equal for full pages to be recognised.
     */
    private int pageSize=20;
    /**
     * Replaced by the content argument in onCreateView and sent as flg.
     */
    private String type="0";
    private boolean loading=false;
    private ProgressDialog progressDialog=null;

    /**
     * Must run after onCreateView has bound refreshLayout, recyclerView and emptyView; the adapter
     * is built over items, which later replies fill in place.
     */
    private void initView()
    {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager lManager = new LinearLayoutManager(getContext());
        lManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        adapter = new TianAdapter(items, getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setItemClickListener(new TianAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(getContext(),BmgsDetailActivity.class);
                // The cast requires TianInfo to implement Serializable or it throws; position
                // indexes items directly, and CZLX is set to ECPS for the detail screen.
                intent.putExtra("TianInfo",(Serializable) items.get(position));
                intent.putExtra("CZLX","ECPS");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(lManager) {
            @Override
            public void onLoadMore() {
                // only ask for the next page while every loaded page came back full
                if(!loading&&items.size()==(page-1)*pageSize)
                {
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
        // Without a network only a toast appears and nothing is requested until the user pulls to
        // refresh.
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
     * The text is stored under content and read back into type in onCreateView, which needs these
     * arguments to exist.
     */
    public static TianListFragment newInstance(String text){
        Bundle bundle=new Bundle();
        bundle.putString("content",text);
        TianListFragment fragment=new TianListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private void loadData()
    {
        // The no-argument Handler binds to the calling thread's Looper, so the reply is handled on
        // the main thread.
        Handler handler=new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                List<TianInfo> notices=new ArrayList<>();
                try {
                    // Anything but what 1 with a body, a code other than 1, or a parse error
                    // swallowed below leaves notices empty.
                    if (msg.what == 1 && msg.obj != null) {
                        Map<String, String> rp = JsonUtil.parseResultMap(msg.obj.toString());
                        if(rp.get("code").equals("1")) {
                            notices = JsonUtil.parseList(rp.get("data"), TianInfo.class);
                            // A page-1 reply replaces the list rather than adding to it.
                            if (page == 1)
                                items.clear();
                            page++;
                        }
                    }
                } catch (Exception e) {
                }
                // Runs after every reply, so the flag, spinner and footer are reset even when the
                // request failed.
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
        params.put("action", "getmetwoauditImproveBOE");
        // userid comes from the logged-in user and TYPE from AppPrefs.defaultValue, so AppPrefs
        // must be filled before any load.
        params.put("userid", AppPrefs.getCurrentUser().getId());
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        params.put("flg", type);
        params.put("TYPE", AppPrefs.defaultValue);
        HttpUtil.postWithHandler("UserHandler.ashx",params.build(),handler);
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
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView= inflater.inflate(R.layout.fragment_tab_list, null);
        // The content argument is kept in type, not in a field named content.
        type=getArguments().getString("content");
        emptyView=itemView.findViewById(R.id.tv_nodata);
        recyclerView=itemView.findViewById(R.id.recyclerView);
        refreshLayout=itemView.findViewById(R.id.refreshLayout);
        initView();
        return itemView;
    }

    /**
     * Overrides the AdapterView callback and does nothing; row taps come through the adapter
     * listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
