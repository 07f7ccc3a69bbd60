/*
 * Loads the history rows for the id held in the content argument into a single list. A posted
 * Runnable does the first load when the network is available. After that, pull-to-refresh calls
 * onRefresh, and the scroll listener calls loadHistory when the list length matches a full set of
 * pages. The shared loading flag keeps those paths from overlapping and makes the list swallow
 * touches while a request runs. Each successful reply replaces historyList and advances page; a
 * failed one keeps the rows and page as they were.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import com.talravia.safety.bean.ReviewHistoryInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.ReviewHistoryAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * History list for the id passed in as keyword, with pull-to-refresh and load-more. The action
 * sends the whole history at once, so a load-more after 20 rows fetches the same rows again.
 */
public class ImproveHistoryFragment extends BaseFragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView emptyText;
    private ProgressDialog progressDialog = null;
    private ReviewHistoryAdapter historyAdapter;
    private List<ReviewHistoryInfo> historyList = new ArrayList<>();
    /**
     * Next page number, starting at 1; it is not sent to the server and only feeds the load-more
     * check.
     */
    private int page = 1;
    private int pageSize = 20;
    private String keyword = "";
    /**
     * Set before every request and cleared by the Handler or by an offline refresh; while it is
     * true, onLoadMore does nothing and onTouch consumes touches.
     */
    private boolean loading = false;

    public static ImproveHistoryFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("content", keyword);
        ImproveHistoryFragment fragment = new ImproveHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, null);
        keyword = getArguments().getString("content");
        emptyText = view.findViewById(R.id.tv_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        initViews(recyclerView, refreshLayout);
        return view;
    }

    private void initViews(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");

        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light
                , android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The fragment itself is the refresh listener; its onRefresh below handles the pull
        // gesture.
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager wrappedLayoutManager = new LinearLayoutManager(getContext());
        wrappedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(wrappedLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        historyAdapter = new ReviewHistoryAdapter(historyList, getContext());
        historyAdapter.setFooterLayout(R.layout.layout_footer);
        recyclerView.setAdapter(historyAdapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(wrappedLayoutManager) {
            @Override
            public void onLoadMore() {
                // Example: at start page is 1 and size 0 equals 0, so a load runs; after a 20-row
                // reply page is 2 and 20 equals 20, so another runs; after a 7-row reply 7 differs
                // from 20 and no further load starts.
                if (!loading
                        && historyList.size() == (page - 1) * pageSize) {
                    // Page 1 is shown by the refresh spinner, so the footer appears only for later
                    // pages.
                    if (page != 1) historyAdapter.setFooterVisibility(View.VISIBLE);
                    loading = true;
                    loadHistory();
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return loading;//loading为true时拦截触摸操作
            }
        });

        // Posted to the view's queue, so the first load and spinner start after onCreateView has
        // returned the view.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    historyList.clear();
                    loadHistory();
                } else {
                    // Offline, nothing is requested and loading stays false, so a later pull or
                    // scroll can try again.
                    Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lint flags anonymous Handler subclasses because they keep a reference to the fragment; the
     * warning is suppressed here.
     */
    @SuppressLint("HandlerLeak")
    private void loadHistory() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Starts empty so that every failure path adds no rows below.
                List<ReviewHistoryInfo> temp = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        // A missing code key throws, which the outer catch turns into the same
                        // result as a failed reply.
                        if (map.get("code").equals("1")) {
                            temp = JsonUtil.parseList(map.get("data"), ReviewHistoryInfo.class);
                            try {
                                // Every reply holds the whole history, so it replaces the list.
                                historyList.clear();
                                // After the first success page is 2, so the load-more check
                                // expects 20 rows.
                                page++;
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Runs after every reply, success or not, so the spinner, footer and loading flag
                // are reset each time.
                loading = false;
                refreshLayout.setRefreshing(false);
                historyAdapter.setFooterVisibility(View.GONE);
                // On a failed reply nothing was cleared, so the rows already shown stay.
                historyList.addAll(temp);
                historyAdapter.notifyDataSetChanged();
                // The empty-state text shows only when no rows remain after the merge.
                if (historyList.size() > 0 && emptyText != null) {
                    emptyText.setVisibility(View.GONE);
                } else if (emptyText != null) {
                    emptyText.setVisibility(View.VISIBLE);
                }

            }
        };
        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("action", "seachImproveBOEhistory");
        // Only the id is sent, with no page or size.
        requestParams.add("id", keyword);
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * A refresh clears the rows before asking, so a refresh whose reply fails leaves the list
     * empty, unlike a failed load-more; offline, notifyDataSetChanged shows the cleared list at
     * once.
     */
    @Override
    public void onRefresh() {
        loading = true;
        page = 1;
        historyAdapter.setFooterVisibility(View.GONE);
        historyList.clear();
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            loadHistory();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            historyAdapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }
}
