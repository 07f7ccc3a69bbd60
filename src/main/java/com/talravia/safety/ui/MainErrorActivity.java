/*
 * Shows a device's error records for a date range, loaded in a single request rather than by page.
 * initViews sets up the date pickers and the list and posts an initial load, and setListeners
 * drives a filter menu whose search button copies the picked dates into startDate and endDate and
 * reloads. Every load goes through loadErrorList with type "0". Its Handler appends the parsed
 * records to dataList and toggles the no-data text, so callers clear the list first. loading
 * blocks touches on the list while a request is outstanding.
 */
package com.talravia.safety.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ErrorAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.JsonUtil;
import app.util.NetworkUtil;
import app.util.UserRequest;

import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.safety.bean.ErrorInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MainErrorActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    TextView beginTimeView, endTimeView;
    DateTimePicker beginPicker, endPicker;
    /**
     * The dates actually sent in queries; they are read from the views only at init and by the
     * search button.
     */
    String startDate = "";
    String endDate = "";
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private ErrorAdapter adapter;
    private int page;
    private List<ErrorInfo> dataList = new ArrayList<>();
    /**
     * True while a request is outstanding; it makes the list swallow touches.
     */
    private boolean loading = false;
    View menuLayout, searchButton, cancelButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_error;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("监管异常");
        rightMenu.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        initViews();
        setListeners();
    }

    void initViews() {
        menuLayout = findViewById(R.id.ll_menu);
        searchButton = findViewById(R.id.btn_search);
        cancelButton = findViewById(R.id.btn_cancel);

        beginTimeView = findViewById(R.id.txt_begin);
        endTimeView = findViewById(R.id.txt_end);
        // Both views start at the current date, and the query fields are read back from them so
        // they match what is displayed.
        beginTimeView.setText(BitmapLoader.getCurrentDate());
        endTimeView.setText(BitmapLoader.getCurrentDate());
        startDate = beginTimeView.getText().toString();
        endDate = endTimeView.getText().toString();
        // Picker bounds are 1 Jan 2018 00:00 to 1 Jan 2030 00:00 local time; the Calendar is
        // reused, so seconds and milliseconds keep their current values.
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

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // set item decorator
        ListDividerDecoration divider = new ListDividerDecoration(this,LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);

        // set adapter
        adapter = new ErrorAdapter(dataList, this);
        // Footer layout for the adapter; every reply hides it.
        adapter.setFooterLayout(R.layout.layout_footer);
        adapter.setOnItemClickListener(new ErrorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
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
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    refreshLayout.setRefreshing(true);
                    loadErrorList(startDate, endDate, "0");
                } else {
                    showToast("请检查网络连接！");
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    void loadErrorList(String stime, String etime, String type) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // tmpList stays empty unless what is 1, obj is non-null and the parsed code is
                // "1". Any exception from parsing or from a missing key also leaves it empty, and
                // the reset below still runs.
                List<ErrorInfo> tmpList = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            tmpList = JsonUtil.parseList(map.get("data"), ErrorInfo.class);
                        }
                    } catch (Exception e) {
                    }
                }
                // The reset runs for every reply. Records are appended, not replaced, so each
                // caller clears dataList before requesting to avoid duplicate rows.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                dataList.addAll(tmpList);
                adapter.notifyDataSetChanged();
                // Checked after appending, so the no-data text appears when the list was cleared
                // and the reply yielded no records.
                if (dataList.size() == 0){
                    findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.tv_nodata).setVisibility(View.GONE);
                }
            }
        };
        // The request is keyed by the device id from AppPrefs, not by user input; the dates and
        // type are passed through unchanged.
        UserRequest.requestErrorList(AppPrefs.getDeviceId(getContext()), stime, etime, type, handler);
    }

    @Override
    public void onRefresh() {
        // Empties the list at once and reloads; without a network it stops the spinner and shows
        // the empty list, with no toast.
        loading = true;
        dataList.clear();
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            loadErrorList(startDate, endDate, "0");
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
        }
    }

    void setListeners() {
        // The right image opens the filter menu; tapping the menu background or cancel hides it
        // without changing the query dates.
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
        // Search copies the picked dates into the query fields, then posts a reload that clears
        // the list first; without a network it shows a toast instead.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                startDate = beginTimeView.getText().toString();
                endDate = endTimeView.getText().toString();
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        dataList.clear();
                        if (NetworkUtil.isNetworkAvailable(getContext())) {
                            refreshLayout.setRefreshing(true);
                            loading = true;
                            loadErrorList(startDate, endDate, "0");
                        } else {
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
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
