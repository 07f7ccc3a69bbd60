/*
 * Shows a paged list of records fetched from a server, with swipe-to-refresh, load-more on scroll,
 * a keyword search box and a filter menu holding begin and end date-time pickers. Setup wires the
 * views, the RecyclerView and the click handlers. Reload, refresh and load-more all end in
 * loadList, which posts the request and applies the reply in a Handler. The fields page, loading,
 * requestSeq and cmtList are shared across these paths, and replies from outdated requests are
 * dropped. Each resume starts a fresh load from page 1.
 */
package com.talravia.safety.ui.cmt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.safety.bean.CmtInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.CmtAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Registered at 236 as the SwipeRefreshLayout listener, so a pull-down gesture calls onRefresh.
 */
public class CmtclListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView noDataView;
    EditText searchInput;
    ImageButton clearButton;
    View menuLayout;
    View cancelButton;
    View searchButton;
    TextView beginTimeView;
    TextView endTimeView;
    DateTimePicker beginPicker;
    DateTimePicker endPicker;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private CmtAdapter adapter;
    /**
     * Rows handed to the adapter at 245; it is only cleared and appended to, never reassigned.
     */
    private List<CmtInfo> cmtList = new ArrayList<>();
    /**
     * Next page number to request. It resets to 1 on refresh or search and advances only when a
     * reply brings rows.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True while a request is outstanding. It blocks onLoadMore and makes the touch listener
     * swallow touches.
     */
    private boolean loading = false;
    /**
     * Bumped on every request so the reply handler can tell whether a newer request has since been
     * sent.
     */
    private int requestSeq = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmtcl_list;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("出门条处理");
        rightMenu.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);

        initViews();
        initRecyclerView();
        bindListeners();
    }

    private void initViews() {
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        searchInput = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space, so the input does not
                // change width while typing.
                if (s.length() > 0) clearButton.setVisibility(View.VISIBLE);
                else clearButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索框
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    reloadData();
                    result = true;
                }
                return result;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides the button. It does not start
                // a reload.
                searchInput.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        });
        menuLayout = findViewById(R.id.ll_menu);
        searchButton = findViewById(R.id.btn_search);
        cancelButton = findViewById(R.id.btn_cancel);
        beginTimeView = (TextView) findViewById(R.id.txt_begin);
        endTimeView = (TextView) findViewById(R.id.txt_end);

        // Builds the shared bounds for both pickers, midnight on 1 January 2018 through midnight
        // on 1 January 2030.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2018);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        Date minDate = cal.getTime();

        cal.set(Calendar.YEAR, 2030);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        Date maxDate = cal.getTime();

        // 日期选择框
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this);
        builder.setTitle("选择时间");
        builder.setCancelable(true);
        builder.setHighlightColor(0xffff0000);
        builder.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        builder.setTextColor(0xff999999);
        builder.setAccentColor(getResources().getColor(R.color.colorAccent));
        builder.setShowLabel(true);
        builder.setShowTime(true);
        builder.setMode(DateTimePicker.DatePickerMode.DAY);
        // Both pickers share one builder's styling. A picked date is written as formatted text,
        // and that text is what loadList sends and what the click handlers parse back.
        beginPicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date pickDate) {
                beginTimeView.setText(BitmapLoader.formatDate(pickDate));
            }
        }, minDate, maxDate, builder);
        endPicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date pickDate) {
                endTimeView.setText(BitmapLoader.formatDate(pickDate));
            }
        }, minDate, maxDate, builder);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void bindListeners() {
        // The right image opens the filter menu. Tapping the menu backdrop or cancel only hides
        // it, while search hides it and reloads.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.VISIBLE);
            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                reloadData();
            }
        });
        beginTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the picker at the date already shown. A null parse result, such as empty
                // or unparsable text, opens it at its default.
                Date date = BitmapLoader.parseDate(beginTimeView.getText().toString());
                if (date != null) beginPicker.show(date);
                else beginPicker.show();
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = BitmapLoader.parseDate(endTimeView.getText().toString());
                if (date != null) endPicker.show(date);
                else endPicker.show();
            }
        });
    }

    private void reloadData() {
        // Posted so it runs on the UI thread after the current event finishes. Unlike onRefresh,
        // it keeps the old rows visible until the page-1 reply clears them.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(CmtclListActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    page = 1;
                    loadList();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(CmtclListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        adapter = new CmtAdapter(cmtList, this);
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setOnItemClickListener(new CmtAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions past the data rows, such as a footer row, are ignored.
                if (position >= cmtList.size()) return;
                Intent intent = new Intent(CmtclListActivity.this, CmtclActivity.class);
                // The cast selects the Parcelable overload of putExtra, so the detail screen
                // receives the record under the key "CmtInfo".
                intent.putExtra("CmtInfo", (Parcelable) cmtList.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Loads only when every requested page came back full. For example, with page 3
                // and size 40 = (3-1)*20, page 3 is requested; after a 7-row page, size 47 never
                // matches again. An empty reply leaves page unchanged, so the next scroll retries
                // that same page.
                if (!loading && cmtList.size() == (page - 1) * pageSize) {
                    // The footer spinner is shown only when appending past the first page.
                    if (page != 1) adapter.setFooterVisibility(View.VISIBLE);
                    loading = true;
                    loadList();
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consumes touches while loading, so the list cannot be scrolled or tapped
                // mid-request.
                return loading;
            }
        });
    }

    void loadList() {
        // The page and sequence are captured so the reply is judged against the request that
        // produced it, not the fields' later values.
        final int requestPage = page;
        final int seq = ++requestSeq;
        // The no-argument Handler binds to the calling thread's Looper, so replies are handled on
        // the UI thread that called loadList.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Drops superseded replies. For example, a refresh sends seq 5, then a search
                // sends seq 6, and the late seq-5 reply returns here without touching the list.
                if (seq != requestSeq || requestPage != page) return;
                List<CmtInfo> infos = new ArrayList<>();
                try {
                    if (msg.what == 1 && msg.obj != null) {
                        Map<String, String> configMap = JsonUtil.parseResultMap(msg.obj.toString());
                        // A missing code or bad JSON throws into the catch, leaving infos empty so
                        // the shared cleanup below still runs.
                        if (configMap.get("code").equals("1")) {
                            infos = JsonUtil.parseList(configMap.get("data"), CmtInfo.class);
                            // A first-page response replaces the rows instead of appending, so a
                            // reload or search does not duplicate entries. The page sent with the
                            // request decides this; superseded responses are dropped above.
                            if (requestPage == 1) cmtList.clear();
                            // Advancing only on a non-empty page keeps the load-more size check at
                            // 260 consistent.
                            if (infos.size() > 0) page++;
                        }
                    }
                } catch (Exception ex) {

                }
                // Runs for success, error codes and exceptions alike, so the spinner, footer and
                // loading flag are always reset.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                cmtList.addAll(infos);
                adapter.notifyDataSetChanged();

                // The empty-state text appears only when no rows remain after this reply.
                if (cmtList.size() > 0) noDataView.setVisibility(View.GONE);
                else noDataView.setVisibility(View.VISIBLE);
            }
        };

        RequestParams params = new RequestParams();
        params.put("action", "seachgoodsout");
        params.put("userid", "");
        params.put("stater", "1");
        // Reads the same page value captured at 276, since both run before any reply can change
        // it.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        params.put("q", searchInput.getText().toString());
        // Dates are sent as the displayed text, either the formatted picker value or whatever the
        // view currently shows.
        params.put("outtime", beginTimeView.getText().toString());
        params.put("outtimeE", endTimeView.getText().toString());
        // The user's SYSTEMTYPE picks the department filter: 11 sends deptNO from DEPTCODE, 1
        // sends deptcode from CODE, and any other value sends neither.
        if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11) {
            params.put("deptNO", AppPrefs.getCurrentUser().getDEPTCODE());
        } else if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 1) {
            params.put("deptcode", AppPrefs.getCurrentUser().getCODE());
        }
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    public void onRefresh() {
        // Setting loading first stops load-more from firing a second request while rows are
        // cleared.
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        cmtList.clear();

        if (NetworkUtil.isNetworkAvailable(this)) {
            loadList();
        } else {
            // The offline path releases loading and redraws the now empty list, because no reply
            // will arrive to do so.
            loading = false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, including the return from the detail screen opened
        // by an item click.
        onRefresh();
    }
}
