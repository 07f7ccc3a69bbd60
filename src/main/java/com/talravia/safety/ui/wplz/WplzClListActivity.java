/*
 * Lists goods-circulation records from the "UserHandler.ashx" service one page at a time. The list
 * is filtered by a processing state, a free-text query and an optional begin/end date range, and
 * tapping a record opens it in a detail or handling screen. afterViewsInit finds the views, sets
 * up the RecyclerView and then binds listeners. Every filter change ends in loadFirstPage,
 * scrolling to the end asks for the next page, and onRefresh, also run on every resume, clears the
 * list and reloads page 1. All of these meet in requestList, whose handler appends results to the
 * shared items list, advances pageNum and clears the loading flag.
 */
package com.talravia.safety.ui.wplz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.WplzAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WplzClListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    EditText queryEdit;
    ImageButton clearButton;
    TextView emptyText;
    View menuLayout;
    View searchButton;
    View cancelButton;
    TextView beginTimeText;
    TextView endTimeText;
    RadioButton unprocessedRadio;
    RadioButton processedRadio;
    DateTimePicker beginPicker, endPicker;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Adapter over items; after items is changed in place, notifyDataSetChanged tells it to
     * redraw.
     */
    private WplzAdapter adapter;
    /**
     * Records shown so far, in page order. The same list object is given to the adapter, so it is
     * cleared and appended to, never replaced.
     */
    private List<WplzInfo> items = new ArrayList<>();
    /**
     * Next page to request, starting at 1. requestList sends it, and its handler adds one only
     * after a non-empty page arrives.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * True while a request started by onLoadMore or onRefresh is running. It blocks further
     * load-more calls and makes the list swallow touches; the response handler sets it back to
     * false.
     */
    private boolean loading = false;
    /**
     * Processing state sent as "stater": 1 while the unprocessed radio is chosen, 2 for the
     * processed one.
     */
    int stateFilter = 1;
    /**
     * Date range sent as "outtime" and "outtimeE". It is copied from the two date texts only when
     * search is pressed, and reset to empty when the menu is closed any other way.
     */
    String outTimeStart = "";
    String outTimeEnd = "";

    /**
     * Requires initViews to have run, since each listener is set on a view it found. rightImage
     * comes from BaseActivity and opens the filter menu.
     */
    private void bindListeners() {
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.VISIBLE);
            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the menu by tapping outside it or pressing cancel drops the range from
                // the next requests, though the two texts still show the picked dates.
                outTimeStart = "";
                outTimeEnd = "";
                menuLayout.setVisibility(View.GONE);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outTimeStart = "";
                outTimeEnd = "";
                menuLayout.setVisibility(View.GONE);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only here do the picked dates become filters; page 1 is then reloaded with them.
                outTimeStart=beginTimeText.getText().toString().trim();
                outTimeEnd=endTimeText.getText().toString().trim();
                menuLayout.setVisibility(View.GONE);
                loadFirstPage();
            }
        });
        beginTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date already in the text. When that text does not parse,
                // for example before any pick, it opens at its own default.
                Date date = BitmapLoader.parseDate(beginTimeText.getText().toString());
                if (date != null)
                    beginPicker.show(date);
                else
                    beginPicker.show();
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = BitmapLoader.parseDate(endTimeText.getText().toString());
                if (date != null)
                    endPicker.show(date);
                else
                    endPicker.show();
            }
        });
        unprocessedRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the radio that is already chosen does not reload; only an actual
                // change of state resets to page 1.
                if(stateFilter!=1)
                {
                    stateFilter=1;
                    loadFirstPage();
                }
            }
        });
        processedRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stateFilter!=2)
                {
                    stateFilter=2;
                    loadFirstPage();
                }
            }
        });
    }

    /**
     * Wires pull-to-refresh to onRefresh, builds a vertical list with dividers and a footer
     * layout, and adds the load-more and touch handling that depend on the loading flag.
     */
    private void initRecycler() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

        adapter = new WplzAdapter(items, this);
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setItemClickListener(new WplzAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or past items.size() hold no record and are ignored.
                if (position < items.size()) {
                    Intent intent;
                    // A record whose stater is "5", or any user of SYSTEMTYPE 11, gets
                    // WplzInfoActivity; everyone else gets WplzClActivity.
                    if (items.get(position).getStater().equals("5") || AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11)
                        intent = new Intent(WplzClListActivity.this, WplzInfoActivity.class);
                    else
                        intent = new Intent(WplzClListActivity.this, WplzClActivity.class);
                    // WplzInfoActivity reads the record back from this same "WplzInfo" key.
                    intent.putExtra("WplzInfo", (Serializable) items.get(position));
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // only load the next page when the previous one came back full
                if (!loading && items.size() == (pageNum - 1) * pageSize) {
                    // Page 1 shows the refresh spinner instead, so the footer spinner is used only
                    // for later pages.
                    if (pageNum != 1)
                        adapter.setFooterVisibility(View.VISIBLE);
                    loading = true;
                    requestList();
                }
            }
        });
        // swallow touches while a request is running
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loading)
                    return true;
                return false;
            }
        });
    }

    /**
     * Finds the views, makes the clear button follow the query text and creates the two date
     * pickers. The recycler and refresh layout are looked up last, before initRecycler uses them.
     */
    private void initViews() {
        emptyText = findViewById(R.id.tv_nodata);
        unprocessedRadio = findViewById(R.id.rb_wcl);
        processedRadio = findViewById(R.id.rb_ycl);
        queryEdit = findViewById(R.id.query);
        clearButton = findViewById(R.id.search_clear);
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space, so the field does not
                // change width as text comes and goes.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
                    loadFirstPage();

                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing does not reload; the emptied query is sent with the next request.
                queryEdit.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
            }
        });
        menuLayout = findViewById(R.id.ll_menu);
        searchButton = findViewById(R.id.btn_search);
        cancelButton = findViewById(R.id.btn_cancel);
        beginTimeText = findViewById(R.id.txt_begin);
        endTimeText = findViewById(R.id.txt_end);
        // Only year, month, day, hour and minute are set, so both bounds keep the current second
        // and millisecond. The one Calendar is reused for the upper bound after getTime has fixed
        // the lower one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2018);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date minDate = calendar.getTime();
        calendar.set(Calendar.YEAR, 2030);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date maxDate = calendar.getTime();
        // One builder configures both pickers, so they share title, colours, day mode and bounds.
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this);
        builder.setTitle("选择时间");
        builder.setTitleVisible(true);
        builder.setHighlightColor(Color.RED);
        builder.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        builder.setTextColor(0xFF999999);
        builder.setAccentColor(getResources().getColor(R.color.colorAccent));
        builder.setCancelable(true);
        builder.setShowWeek(true);
        builder.setMode(DateTimePicker.DatePickerMode.DAY);
        beginPicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // A pick only changes the text; it reaches a request once search is pressed.
                beginTimeText.setText(BitmapLoader.formatDate(date));
            }
        }, minDate, maxDate, builder);
        endPicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                endTimeText.setText(BitmapLoader.formatDate(date));
            }
        }, minDate, maxDate, builder);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

