/*
 * Shows a filterable, paged list of error records fetched from the server. initViews builds two
 * date pickers that write into the begin and end text views, sets up the RecyclerView with a
 * load-more listener, and posts the first page load. setListeners drives a filter menu whose save
 * button copies the chosen dates and employee number into fields and restarts from page one.
 * loadErrorList sends a request and handles its reply on a Handler, appending the parsed page to
 * dataList and advancing page. The fields page, loading, requestSeq and dataList are shared by
 * every one of these paths.
 */
package com.talravia.safety.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ErrorInfoAdapter;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.safety.bean.ErrorInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ErrorListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    TextView beginTimeView, endTimeView;
    DateTimePicker beginPicker, endPicker;
    /**
     * These hold the dates actually sent in queries; they change only at init and when save is
     * pressed, so picking a date alone does not affect the next refresh or load-more.
     */
    String startDate = "";
    String endDate = "";
    EditText ghInput;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private ErrorInfoAdapter adapter;
    private List<ErrorInfo> dataList = new ArrayList<>();
    /**
     * Next 1-based page to request; it advances only after a successful reply and is reset to 1 by
     * refresh or save.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True while a request is outstanding; it blocks load-more and makes the list swallow touches.
     */
    private boolean loading = false;
    /**
     * Incremented for each request; a reply carrying an older number is dropped, so only the
     * newest request's reply changes the list.
     */
    private int requestSeq;
    private int totalCount;
    /**
     * Sent as the "gh" parameter; updated only by the save button, from the trimmed input.
     */
    String employeeNo = "";
    View menuLayout, saveButton, cancelButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_list;
    }

    @Override
    protected void afterViewsInit() {

        titleView.setText("异常查看");
        rightMenu.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        initViews();
        setListeners();
    }

    private void initViews() {

        menuLayout = findViewById(R.id.ll_menu);
        ghInput = findViewById(R.id.et_gh);
        saveButton = findViewById(R.id.btn_save);
        cancelButton = findViewById(R.id.btn_cancel);

        beginTimeView = findViewById(R.id.txt_begin);
        endTimeView = findViewById(R.id.txt_end);
        // Both views start at the current date, and the query fields are read back from the views
        // so they match what is displayed.
        beginTimeView.setText(BitmapLoader.getCurrentDate());
        endTimeView.setText(BitmapLoader.getCurrentDate());
        startDate = beginTimeView.getText().toString();
        endDate = endTimeView.getText().toString();

        // Bounds for both pickers: 1 Jan 2018 00:00 to 1 Jan 2030 00:00 in local time (MONTH 0 is
        // January). The same Calendar is reused, so seconds and milliseconds keep their current
        // values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2018);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date minDate = calendar.getTime();
        calendar.set(Calendar.YEAR, 2030);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date maxDate = calendar.getTime();
        // One builder configures both pickers in DAY mode; a pick only writes formatted text into
        // the matching view.
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this);
        builder.setTitle("选择时间");
        builder.setCancelable(true);
        builder.setHighlightColor(Color.RED);
        builder.setPrimaryColor(this.getResources().getColor(R.color.colorPrimary));
        builder.setTextColor(0xff999999);
        builder.setAccentColor(getResources().getColor(R.color.colorAccent));
        builder.setScrollLoop(true);
        builder.setShowLabel(true);
        builder.setMode(DateTimePicker.DatePickerMode.DAY);
        beginPicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                beginTimeView.setText(BitmapLoader.formatDate(date));
            }
        }, minDate, maxDate, builder);
        endPicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                endTimeView.setText(BitmapLoader.formatDate(date));
            }
        }, minDate, maxDate, builder);

        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Pull gestures call this activity's onRefresh.
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // set item decorator
        ListDividerDecoration divider = new ListDividerDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);

        // set adapter
        adapter = new ErrorInfoAdapter(dataList, this);
        // Footer is made visible when a further page is requested, and every non-stale reply hides
        // it.
        adapter.setFooterLayoutId(R.layout.layout_footer);
        adapter.setItemClickListener(new ErrorInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);

        // Load more listener
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // A further page is requested only when none is in flight and every earlier page
                // came back full. After a full first page of 20, page is 2 and the size 20 equals
                // (2 - 1) * 20, so page 2 loads. A first page of 15 gives 15 != 20, which stops
                // paging. A failed reply leaves both page and size unchanged, so the next scroll
                // retries the same page.
                if (!loading && dataList.size() == ((page - 1) * pageSize)) {
                    adapter.setFooterVisibility(View.VISIBLE);
                    loading = true;
                    loadErrorList(startDate, endDate);
                }
            }
        });
        // Returning true while loading consumes every touch, so the list can't be scrolled or
        // tapped until the reply arrives.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (loading) {
                    return true;
                }
                return false;
            }
        });

        // Posted so the first load runs after the refresh layout is attached; the spinner is
        // turned on only when a request is actually sent.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(ErrorListActivity.this)) {
                    refreshLayout.setRefreshing(true);
                    loadErrorList(startDate, endDate);
                } else {
                    showToast("请检查网络连接！");
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    void loadErrorList(String stime, String etime) {
        // Each call takes a new sequence number that its Handler captures; the reply is ignored if
        // a later call has started since.
        final int seq = ++requestSeq;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (seq != requestSeq) {
                    return;
                }
                // tmpList stays empty unless what is 1, obj is non-null and the parsed code is
                // "1". Any exception from parsing or from a missing key also leaves it empty, and
                // the reset below still runs.
                List<ErrorInfo> tmpList = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            tmpList = JsonUtil.parseList(map.get("data"), ErrorInfo.class);
                            // On the first page the list is cleared again and the total is read,
                            // so a refresh's reply replaces the list instead of extending it. page
                            // advances only on success, and the load-more check depends on that.
                            if (page == 1) {
                                dataList.clear();
                                totalCount = Integer.parseInt(map.get("total"));
                            }
                            page++;
                        }
                    } catch (Exception e) {
                    }
                }
                // Runs for every non-stale reply, success or not, so the loading flag, spinner and
                // footer are reset each time.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                dataList.addAll(tmpList);
                adapter.notifyDataSetChanged();
            }
        };
        // The page and employee number come from the fields, not from parameters; stime and etime
        // are sent under "startime" and "endtime".
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "getallerrorlist");
        requestParams.put("page", String.valueOf(page));
        requestParams.put("size", String.valueOf(pageSize));
        requestParams.put("gh", employeeNo);
        requestParams.put("startime", stime);
        requestParams.put("endtime", etime);
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 and empties the list at once. Without a network it
        // resets the flag and spinner, shows the emptied list and posts a toast.
        loading = true;
        page = 1;
        dataList.clear();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadErrorList(startDate, endDate);
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            showToast("请检查网络连接！");
        }
    }

    void setListeners() {
        // The right image opens the filter menu; tapping the menu background or cancel hides it
        // without changing any filter.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
            }
        });
        // Save copies the picked dates and the trimmed employee number into the query fields, then
        // posts a reload from page 1; without a network the list is left empty.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                startDate = beginTimeView.getText().toString();
                endDate = endTimeView.getText().toString();
                employeeNo = ghInput.getText().toString().trim();
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        dataList.clear();
                        if (NetworkUtil.isNetworkAvailable(ErrorListActivity.this)) {
                            refreshLayout.setRefreshing(true);
                            loading = true;
                            loadErrorList(startDate, endDate);
                        } else {
                            adapter.notifyDataSetChanged();
                            showToast("请检查网络连接！");
                        }
                    }
                });
            }
        });

        beginTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the displayed date when it parses; otherwise the picker
                // opens at its own default.
                Date date = BitmapLoader.parseDate(beginTimeView.getText().toString());
                if (date != null) {
                    beginPicker.show(date);
                } else {
                    beginPicker.show();
                }
            }
        });

        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the begin view, applied to the end picker.
                Date date = BitmapLoader.parseDate(endTimeView.getText().toString());
                if (date != null) {
                    endPicker.show(date);
                } else {
                    endPicker.show();
                }
            }
        });
    }
}
