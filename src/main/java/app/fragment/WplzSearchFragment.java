/*
 * Shows a paged, searchable list of WplzInfo records. The filters sent to the server depend on the
 * flag argument and the current user's system type. onCreateView stores "content" in keyword and
 * "flag" in flag, binds the views and calls setupViews, which wires the search box, swipe refresh,
 * item clicks and load-more, then posts the first loadList. loadList builds the form for page,
 * pageSize, query and keyword, and its Handler appends the parsed page to items; reload restarts
 * from page 1. Tapping a record opens WplzActivity when its Stater is "1" and WplzInfoActivity
 * otherwise.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.ui.wplz.WplzActivity;
import com.talravia.safety.ui.wplz.WplzInfoActivity;

import app.adapter.WplzAdapter;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.HttpUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WplzSearchFragment extends BaseFragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    EditText queryInput;
    ImageButton clearButton;
    TextView emptyView;
    private WplzAdapter adapter;

    private List<WplzInfo> items = new ArrayList<>();
    /**
     * page is the 1-based number of the next page; load-more proceeds only while items.size()
     * equals (page - 1) * pageSize, so three full pages of 10 allow page 4.
     */
    private int page = 1, pageSize = 10;
    private String keyword = "0";
    /**
     * Chooses the filter branch in loadList and is passed on to the opened screen as the "FLAG"
     * extra.
     */
    private int flag = 0;
    /**
     * Set by reload and by load-more, cleared by the latest reply; it gates load-more and swallows
     * list touches.
     */
    private boolean loading = false;
    /**
     * Incremented on each loadList; a reply whose captured value no longer matches is dropped.
     */
    private int loadSeq = 0;
    private String query = "";
    private ProgressDialog progressDialog = null;


    private void setupViews() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");

        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                clearButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
                    reload();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryInput.getText().clear();
                InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
            }
        });


        // 设置刷新布局样式
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);


        // 布局管理器
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 添加分割线
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

        // 设置Adapter
        adapter = new WplzAdapter(items, getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        // 列表项点击事件监听
        adapter.setItemClickListener(new WplzAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Equivalent to position >= items.size(); on an empty list the bound is -1, so
                // even position 0 is rejected.
                if(position > items.size() - 1) return;

                Intent intent;
                // Stater "1" opens the editing screen and any other value opens the info screen;
                // both receive the record and the flag.
                if(items.get(position).getStater().equals("1")) {
                    intent = new Intent(getContext(), WplzActivity.class);
                } else {
                    intent = new Intent(getContext(), WplzInfoActivity.class);
                }
                intent.putExtra("WplzInfo", items.get(position));
                intent.putExtra("FLAG", flag);
                startActivity(intent);
            }
        });

        enableLoadMore(recyclerView, adapter, layoutManager);

        // 设置Adapter
        recyclerView.setAdapter(adapter);

        // Returning true consumes the touch, so the list cannot be scrolled or tapped while a
        // request is running.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (loading) {
                    return true;
                }
                return false;
            }
        });

        // 马上进行网络请求加载数据
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadList();
            }
        });
    }

    /**
     * 初始化Fragment
     */
    public static WplzSearchFragment newInstance(String content, int flag) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("flag", flag);
        WplzSearchFragment fragment = new WplzSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void enableLoadMore(RecyclerView recyclerView, WplzAdapter adapter, final LinearLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (!loading && items.size() == (page - 1) * pageSize) {
                    if (page != 1) {
                        adapter.setFooterVisibility(View.VISIBLE);
                    }
                    // loadList does not set loading itself, so it is set here to stop a second
                    // load-more before the reply arrives.
                    loading = true;
                    loadList();
                }
            }
        });
    }

    /**
     * 加载列表数据
     */
    @SuppressLint("HandlerLeak")
    private void loadList() {
        final int seq = ++loadSeq;
        Handler orgHander = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Replies to requests superseded by a reload are ignored and leave the current
                // list untouched.
                if (seq != loadSeq) return;
                List<WplzInfo> newItems = new ArrayList<>();
                //在此更新UI，接收data，并更新
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        if (result.get("code").equals("1")) {
                            // Rows are parsed only when code is "1"; otherwise newItems stays
                            // empty and the list keeps its current rows.
                            newItems = JsonUtil.parseList(result.get("data"), WplzInfo.class);
                            if (page == 1) {
                                items.clear();
                            }

                            // page advances only on success, so a failed page is requested again
                            // on the next scroll.
                            page ++;
                        }
                    } catch (Exception ex) {
                        System.out.println("解析数据出错："  + ex);
                    }
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                items.addAll(newItems);
                adapter.notifyDataSetChanged();
                if(items.size() > 0 && emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                } else if(emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        };
        FormBody.Builder params;
        // With flag 2, the filter depends on system type. Type 11 sends the user's DEPTCODE as
        // deptNO, type 1 sends the user's CODE as deptcode, and any other type sends the user id
        // as addman with an empty deptcode. Any other flag sends addman alone.
        if(flag == 2) {
            if(AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11) {
                params = new FormBody.Builder();
                params.add("action", "newseachGoodsCirculation");
                params.add("page", String.valueOf(page));
                params.add("size", String.valueOf(pageSize));
                // The box text is taken when a search starts, so later pages keep the text of the
                // last search.
                params.add("q", query);
                params.add("stater", this.keyword);
                params.add("clrgh", "");
                params.add("outtime", "");
                params.add("outtimeE", "");
                params.add("deptNO", AppPrefs.getCurrentUser().getDEPTCODE());
            } else if(AppPrefs.getCurrentUser().getSYSTEMTYPE() == 1) {
                params = new FormBody.Builder();
                params.add("action", "newseachGoodsCirculation");
                params.add("page", String.valueOf(page));
                params.add("size", String.valueOf(pageSize));
                params.add("q", query);
                params.add("stater", this.keyword);
                params.add("clrgh", "");
                params.add("outtime", "");
                params.add("outtimeE", "");
                params.add("deptcode", AppPrefs.getCurrentUser().getCODE());
            } else {
                params = new FormBody.Builder();
                params.add("action", "newseachGoodsCirculation");
                params.add("page", String.valueOf(page));
                params.add("size", String.valueOf(pageSize));
                params.add("q", query);
                params.add("stater", this.keyword);
                params.add("clrgh", "");
                params.add("outtime", "");
                params.add("outtimeE", "");
                params.add("addman", AppPrefs.getCurrentUser().getId());
                params.add("deptcode", "");
            }
        } else {
            params = new FormBody.Builder();
            params.add("action", "newseachGoodsCirculation");
            params.add("page", String.valueOf(page));
            params.add("size", String.valueOf(pageSize));
            params.add("q", query);
            params.add("stater", this.keyword);
            params.add("clrgh", "");
            params.add("outtime", "");
            params.add("outtimeE", "");
            params.add("addman", AppPrefs.getCurrentUser().getId());
        }
        // The reply reaches the Handler above, which updates items and the empty view.
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), orgHander);
    }

    @Override public void onRefresh() { reload(); }
    /**
     * Marks a load as running, resets to page 1, snapshots the box text, hides the footer and
     * clears items. The adapter is not notified here; it redraws when the reply Handler calls
     * notifyDataSetChanged.
     */
    public void reload() {
        loading = true;
        page = 1;
        query = queryInput.getText().toString();
        adapter.setFooterVisibility(View.GONE);
        items.clear();

        loadList();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //根窗口是当前fragment的View,需要使用inflater手动打气
        View view = inflater.inflate(R.layout.fragment_tab_list_search, null);

        // Both values come from the arguments set by newInstance; getArguments() is null without
        // them.
        this.keyword = getArguments().getString("content");
        this.flag = getArguments().getInt("flag");

        // 获取控件实例
        emptyView = view.findViewById(R.id.tv_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        queryInput = view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);

        // 设置控件
        setupViews();

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

}