/**
 * Starts page 1 for a changed filter. Unlike onRefresh, it neither sets loading nor clears items,
 * so the old rows stay until the handler clears them on a successful page-1 reply. Without a
 * network it only stops the spinner and shows a toast.
 */
private void loadFirstPage() {
    refreshLayout.post(new Runnable() {
        @Override
        public void run() {
            if (NetworkUtil.isNetworkAvailable(WplzClListActivity.this)) {
                refreshLayout.setRefreshing(true);
                pageNum = 1;
                requestList();
            }
            else {
                refreshLayout.setRefreshing(false);
                Toast.makeText(WplzClListActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        }
    });
}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wplzcl_list;
    }

    /**
     * initViews must run first, because initRecycler and bindListeners use the views it finds.
     */
    @Override
    protected void afterViewsInit() {
        titleView.setText("物品流转处理");
        rightMenu.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        initViews();
        initRecycler();
        bindListeners();
    }

    /**
     * Sends one page request for the current pageNum and filters. The Handler is made on the
     * calling thread, so handleMessage runs on that thread's looper and updates the views from
     * there.
     */
    @SuppressLint("HandlerLeak")
    void requestList() {
        // Captured so the reply can be matched. If onRefresh resets pageNum to 1 while page 3 is
        // pending, the page-3 reply sees 3 != 1 and is dropped.
        final int requestedPage = pageNum;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A response for a page other than the one now expected belongs to an older load.
                if (requestedPage != pageNum) return;
                List<WplzInfo> results = new ArrayList<>();
                // A reply counts only when msg.what is 1, the body parses and its "code" is "1".
                // Any other reply, or a thrown exception, leaves results empty, so nothing is
                // added and on page 1 the old rows are not cleared.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        if (result.get("code").equals("1")) {
                            results = JsonUtil.parseList(result.get("data"), WplzInfo.class);

                            // The page-1 reset waits until a good reply exists, which keeps the
                            // old rows on screen when a reload fails.
                            if (pageNum == 1) items.clear();
                            // An empty page leaves pageNum unchanged, so the load-more size check
                            // no longer matches.
                            if (results.size() > 0)
                                pageNum += 1;
                        }
                    } catch (Exception e) {
                    }
                }
                // These steps run for failed replies too, so the spinner, footer and loading flag
                // are reset once a reply for the expected page arrives.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                items.addAll(results);
                adapter.notifyDataSetChanged();
                // The empty notice follows the whole list, not just the last page.
                if (items.size() > 0) emptyText.setVisibility(View.GONE);
                else emptyText.setVisibility(View.VISIBLE);
            }
        };

        RequestParams request;
        // The three variants send the same paging and filter fields and differ only in scope.
        // SYSTEMTYPE 1 sends the user's CODE as "deptcode"; 11 sends the user's DEPTCODE as
        // "deptNO" with an empty "deptcode"; any other type sends the user code as "clrgh".
        if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 1) {
            request = new RequestParams();
            request.put("action", "newseachGoodsCirculation");
            request.put("page", String.valueOf(pageNum));
            request.put("size", String.valueOf(pageSize));
            request.put("q", queryEdit.getText().toString());
            request.put("addman", "");
            request.put("stater", String.valueOf(stateFilter));
            request.put("outtime", outTimeStart);
            request.put("outtimeE", outTimeEnd);
            request.put("clrgh","");
            request.put("deptcode", AppPrefs.getCurrentUser().getCODE());
        } else if(AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11) {
            request = new RequestParams();
            request.put("action", "newseachGoodsCirculation");
            request.put("page", String.valueOf(pageNum));
            request.put("size", String.valueOf(pageSize));
            request.put("q", queryEdit.getText().toString());
            request.put("addman", "");
            request.put("stater", String.valueOf(stateFilter));
            request.put("outtime", outTimeStart);
            request.put("outtimeE", outTimeEnd);
            request.put("clrgh","");
            request.put("deptcode", "");
            request.put("deptNO", AppPrefs.getCurrentUser().getDEPTCODE());
        } else {
            request = new RequestParams();
            request.put("action", "newseachGoodsCirculation");
            request.put("page", String.valueOf(pageNum));
            request.put("size", String.valueOf(pageSize));
            request.put("q", queryEdit.getText().toString());
            request.put("addman", "");
            request.put("stater", String.valueOf(stateFilter));
            request.put("outtime", outTimeStart);
            request.put("outtimeE", outTimeEnd);
            request.put("clrgh",AppPrefs.getCurrentUser().getUserCode());
            request.put("deptcode", "");
        }

        // The reply comes back through the handler built above.
        HttpUtil.postWithHandler("UserHandler.ashx", request.build(), handler);
    }

    /**
     * Runs for a pull gesture and on every resume. It clears items at once and marks loading, so
     * the list is blank and touch-blocked until page 1 returns. Without a network it undoes the
     * flag and spinner and shows a toast.
     */
    @Override
    public void onRefresh() {
        loading = true;
        pageNum = 1;
        // 加载第一页
        adapter.setFooterVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable(this)) {
            items.clear();
            requestList();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
            super.onResume();
            // Returning to this screen, for example from a record's detail or handling screen,
            // reloads from page 1.
            onRefresh();
    }
}
