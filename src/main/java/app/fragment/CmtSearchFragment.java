/*
 * Lets the user search CmtInfo records and pages the results from UserHandler.ashx with action
 * seachgoodsout, filtered by the content state and, through flag, by user or department. Typing
 * only toggles the clear button; the search key or pull-to-refresh calls onRefresh, which captures
 * the query, resets to page 1 and calls loadData. Each loadData call takes a new sequence number,
 * and its reply Handler ignores the reply if a newer request has started; otherwise it appends the
 * page to items and advances page. Tapping a row opens CmtActivity with the record and flag.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import com.talravia.safety.bean.CmtInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.ui.cmt.CmtActivity;

import app.adapter.CmtAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CmtSearchFragment extends BaseFragment {
    EditText queryEdit;
    ImageButton clearButton;
    TextView emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private CmtAdapter adapter;
    private List<CmtInfo> items = new ArrayList<>();
    private int page=1;
    /**
     * Rows per page, sent as size and used by the load-more test, so both uses agree.
     */
    private int pageSize=10;
    /**
     * Sent as stater; replaced by the content argument in onCreateView.
     */
    private String content="0";
    /**
     * From the flag argument: 2 sends an empty userid, with a deptcode for users whose SYSTEMTYPE
     * is 1; any other value sends the current user's id. It is also passed to CmtActivity as FLAG.
     */
    private int flag=0;
    private boolean loading=false;
    /**
     * Raised by every loadData call; a reply is applied only if its captured number still equals
     * this, so only the newest request changes the list.
     */
    private int loadSeq=0;
    /**
     * Search text frozen at the last onRefresh; it stays empty until the first search.
     */
    private String query="";
    private ProgressDialog progressDialog=null;

    /**
     * Must run after onCreateView has bound every view field; sets up the search box, the list and
     * its listeners, then posts the first page-1 load.
     */
    private void initView()
    {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box has text; INVISIBLE keeps its
                // space in the layout.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; returning false lets the system
                // handle other actions.
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                    // onRefresh reads the box at this point, so the search uses the text as typed.
                    onRefresh();
                    return true;
                }else{
                    return false;
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the box and keyboard change here; the list keeps the old results until the
                // next search or refresh, which then sends an empty q.
                queryEdit.getText().clear();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager lManager = new LinearLayoutManager(getContext());
        lManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        adapter = new CmtAdapter(items, getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setOnItemClickListener(new CmtAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Ignores positions past the last item instead of letting items.get throw.
                if(position>items.size()-1)
                    return;
                Intent intent = new Intent(getContext(), CmtActivity.class);
                // The cast requires CmtInfo to implement Parcelable, or it throws
                // ClassCastException here.
                intent.putExtra("CmtInfo",(Parcelable) items.get(position));
                intent.putExtra("FLAG",flag);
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
                // swallow touches while a page request is running
                if(!loading) {
                    return false;
                }else {
                    return true;
                }
            }
        });
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // The first load sends an empty q, since no search has run yet; setting loading
                // makes load-more wait for it.
                loading=true;
                loadData();
            }
        });
    }
    public static CmtSearchFragment newInstance(String text,int flag){
        Bundle bundle=new Bundle();
        bundle.putString("content", text);
        bundle.putInt("flag", flag);
        CmtSearchFragment fragment=new CmtSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @SuppressLint("HandlerLeak")
    private void loadData()
    {
        // seq is captured by the Handler below. Example: a search starts request 1, the user
        // searches again before it answers and starts request 2; reply 1 then finds 1 != 2 and
        // returns without touching items.
        final int seq=++loadSeq;
        Handler handler=new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                // A dropped reply leaves loading, the spinner and the footer as they are, since
                // the newer request's reply resets them.
                if(seq!=loadSeq) return;
                List<CmtInfo> notices=new ArrayList<>();
                try {
                    if (msg.what == 1 && msg.obj != null) {
                        Map<String,String> rp= JsonUtil.parseResultMap(msg.obj.toString());
                        // A missing code or unreadable body throws inside the try, so the error is
                        // printed and the reply counts as an empty page.
                        if(rp.get("code").equals("1")) {
                            notices = JsonUtil.parseList(rp.get("data"), CmtInfo.class);
                            // A page-1 reply replaces the list rather than adding to rows kept
                            // from before.
                            if (page == 1)
                                items.clear();
                            // page advances even on an empty page, so a short or empty reply makes
                            // the load-more test fail and ends paging.
                            page++;
                        }
                    }
                } catch (Exception e) {
                    System.out.println("解析数据出错："+e);
                }
                // Runs after every reply that is not dropped, so the flag, spinner and footer are
                // reset even after a failure.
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
        params.put("action", "seachgoodsout");
        // With flag 2, users whose SYSTEMTYPE is 1 also send their CODE as deptcode; all other
        // users send an empty userid and no deptcode.
        if(flag==2){
            params.put("userid","");
            if(AppPrefs.getCurrentUser().getSYSTEMTYPE()==1)
                params.put("deptcode", AppPrefs.getCurrentUser().getCODE());
        }else{
            params.put("userid", AppPrefs.getCurrentUser().getId());
        }
        params.put("stater", content);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        // The query is taken from the box when a search starts, so later pages keep the text that
        // was searched.
        params.put("q",query);
        params.put("outtime", "");
        params.put("outtimeE", "");
        HttpUtil.postWithHandler("UserHandler.ashx",params.build(),handler);
    }
    @Override
    public void onRefresh() {
        loading=true;
        page=1;
        query=queryEdit.getText().toString();
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView= inflater.inflate(R.layout.fragment_tab_list_search, null);
        // getArguments() is used without a null check, so the fragment must come from newInstance;
        // getInt gives 0 when flag is absent.
        content=getArguments().getString("content");
        flag=getArguments().getInt("flag");
        emptyView=itemView.findViewById(R.id.tv_nodata);
        recyclerView=itemView.findViewById(R.id.recyclerView);
        refreshLayout=itemView.findViewById(R.id.refreshLayout);
        queryEdit=itemView.findViewById(R.id.query);
        clearButton=itemView.findViewById(R.id.search_clear);
        initView();
        return itemView;
    }
    /**
     * Overrides the AdapterView callback and does nothing; row taps arrive through the adapter
     * listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
