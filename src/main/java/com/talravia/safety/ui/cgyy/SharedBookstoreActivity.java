/*
 * Shows the user's borrow history in a paged list with pull-to-refresh, and lets them start a new
 * borrow or show a QR code for a history entry. refreshData and onRefresh reset page to 1 and
 * clear bookList; loadHistory sends page and pageSize, and its handler appends the parsed rows,
 * advances page and toggles the empty view, while scrolling to the end asks for the next page. The
 * title-bar button asks the server how many books are unreturned and opens BorrowBookActivity only
 * when that count is zero. Tapping an entry's button encodes its ID as a QR code in a bottom
 * dialog and starts StatePollThread, which calls queryBookState every 3 s until the server reports
 * BorrowStater "1", the dialog has stayed closed for more than 10 ticks, or onDestroy stops it;
 * polling and pollThread are shared between the UI and that thread, hence volatile.
 */
package com.talravia.safety.ui.cgyy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import app.util.DisplayUtils;
import com.talravia.qrcode.zxing.QrBitmapEncoder;
import com.talravia.safety.bean.BorrowBookHistoryInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.BorrowBookHistoryAdapter;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.NetworkUtil;
import app.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedBookstoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView emptyView;

    private BorrowBookHistoryAdapter adapter;
    private List<BorrowBookHistoryInfo> bookList = new ArrayList<>();

    /**
     * Next page to request, counted from 1; the load handler increments it only when the reply's
     * code is "1", so after n good pages it equals n + 1.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True while a page request is in flight; it blocks onLoadMore and swallows touches on the
     * list.
     */
    private boolean loading = false;

    private Dialog qrDialog;
    /**
     * ID of the entry whose QR code is shown; it is both encoded into the QR image and sent by
     * queryBookState, which reads it fresh on each poll.
     */
    private String borrowId;
    private volatile boolean polling = true;
    private volatile StatePollThread pollThread;
    /**
     * Counts back-to-back poll ticks during which the QR dialog was hidden; it drops to 0 on any
     * tick where the dialog is showing.
     */
    private int pollCount = 0;
    private ProgressDialog progressDialog = null;

    private void refreshData() {
        // The work is posted to the refresh view's queue so it runs on the UI thread after the
        // current work. Without a network only a toast appears and the list is left as it is.
        refreshLayout.post( new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(SharedBookstoreActivity.this)) {
                    page = 1;
                    bookList.clear();
                    refreshLayout.setRefreshing(true);
                    loadHistory();
                } else {
                    Toast.makeText(SharedBookstoreActivity.this,"请检查网络连接！",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    @SuppressLint("RtlHardcoded")
    private void showQrCodeDialog() {
        try {
            // A new dialog is built on each call, stretched to the full screen width and pinned to
            // the bottom.
            qrDialog = new Dialog(this, R.style.BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_qrcode, null);
            qrDialog.setContentView(contentView);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // Full display width in pixels, e.g. 1080 on a 1080-pixel-wide screen.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);

            qrDialog.getWindow().setGravity(Gravity.BOTTOM);
            qrDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            qrDialog.show();
            Window window = qrDialog.getWindow();
            // Views are looked up through the dialog window after show(), once the content view is
            // in place.
            View btnClose = window.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrDialog.dismiss();
                }
            });
            ImageView imgQrcode = (ImageView)window.findViewById(R.id.img_qrcode);

            // The QR image is 200 dp converted to pixels, e.g. 600 px at density 3.
            Bitmap qrcodeBitmap = QrBitmapEncoder.encode(borrowId, DisplayUtils.dpToPx(200.0F));
            imgQrcode.setImageBitmap(qrcodeBitmap);
            // A thread starts only if none is current. A later tap while one is still polling
            // reuses it, and it then polls the new borrowId.
            if(pollThread ==null) {
                polling = true;
                pollThread = new StatePollThread();
                pollThread.start();
            }
        } catch (Exception e) {
            // Any failure here is printed and otherwise ignored.
            System.out.println("error:" + e);
        }
    }

    void bindListeners()
    {
        rightMenu.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The borrow button first asks the server whether the user may borrow.
                checkBorrowable();
            }
        });
    }
    void bindViews()
    {
        emptyView = (TextView)findViewById(R.id.tv_nodata);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中，请稍后...");
        progressDialog.setCancelable(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //initSwipeRefreshLayout
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //初始化adapterLayout尾布局
        adapter = new BorrowBookHistoryAdapter(bookList, this);
        adapter.setFooterLayout(R.layout.layout_footer);
        // The adapter's delete listener reads the row position from the tapped view's tag and
        // shows the QR code for that entry.
        adapter.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                borrowId = bookList.get(position).getID();
                showQrCodeDialog();
            }
        });

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Another page is requested only when the last page came back full: with page 2
                // and 20 rows, 20 == (2-1)*20 loads page 2, but 15 rows do not. An empty list
                // stops here, and the footer is shown only after the first page.
                if (!loading && bookList.size() == (page-1) * pageSize) {
                    if (bookList.size() == 0) return;// 数据已经全部加载完毕
                    //刚开始数据可能没有铺满fragment的高度，所以不会触发上拉事件，一旦上拉后，页面就开始加载第二页数据。
                    if (page != 1)
                        adapter.setFooterVisibility(View.VISIBLE);
                    loading = true;
                    loadHistory();
                }
            }
        });

        recyclerView.setOnTouchListener(new RecyclerView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a page is loading, touch events are consumed, so the list cannot be
                // scrolled.
                if (loading) return true;
                return false;
            }
        });
    }

    void showLoading(Boolean show)
    {
        if(show)
            progressDialog.show();
        else progressDialog.dismiss();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shared_bookstore;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("借阅历史");
        rightMenu.setText("借阅");
        rightMenu.setVisibility(View.VISIBLE);

        bindViews();
        bindListeners();
    }

    @SuppressLint("HandlerLeak")
    void checkBorrowable()
    {
        showLoading(true);
        Handler okHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1)
                {
                    boolean handled = false;
                    if (msg.obj != null)
                        try {
                            String json = msg.obj.toString();
                            // The reply is read as JSON, where total is the number of unreturned
                            // books: more than 0 shows a toast with that count, and 0 opens the
                            // borrow form.
                            JSONObject obj = JSON.parseObject(json);
                            JsonUtil.parseResultMap(json);
                            if (obj.getIntValue("total") >0) {
                                Toast.makeText(SharedBookstoreActivity.this, "您还有" + obj.getIntValue("total") + "本书没有归还，请归还后再借阅！”", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Intent intent = new Intent(SharedBookstoreActivity.this, BorrowBookActivity.class);
                                startActivity(intent);
                            }
                            handled = true;
                        } catch (Exception ex) {}
                    // A null reply or any parsing error ends in the network error toast.
                    if (!handled)
                        Toast.makeText(SharedBookstoreActivity.this,"网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                // The loading dialog closes whatever msg.what was.
                showLoading(false);
            }
        };
        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        params.add("action", "getborrowNo");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler(  "UserHandler.ashx", params.build(), okHandler);
    }
    @SuppressLint("HandlerLeak")
    void loadHistory() {
        Handler loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // tempList stays empty unless code is "1", so a failed reply adds no rows but
                // still runs the cleanup below.
                List<BorrowBookHistoryInfo> tempList = new ArrayList<>();
                if (msg.what == 1) {
                    if (msg.obj != null)
                        try {
                            Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                            if (result.get("code").equals("1")) {
                                tempList = JsonUtil.parseList(result.get("data"), BorrowBookHistoryInfo.class);

                                // Clearing again just before appending makes sure a first page
                                // never lands on top of older rows.
                                if (page == 1) bookList.clear();
                                page++;
                            }
                        } catch (Exception ex)
                        {
                        }
                }
                // These steps run for every reply, good or bad, so the spinner, footer and loading
                // flag are always reset.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                bookList.addAll(tempList);
                adapter.notifyDataSetChanged();//刷新数据
                // The no-data text is shown only when the list ends up empty.
                if(bookList.size() > 0)
                    emptyView.setVisibility(View.GONE);
                else
                    emptyView.setVisibility(View.VISIBLE);
            }
        };

        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        params.add("action", "getborrowbookhistory");
        params.add("page",String.valueOf(page));
        params.add("size", String.valueOf(pageSize));
        params.add("userid", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler(  "UserHandler.ashx", params.build(), loadHandler);
    }

    public void queryBookState (){
        @SuppressLint("HandlerLeak")
        Handler loadHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj != null)
                        try {
                            JSONObject obj = JSON.parseObject(msg.obj.toString());
                            if (obj.getIntValue("code") == 1) {
                                // BorrowStater "1" ends polling: the list reloads, the dialog
                                // closes, and clearing polling and pollThread makes the loop exit.
                                // Any other value leaves polling running.
                                if (obj.getString("BorrowStater").equals("1")) {
                                    refreshData();
                                    qrDialog.dismiss();
                                    polling = false;
                                    pollThread = null;
                                }
                            }
                        } catch (Exception ex) {
                        }
                }
            }
        };
        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        params.add("action", "getbookstater");
        params.add("borrowid", borrowId);
        HttpUtil.postWithHandler(  "UserHandler.ashx", params.build(), loadHandler);
    }
    public class StatePollThread extends Thread {

        @Override
        public void run() {
            do {
                try {
                    // Each tick sleeps first, so the first query goes out 3 s after the dialog
                    // opens.
                    Thread.sleep(3000);
                    // With the dialog closed, ticks 1 to 10 still send queries and tick 11 stops
                    // polling, roughly 33 s after it closed.
                    if (qrDialog.isShowing())
                        pollCount = 0;
                    else pollCount++;
                    if(pollCount>10)
                    {
                        polling = false;
                        pollThread =null;
                    }
                    else
                        queryBookState();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (polling && pollThread == this);
        }
    }
    @Override
    public void onRefresh() {
        // Same reset as refreshData, but loading is also set; without a network the flag and the
        // spinner are turned off again.
        loading = true;
        page = 1;
        bookList.clear();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadHistory();
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads each time the screen comes back to the front, e.g. after returning from
        // BorrowBookActivity.
        refreshData();
    }
    @Override
    protected void onDestroy() {
        // The flag and the field are cleared first, then the saved thread is interrupted, so a
        // thread asleep wakes up and fails the loop condition.
        polling = false;
        StatePollThread thread = pollThread;
        pollThread = null;
        if (thread != null) thread.interrupt();
        super.onDestroy();
    }
}
