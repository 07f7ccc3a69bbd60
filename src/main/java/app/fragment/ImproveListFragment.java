/*
 * Lists records for the current user's department, fifteen per request, with pull-to-refresh and
 * load-more. onResume drives the loading. When AppPrefs.defaultValue is "1" and a cached list is
 * stored, it shows that copy and calls onRefresh; otherwise it posts a reset and a page-1 load.
 * loadList sends page, size, deptcode and TYPE. Its Handler clears the list only for page 1,
 * appends the reply and advances page; when defaultValue is "1" it also stores a non-empty first
 * page as the cache. Tapping a row opens BmgsDetailActivity with that record.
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
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.ui.gszdy.BmgsDetailActivity;

import app.adapter.TianAdapter2;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImproveListFragment extends BaseFragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView emptyText;
    private ProgressDialog progressDialog = null;
    private TianAdapter2 listAdapter;
    private List<TianInfo> tianInfoList = new ArrayList<>();
    private int page = 1;
    /**
     * Sent as size and used by the load-more check, so the two must agree.
     */
    private int pageSize = 15;
    /**
     * Set before each request and cleared by the Handler or an offline refresh; while true,
     * load-more is skipped and touches on the list are consumed.
     */
    private boolean loading = false;

    public static ImproveListFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("content", keyword);
        ImproveListFragment fragment = new ImproveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, null);
        getArguments().getString("content");
        emptyText = view.findViewById(R.id.tv_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        initViews(recyclerView, refreshLayout);

        return view;
    }

    private void initViews(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");

        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        WrapContentLinearLayoutManager wrappedLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrappedLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL));
        listAdapter = new TianAdapter2(tianInfoList, getContext());
        listAdapter.setFooterLayout(R.layout.layout_footer);
        listAdapter.setOnItemClickListener(new TianAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or past the end of tianInfoList have no record, so they open
                // nothing.
                if (position>=tianInfoList.size()) return;
                Intent intent = new Intent(getContext(), BmgsDetailActivity.class);
                // The tapped record goes under key TianInfo, with CZLX set to PS.
                intent.putExtra("TianInfo", (Serializable) tianInfoList.get(position));
                intent.putExtra("CZLX", "PS");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(wrappedLayoutManager) {
            @Override
            public void onLoadMore() {
                if (!loading
                        && tianInfoList.size() == (page - 1) * pageSize) {
                    // Page 1 uses the refresh spinner instead of the footer.
                    if (page != 1) listAdapter.setFooterVisibility(View.VISIBLE);

                    loading = true;
                    loadList();
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return loading;//loading为true时拦截触摸操作
            }
        });


    }

    @SuppressLint("HandlerLeak")
    private void loadList() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<TianInfo> temp = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            temp = JsonUtil.parseList(map.get("data"), TianInfo.class);
                            try {
                                // Only page 1 clears, so a refresh keeps showing the old rows
                                // until its reply arrives, and later pages append.
                                if (page == 1) {
                                    tianInfoList.clear();
                                    // The raw data string of a non-empty first page becomes the
                                    // cache that onResume reads back.
                                    if (temp.size() > 0 && AppPrefs.defaultValue.equals("1")) {
                                        AppPrefs.saveGsjlInfo(getContext(), map.get("data"));
                                    }
                                }
                                // A success moves to the next page; a failure leaves page as it
                                // was, so the next load-more asks for the same page again.
                                page++;
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // These run after every reply, so the spinner, footer and loading flag reset even
                // on failure.
                loading = false;
                refreshLayout.setRefreshing(false);
                listAdapter.setFooterVisibility(View.GONE);
                // On failure temp is empty and the rows stay as they were.
                tianInfoList.addAll(temp);
                listAdapter.notifyDataSetChanged();
                if (tianInfoList.size() > 0 && emptyText != null) {
                    emptyText.setVisibility(View.GONE);
                } else if (emptyText != null) {
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        };
        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("action", "getstaterImproveBOE");
        // Page numbers are 1-based, matching the initial value of page.
        requestParams.add("page", String.valueOf(page));
        requestParams.add("size", String.valueOf(pageSize));
        requestParams.add("q", "");
        // Needs a current user to be stored, since its department code is read on every request.
        requestParams.add("deptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        requestParams.add("flg", "3");
        // The same defaultValue that switches caching on is sent as TYPE.
        requestParams.add("TYPE", AppPrefs.defaultValue);
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    @Override
    public void onRefresh() {
        // loading is set before the network check so no load-more can start meanwhile; the list is
        // not cleared here.
        loading = true;
        page = 1;
        listAdapter.setFooterVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            loadList();
        } else {
            // Offline, the old rows stay on screen and only the spinner and flag are reset.
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Runs on every resume, so each return to this screen reloads page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        //判断是否开启离线存储
        if (AppPrefs.defaultValue.equals("1") && !AppPrefs.getGsjlInfo(getContext()).equals("")) {
            // The cached string is the data field of an earlier reply, so the same parser reads
            // it.
            final List<TianInfo> parentList = JsonUtil.parseList(AppPrefs.getGsjlInfo(getContext()), TianInfo.class);
            //加载预存的列表数据
            if (parentList.size() > 0) {
                tianInfoList.clear();
                tianInfoList.addAll(parentList);
                listAdapter.notifyDataSetChanged();
            } else {
                // With an empty cache the empty text shows until the reply to onRefresh fills the
                // list.
                emptyText.setVisibility(View.VISIBLE);
            }
            //加载最新数据
            this.onRefresh();
        } else {
            //布局完成后显示刷新状态并重新加载第一页
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so it runs after onResume returns; the list is cleared and redrawn
                    // before the request, so the spinner sits over an empty list until the reply.
                    loading = true;
                    page = 1;
                    listAdapter.setFooterVisibility(View.GONE);
                    tianInfoList.clear();
                    listAdapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(true);
                    loadList();
                }
            });
        }
    }
}
