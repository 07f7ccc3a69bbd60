/*
 * Shows a searchable list of department totals and opens a record screen for the tapped row. The
 * keyboard's search action calls onRefresh, which captures the query, resets paging and calls
 * loadData. loadData posts a form to UserHandler.ashx, and a Handler appends the reply's data
 * rows. A sequence number shared between loadData and its Handler drops replies that a newer
 * request has superseded, while loading and pageIndex decide when scrolling may fetch more.
 */
package app.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.BmTotalInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.ui.znxc.XcjlActivity;

import app.adapter.DeptTotalAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询
 */
public class SearchListFragment extends BaseFragment{

    private DeptTotalAdapter adapter;
    private List<BmTotalInfo> items = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Used only by the load-more check; the request itself asks for 500 rows.
     */
    private int pageSize = 10;
    /**
     * Chooses the action: 1 sends patorseachpatorlgg, and any other value sends
     * patorseachpatorlggdown. It is also passed on as FLAG when a row is opened.
     */
    private int flag = 0;
    private boolean loading = false;
    /**
     * Each loadData raises this, and its Handler keeps the value from when the request was sent.
     * Once a newer request raises it again, the older reply is ignored.
     */
    private int loadSeq = 0;
    /**
     * The text last submitted; typing alone does not change it, because only onRefresh copies it
     * from the edit box.
     */
    private String query = "";
    private ProgressDialog progressDialog = null;

    TextView emptyView;
    RecyclerView recyclerView;
    EditText queryEdit;
    ImageButton clearButton;
    SwipeRefreshLayout refreshLayout;

    private void initView() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");

        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear button appears only when the box has text; INVISIBLE keeps its space
                // in the layout.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        queryEdit.setOnEditorActionListener((textView,k,keyEvent)->{
            boolean ret = false;
            // Only the search action is handled; returning false for other actions leaves them to
            // the default handling.
            if (k == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);

                onRefresh();
                ret = true;
            }
            return ret;
        });

        // Clearing empties the box and hides the keyboard but does not rerun the search, so query
        // keeps the old text until the next search or pull.
        clearButton.setOnClickListener((view)->{
            queryEdit.getText().clear();
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
        });

        refreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

        adapter=new DeptTotalAdapter(items,getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setItemClickListener((position)->{
            // Positions past the last item are ignored, so get never goes out of range.
            if(position>items.size()-1)return;

            Intent intent = new Intent(getContext(), XcjlActivity.class);
            intent.putExtra("BmTotalInfo", items.get(position));
            intent.putExtra("FLAG",flag);
            startActivity(intent);
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Loads more only when idle and the count matches the page arithmetic. A first
                // reply of 37 rows leaves pageIndex 2, and 37 ≠ (2-1)*10, so scrolling asks for
                // nothing more; exactly 10 rows would give 10 = 10 and request page 2.
                if (!loading && items.size()==(pageIndex-1)*pageSize) {
                    if(pageIndex!=1)adapter.setFooterVisibility(View.VISIBLE);
                    loading = true;
                    loadData();
                }
            }
        });

        recyclerView.setOnTouchListener((view, motionEvent)-> {
            if (loading) {
                return true;
            } else {
                return false;
            }
        });

        // Posted so the first load starts after the layout is attached and the spinner can show.
        refreshLayout.post(()->{
            refreshLayout.setRefreshing(true);
            loadData();
        });
    }

    public static SearchListFragment newInstance(String content, int flag) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("flag", flag);
        SearchListFragment fragment = new SearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadData(){
        final int seq = ++loadSeq;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Example: two quick searches make seq 1 and 2. When reply 1 arrives loadSeq is
                // already 2, so that reply is dropped without touching items or loading, and reply
                // 2 finishes the load.
                if (seq != loadSeq) return;
                List<BmTotalInfo> list = new ArrayList<BmTotalInfo>();
                switch (msg.what) {
                    case 1: {
                        if(msg.obj!=null){
                            try {
                                String jsonStr = msg.obj.toString();
                                JSONObject jo = JSON.parseObject(jsonStr);
                                // No code field is checked here; the data array is parsed
                                // directly, and any parse error is logged and treated as an empty
                                // page.
                                list = JsonUtil.parseList(jo.getString("data"), BmTotalInfo.class);

                                // Covers the first load, which does not go through onRefresh's
                                // clear.
                                if(pageIndex == 1) items.clear();
                                pageIndex++;
                            } catch (Exception e) {
                                System.out.println("解析数据出错："+e);
                            }
                        }
                        break;
                    }
                }

                // Runs for every reply that passes the sequence check, so the indicators and the
                // loading flag are reset even on failure.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);

                items.addAll(list);
                adapter.notifyDataSetChanged();

                if(items.size()>0 && emptyView!=null)emptyView.setVisibility(View.GONE);
                else if(emptyView!=null)emptyView.setVisibility(View.VISIBLE);
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        if(flag==1)params.add("action","patorseachpatorlgg");
        else params.add("action","patorseachpatorlggdown");

        params.add("page", String.valueOf(pageIndex));
        params.add("size", "500");
        params.add("q", query);
        // The search is limited to the current user's department code.
        params.add("deptcode",AppPrefs.getCurrentUser().getDEPTCODE());

        HttpUtil.postWithHandler("UserHandler.ashx",params.build(), handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        loading = true;
        pageIndex = 1;
        // Copies the edit box into query before loading, so the request uses the text on screen at
        // the moment of the search or pull.
        query = queryEdit.getText().toString();
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list_search, null);

        String content=getArguments().getString("content");
        flag=getArguments().getInt("flag");

        emptyView=view.findViewById(R.id.tv_nodata);
        recyclerView=view.findViewById(R.id.recyclerView);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        queryEdit=view.findViewById(R.id.query);
        clearButton=view.findViewById(R.id.search_clear);
        // The separate search control in this layout is hidden, so searching goes through the
        // keyboard action instead.
        view.findViewById(R.id.search).setVisibility(View.GONE);
        initView();
        return view;
    }
}
