/*
 * Shows a paged, searchable list of WplqInfo records loaded from the server, and lets the user
 * confirm a change of state on a record. onCreateView stores the "content" argument in keyword,
 * binds the views and calls setupViews. setupViews wires the search box, swipe refresh, adapter
 * listeners and load-more, then posts the first loadList. loadList posts page, pageSize, query and
 * keyword, and its Handler appends the parsed page to items; reload first resets to page 1. A
 * click or touch on a record whose Stater is "0" or "3" opens a confirm dialog, and a successful
 * reply to the resulting request reloads the list.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.wplq.WplqInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.ui.wplq.WpjyDetailActivity;

import app.adapter.WplqGlAdapter;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.HttpUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WplqSearchFragment extends BaseFragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    EditText queryInput;
    ImageButton clearButton;
    TextView emptyView;
    private WplqGlAdapter adapter;

    /**
     * The adapter is built on this same list instance, so the list is changed in place and shown
     * after notifyDataSetChanged; reassigning the field would detach it from the adapter.
     */
    private List<WplqInfo> items = new ArrayList<>();
    /**
     * page is the 1-based number of the next page to request and advances only after a successful
     * reply. Load-more compares items.size() with (page - 1) * pageSize: after two full pages page
     * is 3 and 20 rows match, but a second page of 7 rows gives 17, which stops further loads.
     */
    private int page = 1, pageSize = 10;
    /**
     * Sent as the "stater" filter on every list request; onCreateView replaces the default with
     * the "content" argument.
     */
    private String keyword = "0";
    /**
     * Every list request sets this, and any list response clears it. While it is true, touches on
     * the list are swallowed.
     */
    private boolean loading = false;
    /**
     * Each loadList increments this counter, and its Handler drops any reply that is no longer the
     * latest. A reply to a request made before a reload therefore cannot append stale rows.
     */
    private int loadSeq = 0;
    /**
     * Snapshot of the search box, taken only in reload, so load-more pages reuse the text of the
     * last search.
     */
    private String query = "";
    /**
     * Shared by both state-change requests: shown before the post and dismissed in the reply
     * Handler.
     */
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
                // The clear button shows only while the box holds text.
                clearButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        queryInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action starts a search; returning false for other actions
            // leaves them to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
                reload();
                return true;
            }
            return false;
        });
        clearButton.setOnClickListener(v -> {
            // Clearing the text does not reload; the current results stay until the next search or
            // refresh.
            queryInput.getText().clear();
            InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
        });


        // 设置刷新布局样式
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // This fragment is the refresh listener, and its onRefresh calls reload.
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
        adapter = new WplqGlAdapter(items, getContext());
        adapter.setFooterLayout(R.layout.layout_footer);
        // 列表项点击事件监听
        adapter.setItemClickListener((view) -> {
            // The row view's tag holds its position; positions at or past items.size(), such as a
            // tag left from before a reload emptied the list, are ignored.
            int position = (Integer)view.getTag();
            if(position >= items.size()) return;

            WplqInfo item = items.get(position);
            String msg;
            // Only records with Stater "0" or "3" get a dialog; any other state returns with no
            // action. On confirm, a click sends "0" through sendBorrowRequest or "9" through
            // sendBorrowOkRequest.
            if ("0".equals(item.getStater())) {
                msg = "您确定不通过审核吗？";
            } else if("3".equals(item.getStater())) {
                msg = "您确定物品有损坏吗？";
            } else {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(R.mipmap.flight_icon_info_red);
            builder.setTitle("提示");
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.btn_ok, (dialog, id) -> {
                // The captured record's Stater is checked again when OK is pressed, to choose
                // which request to send.
                if("0".equals(item.getStater())) {
                    sendBorrowRequest(item, "0");
                } else {
                    sendBorrowOkRequest(item, "9");
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, (dialog, id) -> dialog.dismiss());
            builder.show();
        });
        adapter.setItemTouchListener((view) -> {
            int position = (Integer)view.getTag();
            if(position >= items.size()) return;

            WplqInfo item = items.get(position);
            String msg;
            // Same pattern as the click listener, but on confirm a touch sends "1" for state "0"
            // and "5" for state "3".
            if ("0".equals(item.getStater())) {
                msg = "您确定审核通过吗？";
            } else if("3".equals(item.getStater())) {
                msg = "您确定物品已归还吗？";
            } else {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(R.mipmap.flight_icon_info_red);
            builder.setTitle("提示");
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.btn_ok, (dialog, id) -> {
                if("0".equals(item.getStater())) {
                    sendBorrowRequest(item, "1");
                } else {
                    sendBorrowOkRequest(item, "5");
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, (dialog, id) -> dialog.dismiss());
            builder.show();
        });
        adapter.setItemLongClickListener((view) -> {
            int position = (Integer)view.getTag();
            if(position >= items.size()) return;

            // A long click opens the detail screen, with the whole record attached as the
            // "WplqInfo" extra.
            Intent wplqInfoIntent = new Intent(getActivity(), WpjyDetailActivity.class)
                    .putExtra("WplqInfo", items.get(position));
            startActivity(wplqInfoIntent);
        });
        // Attaches the scroll listener that triggers the next page when the list end is reached.
        enableLoadMore(recyclerView, adapter, layoutManager);

        // 设置Adapter
        recyclerView.setAdapter(adapter);

        // Returning true consumes the touch, so the list cannot be scrolled or tapped while a
        // list request is running.
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            if (loading) {
                return true;
            }
            return false;
        });

        // 马上进行网络请求加载数据
        refreshLayout.post(() -> {
            refreshLayout.setRefreshing(true);
            loadList();
        });
    }

    /**
     * 初始化Fragment
     */
    public static WplqSearchFragment newInstance(String content, int flag) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("flag", flag);
        WplqSearchFragment fragment = new WplqSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts action borrowesmok with the record ID, the current user's id and code, and the given
     * Stater. A reply with code "1" shows the server message and reloads the list; another code
     * shows the message only. A failed request or an unparsable reply shows a generic toast, and
     * the progress dialog is dismissed in every case.
     */
    private void sendBorrowRequest(WplqInfo item, String stater) {
        progressDialog.show();
        Handler orgHander = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                //在此更新UI，接收data，并更新
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        // A reply with no "code" key throws here, and the catch below turns it
                        // into the generic toast.
                        if (result.get("code").equals("1")) {
                            Toast.makeText(getContext(), result.get("msg"), Toast.LENGTH_SHORT).show();
                            reload();
                        } else {
                            Toast.makeText(getContext(), result.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), "网络开小差了，请稍候重试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "网络开小差了，请稍候重试！", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "borrowesmok");
        params.add("ID",item.getID());
        params.add("USERID",AppPrefs.getCurrentUser().getId());
        params.add("USERGH",AppPrefs.getCurrentUser().getCODE());
        params.add("Stater", stater);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), orgHander);
    }

    /**
     * Same flow as sendBorrowRequest but with action borrowesbmok; it is used for records whose
     * Stater is "3".
     */
    private void sendBorrowOkRequest(WplqInfo item, String stater) {
        progressDialog.show();
        Handler orgHander = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                //在此更新UI，接收data，并更新
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        if (result.get("code").equals("1")) {
                            Toast.makeText(getContext(), result.get("msg"), Toast.LENGTH_SHORT).show();
                            reload();
                        } else {
                            Toast.makeText(getContext(), result.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), "网络开小差了，请稍候重试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "网络开小差了，请稍候重试！", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "borrowesbmok");
        params.add("ID",item.getID());
        params.add("USERID",AppPrefs.getCurrentUser().getId());
        params.add("USERGH",AppPrefs.getCurrentUser().getCODE());
        params.add("Stater", stater);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), orgHander);
    }

    private void enableLoadMore(RecyclerView recyclerView, WplqGlAdapter adapter, final LinearLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // A load starts only when no request is running and every page loaded so far was
                // full; a short last page means there is nothing more to fetch.
                if (!loading && items.size() == (page - 1) * pageSize) {
                    // The first page shows the swipe spinner, so the footer indicator is used only
                    // for later pages.
                    if (page != 1) {
                        adapter.setFooterVisibility(View.VISIBLE);
                    }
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
        // Set before the post so touches and load-more are blocked until the reply.
        loading = true;
        final int seq = ++loadSeq;
        Handler orgHander = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // A superseded reply leaves loading alone, because the newer request still owns
                // it.
                if (seq != loadSeq) return;
                // Stays empty on any failure, so the spinner and footer still reset and no rows
                // are added.
                List<WplqInfo> newItems = new ArrayList<>();
                //在此更新UI，接收data，并更新
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        if (result.get("code").equals("1")) {
                            newItems = JsonUtil.parseList(result.get("data"), WplqInfo.class);
                            // On page 1 the list is cleared only once a successful reply arrives,
                            // which replaces the rows rather than appending to them.
                            if (page == 1) {
                                items.clear();
                            }

                            // A failed page leaves page unchanged, so the load-more check still
                            // passes and the same page is requested again on the next scroll.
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

                // The empty view is shown whenever the list is still empty after the reply,
                // including after a failure.
                if(items.size() > 0 && emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                } else if(emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "borrowesSeachList");
        params.add("page", String.valueOf(page));
        params.add("size", String.valueOf(pageSize));
        params.add("q", query);
        params.add("userid", "");
        params.add("stater", keyword);

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), orgHander);
    }

    @Override public void onRefresh() { reload(); }
    /**
     * Marks a load as running and resets to page 1. It snapshots the box text into query, hides
     * the footer, then clears and redraws the list so it empties before the new request.
     */
    public void reload() {
        loading = true;
        page = 1;
        query = queryInput.getText().toString();
        adapter.setFooterVisibility(View.GONE);
        items.clear();
        adapter.notifyDataSetChanged();

        loadList();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //根窗口是当前fragment的View,需要使用inflater手动打气
        View view = inflater.inflate(R.layout.fragment_tab_list_search, null);

        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        this.keyword = getArguments().getString("content");
        getArguments().getInt("flag");

        // 获取控件实例
        emptyView = view.findViewById(R.id.tv_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        queryInput = view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);
        View searchButton = view.findViewById(R.id.search);

        // The search button is hidden, so a search is started only with the keyboard's search
        // action.
        searchButton.setVisibility(View.GONE);
        // 设置控件
        setupViews();
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

}
