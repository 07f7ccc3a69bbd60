/*
 * Lists the screenings for one field and day, fetched by posting to UserHandler.ashx, and lets the
 * user book or cancel a screening by tapping it. The field is AppPrefs.fieldInfos at the index
 * given by the flag argument, and the day is AppPrefs.pendingText. loadData is guarded by the
 * loading flag and is reached from pull-to-refresh and from reload, which booking and cancelling
 * call after a successful reply. Booking and cancelling show a progress dialog until their reply
 * arrives. A code 2 reply to a list load shows a text in the no-data layout instead of rows.
 */
package app.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.ScreeningsInfo;

import app.adapter.ScreeningsAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScreeningsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private View noDataLayout;
    private TextView descText;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private ScreeningsAdapter adapter;
    private List<ScreeningsInfo> dataList = new ArrayList<>();
    /**
     * Page to request next. onRefresh and reload reset it to 1, and every code 1 reply advances
     * it, even one with no rows.
     */
    private int page = 1;
    private boolean loading = false;


    /**
     * Index into AppPrefs.fieldInfos taken from the arguments; it stays 0 when there are no
     * arguments or the key is absent.
     */
    private int flag;
    /**
     * Set by TabGestureListener: 1 after a fling, 0 after a scroll.
     */
    int gestureState;
    /**
     * Created in initViews; showProgress needs that to have run first.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flag = getArguments().getInt("flag");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false: the container's layout params are applied, but adding the view is
        // left to the fragment machinery.
        rootView = inflater.inflate(R.layout.fragment_tab_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has stored rootView.
        initViews();
    }

    /**
     * 手势事件监听器
     */
    class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Records the last gesture kind in gestureState. onDown returns true because a
         * GestureDetector reports the rest of a gesture only when onDown accepts it.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            gestureState = 1;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d("TabLayoutFragment", "GestureDetector: onScroll,distanceY:" + distanceY);
            gestureState = 0;
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A flag of its own: a pull-down is already refreshing when it calls onRefresh.
        if (loading) {
            return;
        }
        // Set before the request and cleared only at the end of handleMessage, so a second call
        // before the reply returns early; the spinner stays on until then.
        loading = true;
        refreshLayout.setRefreshing(true);
        Handler dataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Starts empty so the tail below runs with no rows added on every failure path.
                List<ScreeningsInfo> list = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> jsonMap = JsonUtil.parseResultMap(msg.obj.toString());
                        // Code 1: rows replace the list on page 1 and append otherwise, and page
                        // advances whatever the row count. Code 2: data is an object shown in
                        // descText as OccupyCN followed by OccupyOption in brackets, so "A" and
                        // "B" give "A[B]", and no rows are added. Any other code leaves the list
                        // as it was.
                        if (jsonMap.get("code").equals("1")) {
                            list = JsonUtil.parseList(jsonMap.get("data"), ScreeningsInfo.class);
                            if (page == 1) {
                                dataList.clear();
                            }
                            noDataLayout.setVisibility(View.GONE);
                            page++;
                        } else if (jsonMap.get("code").equals("2")) {
                            JSONObject jo = JSON.parseObject(jsonMap.get("data"));
                            noDataLayout.setVisibility(View.VISIBLE);
                            descText.setText(jo.getString("OccupyCN") + "[" + jo.getString("OccupyOption") + "]");
                        }else{
                            System.out.println("加载数据出错11111111");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure shows a toast, then the tail still clears loading and
                        // stops the spinner.
                        Toast.makeText(getContext(), "加载数据失败！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    System.out.println("加载数据失败");
                }

                // Runs on every path, so the guard in loadData opens again once any reply arrives.
                loading = false;
                refreshLayout.setRefreshing(false);
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "seachOneDayScreenings");
        params.add("page", String.valueOf(page));
        // Every request asks for 200 rows, whatever the page.
        params.add("size", String.valueOf(200));
        // flag must be a valid index into AppPrefs.fieldInfos. The day sent here is the same
        // pendingText that bookAppointment sends as appointmentDate.
        params.add("FieldID", AppPrefs.fieldInfos.get(flag).getID());
        params.add("q", "");
        params.add("type", "");
        params.add("day", AppPrefs.pendingText);
        params.add("userid", AppPrefs.getCurrentUser().getId());

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), dataHandler);
    }

    private void initViews() {
        // One dialog is created here and reused by every showProgress call.
        progressDialog = new ProgressDialog(ScreeningsFragment.this.getContext());
        progressDialog.setMessage("正在处理，请稍后...");
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        GestureDetector gestureDetector = new GestureDetector(
                getActivity(),
                new TabGestureListener());

        noDataLayout = rootView.findViewById(R.id.ll_nodata);
        descText = (TextView) rootView.findViewById(R.id.tv_desc);

        // 声明一个LinearLayoutManager
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvTabView);
        recyclerView.setHasFixedSize(true); // 让RecyclerView知道它的Item的大小没变，这样能节省一些对RecyclerView的大小测量。
        layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ScreeningsAdapter(dataList, this.getActivity());
        // STATER 1 books, 2 only warns that someone else holds the slot, and 3 asks to confirm
        // cancelling; any other value does nothing. The list is redrawn at once, and a successful
        // reply reloads the data later.
        adapter.setOnItemClickListener(new ScreeningsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ScreeningsInfo screeningsInfo) {//未预约
                if (screeningsInfo.getSTATER() == 1) {
                    bookAppointment(screeningsInfo);
                } else if (screeningsInfo.getSTATER() == 2) {
                    Toast.makeText(ScreeningsFragment.this.getContext(), "已被他人预约，请选择其他场次！", Toast.LENGTH_SHORT).show();
                } else if (screeningsInfo.getSTATER() == 3) {//已预约
                    confirmCancel(screeningsInfo);
                }
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setCheckListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling as row clicks, but the item comes from the clicked view's tag,
                // which must hold its ScreeningsInfo.
                ScreeningsInfo screeningsInfo = (ScreeningsInfo) v.getTag();
                if (screeningsInfo.getSTATER() == 1) {
                    bookAppointment(screeningsInfo);
                } else if (screeningsInfo.getSTATER() == 2) {
                    Toast.makeText(ScreeningsFragment.this.getContext(), "已被他人预约，请选择其他场次！", Toast.LENGTH_SHORT).show();
                } else if (screeningsInfo.getSTATER() == 3) {
                    confirmCancel(screeningsInfo);
                }
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public void reload() {
        // Queued on the refresh layout, then resets to page 1 and loads. dataList is not cleared
        // here; a code 1 reply on page 1 replaces it. Without network, only the spinner is
        // stopped.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    page = 1;
                    loadData();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Show or hide the progress
     */
    void showProgress(final Boolean show) {
        // Called with true before the book and cancel requests, and with false at the end of their
        // handlers.
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * 确认取消预约
     */
    private void confirmCancel(final ScreeningsInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.mipmap.flight_icon_info_red);
        builder.setTitle("您确定要取消预约吗？");
        // The positive button sends the cancel request; the negative one only dismisses, leaving
        // the booking in place.
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消预约
                cancelAppointment(info);
                return;
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        builder.show();
    }

    //取消预约
    private void cancelAppointment(final ScreeningsInfo info) {
        // The progress dialog is shown before the request and hidden at the end of handleMessage
        // on every path, including a failed or missing reply.
        showProgress(true);
        Handler dataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> jsonMap = JsonUtil.parseResultMap(msg.obj.toString());
                        // On code 1 the list is reloaded from page 1; other codes show the
                        // server's msg text.
                        if (jsonMap.get("code").equals("1")) {
                            Toast.makeText(getContext(), "预约已取消！", Toast.LENGTH_SHORT).show();
                            reload();
                        } else {
                            Toast.makeText(getContext(), jsonMap.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "取消预约失败！", Toast.LENGTH_SHORT).show();
                    }
                }
                showProgress(false);
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "delappointment");
        // ID is the appointment's id from getAppontmentID, not the screening id that booking
        // sends.
        params.add("ID", info.getAppontmentID());

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), dataHandler);
    }

    //预约
    private void bookAppointment(final ScreeningsInfo info) {
        showProgress(true);
        Handler dataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> jsonMap = JsonUtil.parseResultMap(msg.obj.toString());
                        // On code 1 the list reloads from page 1; any other code shows the
                        // server's msg.
                        if (jsonMap.get("code").equals("1")) {
                            Toast.makeText(getContext(), "预约成功！", Toast.LENGTH_SHORT).show();

                            reload();
                        } else {
                            Toast.makeText(getContext(), jsonMap.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "预约失败！", Toast.LENGTH_SHORT).show();
                    }
                }
                showProgress(false);
            }
        };


        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "addappointment");
        // The screening id, the current user and the selected day form the booking.
        params.add("ScreeningsID", info.getID());
        params.add("USERID", AppPrefs.getCurrentUser().getId());
        params.add("appointmentDate", AppPrefs.pendingText);

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), dataHandler);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The pull has already turned the spinner on; without network it is turned off here. If a
        // load is pending, loadData returns and the pending reply stops the spinner.
        page = 1;

        if (NetworkUtil.isNetworkAvailable(getContext())) {
            loadData();
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }
}
