/*
 * Shows a paged, sortable list of JyBmfxInfo rows that UserHandler.ashx returns for the current
 * user's department. onCreateView finds the views, wires the four sort headers and builds the
 * RecyclerView. onResume, pull-to-refresh and each sort click reset to page 1 and call loadData,
 * while reaching the end of the list asks for the next page. page, loading, requestSeq, the sort
 * pair and dataList are shared by all these paths, and requestSeq lets a reset discard replies to
 * requests sent before it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.JyBmfxInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;

import app.adapter.JyBmfxAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalysisListFragment2 extends BaseFragment {
    private JyBmfxAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only cleared or appended to, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<JyBmfxInfo> dataList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it only advances when a reply brings at least one row.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * True from the moment a request is sent until its reply is handled or a reset clears it;
     * while set, it blocks further loadData calls and list touches.
     */
    private boolean loading = false;
    /**
     * Bumped by every reset; each reply handler compares it with the value captured when its
     * request was sent.
     */
    private int requestSeq = 0;

    View sortClLayout;
    ImageView sortClIcon;
    View sortSbLayout;
    ImageView sortSbIcon;
    View sortJaLayout;
    ImageView sortJaIcon;
    View sortWclLayout;
    ImageView sortWclIcon;

    /**
     * Server column name of the active sort, or empty for none; sortType holds "ASC", "DESC" or
     * empty.
     */
    private String sortField = "";
    private String sortType = "";

    TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Each header sorts by its own column. Switching to a new column starts at DESC, and clicking
     * the active one again flips DESC to ASC and anything else back to DESC. Example: three clicks
     * on the XZSL header give DESC, ASC, DESC. Every click then reloads from page 1 with the new
     * order.
     */
    private void bindSortClicks() {
        sortClLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sort;
                if (!sortField.equals("XZSL")) {
                    sort = "DESC";
                } else if (!sortType.equals("") && sortType.equals("DESC")) {
                    sort = "ASC";
                } else {
                    sort = "DESC";
                }

                // updateSort runs before reload, so the request built in loadData already carries
                // the new field and order.
                updateSort("XZSL", sort);
                reload();
            }
        });
        sortSbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sort;
                if (!sortField.equals("SBSL")) {
                    sort = "DESC";
                } else if (!sortType.equals("") && sortType.equals("DESC")) {
                    sort = "ASC";
                } else {
                    sort = "DESC";
                }

                updateSort("SBSL", sort);
                reload();
            }
        });
        sortJaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sort;
                if (!sortField.equals("JASL")) {
                    sort = "DESC";
                } else if (!sortType.equals("") && sortType.equals("DESC")) {
                    sort = "ASC";
                } else {
                    sort = "DESC";
                }

                updateSort("JASL", sort);
                reload();
            }
        });
        sortWclLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sort;
                if (!sortField.equals("JAL")) {
                    sort = "DESC";
                } else if (!sortType.equals("") && sortType.equals("DESC")) {
                    sort = "ASC";
                } else {
                    sort = "DESC";
                }

                updateSort("JAL", sort);
                reload();
            }
        });
    }

    private void initList() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The fragment itself is the refresh listener; its onRefresh calls reload.
        refreshLayout.setOnRefreshListener(this);

        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1));
        // The adapter is given dataList itself, so the handler's clear and addAll calls change
        // what it displays.
        adapter = new JyBmfxAdapter(dataList, getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // More pages are fetched only when no request is running and every page so far
                // came back full. Example: with pageSize 15 and page 3, 30 rows are needed; if
                // page 2 brought 8 rows, the size is 23 and scrolling stops loading.
                if (!loading && (dataList.size() == ((page - 1)* pageSize))) {
                    if(page != 1) adapter.setFooterVisibility(View.VISIBLE);
                    loadData();
                }
            }
        });

        //加载数据时拦截列表的触摸事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch while loading is set, so the list cannot be
                // scrolled or tapped until the reply is handled or a reset clears the flag.
                return loading;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * onCreateView calls getArguments(), which is null for a fragment built without arguments, so
     * instances should come from this factory.
     */
    public static AnalysisListFragment2 newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        AnalysisListFragment2 fragment = new AnalysisListFragment2();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The previous column's icon is hidden using the old this.sortField, so this must happen
     * before the fields are overwritten. Reselecting the same column hides its icon, and
     * showSortIcon then shows it again with the new arrow.
     */
    private void updateSort(String sortField, String sortType) {
        if (!this.sortField.equals("")) {
            if(this.sortField.equals("XZSL")){
                sortClIcon.setVisibility(View.GONE);
            } else if (this.sortField.equals("SBSL")) {
                sortSbIcon.setVisibility(View.GONE);
            } else if (this.sortField.equals("JASL")) {
                sortJaIcon.setVisibility(View.GONE);
            } else if (this.sortField.equals("JAL")) {
                sortWclIcon.setVisibility(View.GONE);
            }
        }

        showSortIcon(sortField, sortType);
        this.sortField = sortField;
        this.sortType = sortType;
    }

    private void showSortIcon(String sortField, String sortType) {
        // Any order other than "ASC" gets the descending arrow; an empty or unknown field leaves
        // every icon as it is.
        int resId = sortType.equals("ASC") ? R.mipmap.asc : R.mipmap.desc;
        if(!sortField.equals("")) {
            if (sortField.equals("XZSL")) {
                sortClIcon.setVisibility(View.VISIBLE);
                sortClIcon.setImageResource(resId);
            } else if (sortField.equals("SBSL")) {
                sortSbIcon.setVisibility(View.VISIBLE);
                sortSbIcon.setImageResource(resId);
            } else if (sortField.equals("JASL")) {
                sortJaIcon.setVisibility(View.VISIBLE);
                sortJaIcon.setImageResource(resId);
            } else if (sortField.equals("JAL")) {
                sortWclIcon.setVisibility(View.VISIBLE);
                sortWclIcon.setImageResource(resId);
            }
        }
    }
    @Override public void onRefresh() { reload(); }
    /**
     * Bumping requestSeq makes any reply still on its way be ignored. Clearing loading lets
     * loadData send a new request at once instead of waiting for that stale reply. Without a
     * network, the spinner is stopped and a toast is shown, leaving the list empty.
     */
    public void reload() {
        page = 1;
        requestSeq++;
        loading = false;
        adapter.setFooterVisibility(View.GONE);
        dataList.clear();
        adapter.notifyDataSetChanged();
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            loadData();
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one page request and appends its rows when the reply arrives; calls made while a
     * request is running return at once.
     */
    @SuppressLint("HandlerLeak")
    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        // The reply is matched to this request through seq; a reset in between makes the handler
        // drop it without touching loading or the list.
        final int seq = requestSeq;
        // The no-argument Handler is bound to the looper of the thread calling loadData, so the
        // reply is handled on that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (seq != requestSeq) {
                    return;
                }
                List<JyBmfxInfo> list =  new ArrayList<>();

                try {
                    // A reply counts only when what is 1 and obj is non-null; its JSON must hold
                    // code "1" and a data array of JyBmfxInfo.
                    if (msg.what == 1 && msg.obj != null) {
                        Map<String,String> map = JsonUtil.parseResultMap(msg.obj.toString());

                        // A missing code or bad JSON throws into the empty catch and leaves list
                        // empty, so a failed page still runs the cleanup below.
                        if(map.get("code").equals("1")) {
                            list = JsonUtil.parseList(map.get("data"), JyBmfxInfo.class);
                            // Page 1 replaces whatever is shown; later pages append.
                            if (page == 1) {
                                dataList.clear();
                            }

                            // An empty page leaves page unchanged, so the next load asks for the
                            // same page again.
                            if(list.size() > 0){
                                page++;
                            }
                        }
                    }
                } catch (Exception e) {

                }
                // Runs on success and failure alike: the flag is cleared, the spinner and footer
                // are hidden, and any rows are appended.
                loading = false;

                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                dataList.addAll(list);
                adapter.notifyDataSetChanged();

                // The empty text depends on the total row count, so a failed later page keeps the
                // earlier rows visible.
                if(dataList.size() > 0) {
                    if(emptyView != null) emptyView.setVisibility(View.GONE);
                } else {
                    if(emptyView != null) emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        // Form fields sent with each request: page is 1-based, size is 15, and the sort fields go
        // as empty strings while no column is chosen.
        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        params.add("action", "getImproveBOEdanalysis");
        params.add("page", String.valueOf(page));
        params.add("size", String.valueOf(pageSize));
        params.add("sortname", sortField);
        params.add("sorttype", sortType);
        // The current user's department code is read without a null check, so a user must be
        // present when a load starts.
        params.add("dptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        params.add("TYPE", AppPrefs.defaultValue);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_tab_list_hljy_fx, null);
        getArguments().getString("content");

        emptyView = view.findViewById(R.id.tv_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        sortClIcon = view.findViewById(R.id.iv_sort_cl);
        sortSbIcon = view.findViewById(R.id.iv_sort_sb);
        sortJaIcon = view.findViewById(R.id.iv_sort_ja);
        sortWclIcon = view.findViewById(R.id.iv_sort_wcl);

        sortClLayout = view.findViewById(R.id.ll_sort_cl);
        sortSbLayout = view.findViewById(R.id.ll_sort_sb);
        sortJaLayout = view.findViewById(R.id.ll_sort_ja);
        sortWclLayout = view.findViewById(R.id.ll_sort_wcl);

        // Views are looked up first because bindSortClicks and initList dereference these fields.
        bindSortClicks();
        initList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the refresh layout's queue, so the reset runs after the current callbacks;
        // unlike reload, it also turns the spinner on before loading. Every resume drops the
        // current rows and starts again from page 1, keeping the chosen sort.
        refreshLayout.post (new Runnable() {
            @Override
            public void run() {
                page = 1;
                requestSeq++;
                loading = false;
                adapter.setFooterVisibility(View.GONE);
                dataList.clear();
                adapter.notifyDataSetChanged();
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
