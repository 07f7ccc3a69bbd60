/*
 * Shows inspection statistics grouped by person, department or category, as chosen by the type
 * string from the arguments, and lets the user sort them by one of five columns. initViews first
 * shows any JSON cached in AppPrefs for that type and then refreshes. A refresh, the swipe gesture
 * and the scroll listener lead to loadStats, whose handler replaces dataList, caches the new JSON
 * and re-sorts by total. Sorting goes through applySort and updateSortIcons, which reorder
 * dataList in place and redraw the adapter. sortField and sortOrder remember the current column
 * and direction, so a second tap on the same header reverses it.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.XcfxInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.MCApplication;
import com.talravia.safety.ui.znxc.XcjlActivity;
import com.talravia.safety.ui.znxc.ZnxcActivity;

import app.adapter.XcfxAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XcfxStatFragment extends BaseFragment {

    private XcfxAdapter adapter;  // 自定义的数据适配器
    /**
     * List passed to XcfxAdapter when it is created; the cache path in initViews and the handler
     * in loadStats fill it, and updateSortIcons sorts it in place.
     */
    private List<XcfxInfo> dataList = new ArrayList<>();

    /**
     * Starts at 1, is reset by onRefresh and is raised after each successful non-empty response;
     * the scroll listener compares it with the list size.
     */
    private int pageNum = 1;  // 当前页
    /**
     * Read only by the load-more check in the scroll listener; it is not sent with the request.
     */
    private int pageSize = 20;  // 每页显示条数
    private String type = "1";//0 个人 1 部门 2 类型
    /**
     * Set while a request is running; it stops the scroll listener from starting another, and the
     * touch listener swallows touches meanwhile.
     */
    private boolean loading = false;

    /**
     * Column key of the current sort (TOTAL, WCL, MONTH, ERROR or QRL) and its direction, ASC or
     * DESC; both stay empty until the first sort.
     */
    private String sortField = "";
    private String sortOrder = "";

    TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Arrow icons, one per sortable column; applySort hides the previous column's arrow and shows
     * the new one.
     */
    ImageView ivSortTotal;
    ImageView ivSortWcl;
    ImageView ivSortMonth;
    ImageView ivSortError;
    ImageView ivSortQrl;

    View llSortTotal;
    View llSortWcl;
    View llSortMonth;
    View llSortError;
    View llSortQrl;

    /**
     * Each header tap toggles the order: if that column is already sorted DESC the new order is
     * ASC, and in every other case it is DESC. Tapping the WCL header three times gives DESC, ASC,
     * DESC, and tapping a different header after that starts it at DESC.
     */
    private void bindSortClicks() {
        llSortTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySort("TOTAL", sortField.equals("TOTAL") &&
                        !sortOrder.equals("") && sortOrder.equals("DESC") ? "ASC" : "DESC");
            }
        });
        llSortWcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySort("WCL", sortField.equals("WCL") &&
                        !sortOrder.equals("") && sortOrder.equals("DESC") ? "ASC" : "DESC");
            }
        });
        llSortMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySort("MONTH", sortField.equals("MONTH") &&
                        !sortOrder.equals("") && sortOrder.equals("DESC") ? "ASC" : "DESC");
            }
        });
        llSortError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySort("ERROR", sortField.equals("ERROR") &&
                        !sortOrder.equals("") && sortOrder.equals("DESC") ? "ASC" : "DESC");
            }
        });
        llSortQrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySort("QRL", sortField.equals("QRL") &&
                        !sortOrder.equals("") && sortOrder.equals("DESC") ? "ASC" : "DESC");
            }
        });
    }

    /**
     * 初始化
     */
    private void initViews() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Registering this fragment makes a swipe call onRefresh.
        refreshLayout.setOnRefreshListener(this);
        // LinearLayoutManager中定制了可扩展性最高的可以自定义配置类
        //LayoutManager主要用于摆放数据项目的位置和决定何时回收组件到缓存中以及何时从缓存重新获取。

        final LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 设置固定大小
        recyclerView.setHasFixedSize(true);
        //RecyclerView中定制动画效果的类。
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL));

        // The adapter is created here, before the cached data below is sorted, because applySort
        // ends in adapter.notifyDataSetChanged.
        adapter = new XcfxAdapter(dataList, getContext());
        adapter.setFooterLayoutId(R.layout.layout_footer);
        adapter.setOnItemClickListener(new XcfxAdapter.XcfxItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position past the end of dataList, such as the footer row the adapter can
                // show, opens nothing.
                if (position >= dataList.size()) {
                    return;
                }

                XcfxInfo xcfxInfo = dataList.get(position);
                // Category stats (type 2) open the record screen by inspection category, and
                // department stats (type 1) open it by department id. Person stats (type 0) do not
                // navigate.
                if(type.equals("2")){
                    startActivity(new Intent(getContext(), XcjlActivity.class)
                            .putExtra("TYPE","type")
                            .putExtra("NAME",xcfxInfo.getNAME())
                            .putExtra("ID",xcfxInfo.getInspectionCategory()));
                }else if(type.equals("1")) {
                    startActivity(new Intent(getContext(), XcjlActivity.class)
                            .putExtra("TYPE","dept")
                            .putExtra("NAME",xcfxInfo.getDeptname())
                            .putExtra("ID",xcfxInfo.getDeptid()));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                //当总数据条数等于(当前页数-1)*每页显示条数时执行加载更多
                if (!loading && (dataList.size() == (pageNum - 1) * pageSize)) {
                    // The footer is shown only for loads after the first page.
                    if (pageNum != 1) {
                        adapter.setFooterVisibility(View.VISIBLE);
                    }
                    //加载数据
                    loading = true;
                    loadStats();
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while loading consumes every touch, so the list cannot be
                // scrolled or tapped until the response arrives.
                if (loading) {
                    return true;
                }
                return false;
            }
        });

        // The cache key follows type and matches the keys the handler in loadStats writes: 0 for
        // person, 1 for department, anything else for category.
        String localData = "";
        if(type.equals("0")){
            localData = AppPrefs.getZnxcGrfx(getContext());
        }else if(type.equals("1")){
            localData = AppPrefs.getZnxcBmfx(getContext());
        }else{
            localData = AppPrefs.getZnxcLxfx(getContext());
        }
        if (localData.equals("")) {
            // With no cache, the load is posted to the refresh layout so the spinner starts after
            // onCreateView returns. Offline, only a toast is shown and the list stays empty.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtil.isConnected(getContext())) {
                        refreshLayout.setRefreshing(true);
                        loadStats();
                    } else {
                        Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        } else {
            // Cached rows are shown at once, sorted by total descending, and a cache that fails to
            // parse is skipped. Either way, onRefresh then asks the server for fresh data.
            try {
                List<XcfxInfo> localList = JsonUtil.parseList(localData, XcfxInfo.class);
                if (localList != null && localList.size() > 0) {
                    dataList.addAll(localList);
                    applySort("TOTAL", "DESC");
                }
            } catch (Exception e) {
            }

            onRefresh();
        }


    }

    public static XcfxStatFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        XcfxStatFragment fragment = new XcfxStatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The previous column's arrow is hidden first, so when the same column is tapped again
     * updateSortIcons shows it anew with the flipped arrow. The new field and order are stored
     * only after the list has been sorted.
     */
    private void applySort(String field, String order) {
        if (!sortField.equals("")) {
            if (sortField.equals("WCL")) {
                ivSortWcl.setVisibility(View.GONE);
            } else if (sortField.equals("MONTH")) {
                ivSortMonth.setVisibility(View.GONE);
            } else if (sortField.equals("ERROR")) {
                ivSortError.setVisibility(View.GONE);
            } else if (sortField.equals("QRL")) {
                ivSortQrl.setVisibility(View.GONE);
            } else if (sortField.equals("TOTAL")) {
                ivSortTotal.setVisibility(View.GONE);
            }
        }

        updateSortIcons(field, order);
        sortField = field;
        sortOrder = order;
    }

    private void updateSortIcons(final String field, final String order) {
        // Any order other than ASC shows the descending arrow.
        int icon = order.equals("ASC") ? R.mipmap.asc : R.mipmap.desc;
        if (!field.equals("")) {
            if (field.equals("WCL")) {
                ivSortWcl.setVisibility(View.VISIBLE);
                ivSortWcl.setImageResource(icon);
            } else if (field.equals("MONTH")) {
                ivSortMonth.setVisibility(View.VISIBLE);
                ivSortMonth.setImageResource(icon);
            } else if (field.equals("ERROR")) {
                ivSortError.setVisibility(View.VISIBLE);
                ivSortError.setImageResource(icon);
            } else if (field.equals("QRL")) {
                ivSortQrl.setVisibility(View.VISIBLE);
                ivSortQrl.setImageResource(icon);
            } else if (field.equals("TOTAL")) {
                ivSortTotal.setVisibility(View.VISIBLE);
                ivSortTotal.setImageResource(icon);
            }
        }

        // Sorts dataList in place; compareResult starts as ascending total, which is the result
        // for any field not matched below.
        Collections.sort(dataList, new Comparator<XcfxInfo>() {
            @Override
            public int compare(XcfxInfo info1, XcfxInfo info2) {
                int compareResult = 0;
                boolean asc = order.equals("ASC");
                compareResult = info1.getSL() - info2.getSL();
                if (field.equals("WCL")) {
                    double wcl1 = 0;
                    double wcl2 = 0;
                    // The rate is wcl per monthsl scaled by 10000, or 0 when monthsl is 0; the
                    // scaling keeps small differences after the int cast. For example, 1 of 3
                    // gives 3333.3 and 1 of 4 gives 2500, so ascending order yields 833 and the
                    // first item goes after the second. Differences under one ten-thousandth
                    // become 0 and count as equal.
                    wcl1 = info1.getMonthsl() == 0 ? 0 : info1.getWcl() * 10000.0 / info1.getMonthsl();
                    wcl2 = info2.getMonthsl() == 0 ? 0 : info2.getWcl() * 10000.0 / info2.getMonthsl();
                    if (asc) {
                        compareResult = (int) (wcl1 - wcl2);
                    } else {
                        compareResult = (int) (wcl2 - wcl1);
                    }
                } else if (field.equals("MONTH")) {
                    if (asc) {
                        // Plain int differences; swapping the operands gives descending order.
                        compareResult = info1.getMonthsl() - info2.getMonthsl();
                    } else {
                        compareResult = info2.getMonthsl() - info1.getMonthsl();
                    }
                } else if (field.equals("ERROR")) {
                    if (asc) {
                        compareResult = info1.getErl() - info2.getErl();
                    } else {
                        compareResult = info2.getErl() - info1.getErl();
                    }
                } else if (field.equals("TOTAL")) {
                    if (asc) {
                        compareResult = info1.getSL() - info2.getSL();
                    } else {
                        compareResult = info2.getSL() - info1.getSL();
                    }
                } else if (field.equals("QRL")) {
                    // The same scaled rate as WCL, but computed from okl.
                    double qrl1 = info1.getMonthsl() == 0 ? 0 : info1.getOkl() * 10000.0 / info1.getMonthsl();
                    double qrl2 = info2.getMonthsl() == 0 ? 0 : info2.getOkl() * 10000.0 / info2.getMonthsl();
                    if (asc) {
                        compareResult = (int) (qrl1 - qrl2);
                    } else {
                        compareResult = (int) (qrl2 - qrl1);
                    }
                }
                return compareResult;
            }
        });

        // Every row is redrawn because the whole list may have moved.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Swipe callback, also called from initViews after the cached data is shown. It restarts at
     * page 1 and hides the footer; offline, it clears loading and stops the spinner at once.
     */
    @Override
    public void onRefresh() {
        loading = true;
        pageNum = 1;
        adapter.setFooterVisibility(View.GONE);
        if (NetworkUtil.isConnected(getContext())) {
            //加载指定页数的数据
            loadStats();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载统计数据
     */
    @SuppressLint("HandlerLeak")
    public void loadStats() {
        //创建访问任务(新任务)
        Handler mHandler = new Handler() {
            //在主线程
            @Override
            public void handleMessage(Message msg) {
                //从网络上获取的Json转换的数据
                List<XcfxInfo> coming_data = new ArrayList<>();
                // Only a what of 1 with a body is parsed. Otherwise coming_data stays empty and
                // dataList keeps its rows, so cached or earlier data stays on screen.
                if (msg.what == 1 && msg.obj != null) {
                    //拉取成功时才进行解析以及相应的处理，否则加载失败
                    //从网络上获取的消息文本
                    String jsonString = msg.obj.toString();

                    try {
                        JSONObject jsonObj = JSON.parseObject(jsonString);

                        String listJson = "";

                        // The list sits under a different key for each type; for category stats
                        // the response's DBSX value is also broadcast with
                        // ZnxcActivity.updateTagAction.
                        if(type.equals("0")){
                            listJson = jsonObj.getString("GRTjData");
                        }else if(type.equals("1")){
                            listJson = jsonObj.getString("DeptTjData");
                        }else{
                            listJson = jsonObj.getString("TypeTjData");

                            Intent sendIntent = new Intent(ZnxcActivity.updateTagAction);
                            sendIntent.putExtra("DBSX",jsonObj.getIntValue("DBSX") );
                            MCApplication.sdkInstance.sendBroadcast(sendIntent);
                        }
                        coming_data = JsonUtil.parseList(listJson, XcfxInfo.class);
                        // The list is cleared only after parsing succeeds, so a malformed body
                        // leaves the old rows in place.
                        dataList.clear();
                        // An empty result is not cached, so the last non-empty list is shown again
                        // on the next start, and pageNum stays unchanged.
                        if (coming_data.size() > 0) {
                            if(type.equals("0")){
                                AppPrefs.saveZnxcGrfx(getContext(), listJson);
                            }else if(type.equals("1")){
                                AppPrefs.saveZnxcBmfx(getContext(), listJson);
                            }else{
                                AppPrefs.saveZnxcLxfx(getContext(), listJson);
                            }
                            pageNum++;//页数加1
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // These steps run after every response, successful or not: loading is cleared and
                // the spinner and footer are stopped.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                dataList.addAll(coming_data);
                // A non-empty list is sorted by total descending, which replaces any column the
                // user had chosen, and the empty view is hidden; an empty list shows the empty
                // view.
                if(dataList.size()>0&&emptyView!=null){
                    applySort("TOTAL", "DESC");
                    emptyView.setVisibility(View.GONE);
                }else if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        };
        //查询条件

        RequestParams params = new RequestParams();
        // The action depends on type, and only category stats also send the current user's id; no
        // page or size is sent.
        if(type.equals("0")){
            params.put("action", "getpatroltjviewPersonel");
        }else if(type.equals("1")){
            params.put("action", "getpatroltjview");
        }else{
            params.put("action", "getpatroltjviewType");
            params.put("userid", AppPrefs.getCurrentUser().getId());
        }
        //UserHandler.ashx获取数据
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_tab_list_xcfx, null);
        // type must be read before initViews, which uses it to pick the cache and the request.
        type = getArguments().getString("content");

        emptyView = view.findViewById(R.id.tv_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // All arrow and header views are looked up before initViews, because its cache path calls
        // applySort, which changes the arrows.
        ivSortTotal = view.findViewById(R.id.iv_sort_lj);
        ivSortWcl = view.findViewById(R.id.iv_sort_cl);
        ivSortMonth = view.findViewById(R.id.iv_sort_sb);
        ivSortError = view.findViewById(R.id.iv_sort_ja);
        ivSortQrl = view.findViewById(R.id.iv_sort_wcl);
        llSortTotal = view.findViewById(R.id.ll_sort_lj);
        llSortWcl = view.findViewById(R.id.ll_sort_cl);
        llSortMonth = view.findViewById(R.id.ll_sort_sb);
        llSortError = view.findViewById(R.id.ll_sort_ja);
        llSortQrl = view.findViewById(R.id.ll_sort_wcl);

        bindSortClicks();

        initViews();
        return view;
    }

}
