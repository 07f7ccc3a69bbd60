/*
 * Shows a paged, sortable list of JyfxInfo rows fetched by posting form fields to
 * UserHandler.ashx, with pull-to-refresh, load-more on scroll and four tappable sort headers.
 * Every fetch goes through loadData, which reads the shared page, pageSize, sortName and sortType
 * fields and hands a Handler to HttpUtil; that Handler appends the parsed rows, advances page and
 * clears loading. onResume and the load-more listener skip while loading is set, and a touch
 * listener blocks the list meanwhile. onRefresh does not check the flag, so each request is tagged
 * with loadSeq and only the reply to the newest one is applied.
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
import com.talravia.safety.bean.JyfxInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;

import app.adapter.JyfxAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JyfxListFragment extends BaseFragment {
    TextView noDataView;
    ImageView sortIconCl;
    ImageView sortIconSb;
    ImageView sortIconJa;
    ImageView sortIconWcl;
    View sortLayoutCl;
    View sortLayoutSb;
    View sortLayoutJa;
    View sortLayoutWcl;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private JyfxAdapter adapter;
    private List<JyfxInfo> dataList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only when a successful reply carries rows,
     * so full pages keep dataList.size() equal to (page - 1) * pageSize: after two pages of 15,
     * page is 3 and the size is 30, while a second page of 7 leaves 22 and load-more no longer
     * matches.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Set while a request is pending and cleared at the end of the newest request's handleMessage;
     * read by the touch listener, load-more and onResume.
     */
    private boolean loading = false;
    /**
     * Bumped by every loadData call. A reply whose captured number no longer equals it is dropped,
     * so a refresh started mid-load discards the older reply.
     */
    private int loadSeq = 0;
    /**
     * Current sort column key and direction, sent as sortname and sorttype; both stay empty until
     * a header is tapped, and the empty strings are then sent as they are.
     */
    private String sortName = "";
    private String sortType = "";

    /**
     * Stores content under the key "content"; onCreateView reads it back through getArguments(),
     * which this factory ensures is non-null.
     */
    public static JyfxListFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        JyfxListFragment fragment = new JyfxListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_list_hljy_fx, null);
        String content = getArguments().getString("content");
        noDataView = rootView.findViewById(R.id.tv_nodata);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        sortIconCl = rootView.findViewById(R.id.iv_sort_cl);
        sortIconSb = rootView.findViewById(R.id.iv_sort_sb);
        sortIconJa = rootView.findViewById(R.id.iv_sort_ja);
        sortIconWcl = rootView.findViewById(R.id.iv_sort_wcl);

        sortLayoutCl = rootView.findViewById(R.id.ll_sort_cl);
        sortLayoutSb = rootView.findViewById(R.id.ll_sort_sb);
        sortLayoutJa = rootView.findViewById(R.id.ll_sort_ja);
        sortLayoutWcl = rootView.findViewById(R.id.ll_sort_wcl);

        // Listeners and the list are set up only after every view above is found, since both
        // dereference these fields.
        bindSortClicks();

        initList();//初始化列表

        return rootView;
    }

    //绑定排序点击
    private void bindSortClicks() {
        // Tapping toggles the direction: a tap on XZSL while it is already sorted DESC gives ASC,
        // and any other state (ASC on XZSL, another column, or no sort yet) gives DESC. updateSort
        // runs before onRefresh so the new fields go into the request.
        sortLayoutCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderBy = "";
                if (sortName.equals("XZSL") && !sortType.equals("") && sortType.equals("DESC")) {
                    orderBy = "ASC";
                } else {
                    orderBy = "DESC";
                }

                updateSort("XZSL", orderBy);
                onRefresh();
            }
        });

        // Same toggle as above for SBSL.
        sortLayoutSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderBy = "";
                if (sortName.equals("SBSL") && !sortType.equals("") && sortType.equals("DESC")) {
                    orderBy = "ASC";
                } else {
                    orderBy = "DESC";
                }

                updateSort("SBSL", orderBy);
                onRefresh();
            }
        });

        // Same toggle for JASL.
        sortLayoutJa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderBy = "";
                if (sortName.equals("JASL") && !sortType.equals("") && sortType.equals("DESC")) {
                    orderBy = "ASC";
                } else {
                    orderBy = "DESC";
                }

                updateSort("JASL", orderBy);
                onRefresh();
            }
        });

        // Same toggle for JAL, which drives the sortIconWcl icon.
        sortLayoutWcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderBy = "";
                if (sortName.equals("JAL") && !sortType.equals("") && sortType.equals("DESC")) {
                    orderBy = "ASC";
                } else {
                    orderBy = "DESC";
                }

                updateSort("JAL", orderBy);
                onRefresh();
            }
        });
    }

    //初始化列表
    private void initList() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Pull-down gestures call this fragment's onRefresh.
        refreshLayout.setOnRefreshListener(this);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this.getContext(), 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this.getContext(), 1));

        // dataList is only changed in place below (clear, addAll) and never reassigned;
        // notifyDataSetChanged follows each change.
        adapter = new JyfxAdapter(dataList, this.getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Starts a page only when idle and the previous pages all came back full; with
                // pageSize 15 and page 3 it needs exactly 30 rows. The footer is shown only for
                // pages after the first.
                if (!loading && dataList.size() == (page - 1) * pageSize) {
                    if (page != 1) {
                        adapter.setFooterVisibility(View.VISIBLE);
                    }
                    // Set before loadData so repeated scroll callbacks during the request skip
                    // this block.
                    loading = true;
                    loadData();
                }
            }
        });

        //加载完成前屏蔽列表
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled or tapped
                // while a request is pending; false lets RecyclerView handle it normally.
                if (loading) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

    }

    //更新排序
    private void updateSort(String name, String type) {
        // Hides the previous column's icon first, so only the newly chosen column's icon stays
        // visible; an empty or unknown previous name hides nothing.
        if (!sortName.equals("")) {
            if (sortName.equals("XZSL")) {
                sortIconCl.setVisibility(View.GONE);
            } else if (sortName.equals("SBSL")) {
                sortIconSb.setVisibility(View.GONE);
            } else if (sortName.equals("JASL")) {
                sortIconJa.setVisibility(View.GONE);
            } else if (sortName.equals("JAL")) {
                sortIconWcl.setVisibility(View.GONE);
            }
        }

        applySortIcon(name, type);

        // The fields change only after the icons are updated, because the lines above still need
        // the old name.
        sortName = name;
        sortType = type;
    }

    //应用排序
    private void applySortIcon(String name, String type) {
        // Any type other than ASC, including an empty one, shows the descending icon.
        int iconResId = type.equals("ASC") ? R.mipmap.asc : R.mipmap.desc;
        if (!name.equals("")) {
            if (name.equals("XZSL")) {
                sortIconCl.setVisibility(View.VISIBLE);
                sortIconCl.setImageResource(iconResId);
            } else if (name.equals("SBSL")) {
                sortIconSb.setVisibility(View.VISIBLE);
                sortIconSb.setImageResource(iconResId);
            } else if (name.equals("JASL")) {
                sortIconJa.setVisibility(View.VISIBLE);
                sortIconJa.setImageResource(iconResId);
            } else if (name.equals("JAL")) {
                sortIconWcl.setVisibility(View.VISIBLE);
                sortIconWcl.setImageResource(iconResId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs from the refresh layout's message queue after onResume returns. Unless a load is
        // pending, it resets to page 1 and refetches with the current sort each time the screen
        // resumes.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    return;
                }
                page = 1;
                adapter.setFooterVisibility(View.GONE);
                dataList.clear();

                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    loading = true;
                    refreshLayout.setRefreshing(true);
                    loadData();
                } else {
                    Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Blocks touches and load-more until the reply handler clears the flag, or until no
        // request can be sent.
        loading = true;

        // Resets paging and empties the list at once; the handler also clears dataList when page
        // is 1.
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        dataList.clear();

        if (NetworkUtil.isNetworkAvailable(getContext())) {
            loadData();
        } else {
            // No request is sent, so the flag and spinner are cleared here and the emptied list is
            // redrawn.
            loading = false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HandlerLeak")
    public void loadData() {
        // Captured per request. Incrementing before the Handler is built means any earlier Handler
        // still waiting sees a mismatch and returns without touching state, loading included.
        final int seq = ++loadSeq;
        Handler dataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (seq != loadSeq) return;
                // Starts empty so every failure path (what not 1, null obj, a code other than 1, a
                // parse exception) still runs the tail below with no rows: loading cleared,
                // spinner stopped, footer hidden.
                List<JyfxInfo> list = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> jsonMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if (jsonMap.get("code").equals("1")) {
                            list = JsonUtil.parseList(jsonMap.get("data"), JyfxInfo.class);
                            // A successful first page replaces the list, and later pages append.
                            // page advances only when rows arrived, so an empty reply asks for the
                            // same page next time.
                            if (page == 1) {
                                dataList.clear();
                            }
                            if (list.size() > 0) {
                                page++;
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                loading = false;

                refreshLayout.setRefreshing(false);

                adapter.setFooterVisibility(View.GONE);
                dataList.addAll(list);

                adapter.notifyDataSetChanged();

                // The no-data text shows whenever the list is empty after the reply, including
                // after a failure on page 1.
                if (dataList.size() > 0 && noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    if (noDataView != null) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getImproveBOEpanalysis");
        // page and size come from the fields above; dptcode comes from the current user.
        params.add("page", String.valueOf(page));
        params.add("size", String.valueOf(pageSize));
        params.add("sortname", sortName);
        params.add("sorttype", sortType);
        params.add("dptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        params.add("TYPE", AppPrefs.defaultValue);

        // dataHandler was created with the no-argument Handler constructor on the calling thread,
        // so handleMessage runs on that thread's looper.
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), dataHandler);
    }
}
