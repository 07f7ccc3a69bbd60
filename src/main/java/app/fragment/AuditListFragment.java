/*
 * Shows one page-by-page list of TianInfo items fetched from UserHandler.ashx, filtered by the
 * state string passed to newInstance. The view setup makes the first request, and later requests
 * come from a swipe refresh (onRefresh, which restarts at page 1) or from scrolling near the end
 * (onLoadMore, which asks for the next page). Each request builds its own Handler, whose
 * handleMessage parses the reply, appends the items to the dataList shared with TianAdapter,
 * advances pageIndex and clears the loading flag and spinner. The loading flag and pageIndex are
 * the shared state that keeps scroll loads from overlapping and picks the page to fetch.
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
import com.talravia.safety.ui.MCApplication;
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

public class AuditListFragment extends BaseFragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView emptyView;

    /**
     * The 1-based page that the next request will fetch. It moves forward only after a reply with
     * code "1", so a failed page is asked for again on the next attempt.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * True while a request started by onRefresh or onLoadMore is pending. Every reply handled in
     * loadList sets it back to false.
     */
    private boolean loading = false;
    /**
     * The state filter from the "content" argument. It is sent as "stater" and parsed as an int
     * for the tab broadcast.
     */
    private String state = "0";
    /**
     * The same list instance is handed to TianAdapter, so it is cleared and appended in place
     * rather than replaced.
     */
    private List<TianInfo> dataList = new ArrayList<>();
    private TianAdapter adapter;
    private ProgressDialog progressDialog = null;

    private void initViews() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The fragment's own onRefresh handles the swipe gesture.
        refreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        // The adapter reads dataList directly, so every change to the list must be followed by a
        // notify call.
        adapter = new TianAdapter(dataList, getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setItemClickListener(new TianAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or beyond dataList.size() have no item and are ignored.
                if (position >= dataList.size()) return;
                Intent intent = new Intent(getContext(), BmgsDetailActivity.class);
                intent.putExtra("TianInfo", (Serializable) dataList.get(position));
                intent.putExtra("CZLX", "PS");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        // load the next page only when the current one came back full
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Example with pageSize 20: after one full page, pageIndex is 2 and the list holds
                // 20 items, so 20 == (2-1)*20 and page 2 is requested. If page 1 returned 15
                // items, 15 != 20 and no further load is triggered.
                if (loading == false && dataList.size() == (pageIndex - 1) * pageSize) {
                    loading = true;
                    // The footer is shown only for pages after the first. On the first page the
                    // refresh spinner already signals loading.
                    if (pageIndex != 1) adapter.setFooterVisibility(View.VISIBLE);
                    loadList();
                }
            }
        });
        // block touches while a refresh is running
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // loading is set by onRefresh and onLoadMore, so this blocks touches while either
                // request is pending.
                if (loading == true) return true;
                return false;
            }
        });
        // Posting to refreshLayout defers the first load until the view has been attached. This
        // first request does not set loading.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    refreshLayout.setRefreshing(true);
                    loadList();
                } else {
                    Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * content becomes the state filter that this fragment sends with every request.
     */
    public static AuditListFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        AuditListFragment fragment = new AuditListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private void loadList() {
        // The Handler binds to the looper of the thread that calls loadList. handleMessage
        // therefore runs there and can touch the views and the list directly.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<TianInfo> result = new ArrayList<TianInfo>();
                try {
                    // Only a message with what == 1 and a non-null obj is read as a reply body.
                    // Any other message leaves result empty.
                    if (msg.what == 1 && msg.obj != null) {
                        Map<String, String> responseMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if (responseMap.get("code").equals("1")) {
                            result = JsonUtil.parseList(responseMap.get("data"), TianInfo.class);
                            // The first page's total is this tab's badge in PsgsActivity (RECEIVED_XZHLJY).
                            if (pageIndex == 1) MCApplication.sdkInstance.sendBroadcast(new Intent("RECEIVED_XZHLJY")
                                    .putExtra("TAB_ITEM", Integer.parseInt(state)).putExtra("TAB_TIP", responseMap.get("total")));
                            // Page 1 replaces the list, so the initial load and a refresh both
                            // start from a clean list.
                            if (pageIndex == 1) dataList.clear();
                            // Example: a successful reply to page 1 moves pageIndex to 2, which
                            // the next onLoadMore check and request use.
                            pageIndex += 1;
                        }
                    }
                } catch (Exception ex) {
                }
                // These resets run after success, failure or an exception alike, so the spinner
                // and footer never stay on.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                // result is empty unless the reply had code "1". In that case the list is
                // unchanged apart from a page-1 clear done earlier.
                dataList.addAll(result);
                adapter.notifyDataSetChanged();
                // The empty view is shown only when nothing at all is loaded, not when a later
                // page returns no items.
                if (dataList.size() > 0) {
                    if (emptyView != null) emptyView.setVisibility(View.GONE);
                } else {
                    if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
                }

            }
        };
        // page carries the current pageIndex. size is the literal "20", which matches pageSize in
        // the onLoadMore check.
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "seachImproveBOEaudit");
        params.add("deptid", AppPrefs.getCurrentUser().getDEPTID());
        params.add("page", String.valueOf(pageIndex));
        params.add("size", "20");
        params.add("q", "");
        params.add("stater", state);
        params.add("TYPE", AppPrefs.defaultValue);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    public void onRefresh() {
        loading = true;
        // The request restarts from the first page. Its reply clears the list again and broadcasts
        // the new total.
        pageIndex = 1;
        adapter.setFooterVisibility(View.GONE);
        // The list is cleared before the request is sent, so the old rows disappear as soon as the
        // swipe starts.
        dataList.clear();
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            loadList();
        } else {
            // With no network no request is sent, so loading and the spinner are reset here.
            loading = false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_tab_list, null);
        // state has to be set before initViews, because the first request that initViews posts
        // sends it.
        state = getArguments().getString("content");
        emptyView = (TextView) mView.findViewById(R.id.tv_nodata);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refreshLayout);
        initViews();
        return (mView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
