/*
 * Shows the points already checked during one patrol and lets the user check in at further points
 * or end the patrol. onResume calls reload, which posts loadPointList. Its handler fills the
 * shared items list, updates the "finished/total" status line and advances page. The check-in
 * button opens ScanActivity. onActivityResult takes the point ID from the scanned JSON and passes
 * it to checkPatrolPoint, which opens XcdsbActivity when the server accepts it. Jsxc posts the
 * end-patrol action and closes the screen on success. The loading flag is shared by every load
 * path, the scroll listener and the touch listener.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.TaskInfo;
import com.talravia.safety.bean.XclbInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.LoadMoreScrollListener;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.ui.ScanActivity;

import app.adapter.InspectionListAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XclbActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    TextView statusText;

    EditText searchEdit;
    ImageButton clearButton;

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    TextView emptyView;

    private InspectionListAdapter adapter;
    /**
     * The adapter receives this list at construction. The code only changes it in place
     * (clear/addAll) and then calls notifyDataSetChanged; it is never reassigned.
     */
    private List<XclbInfo> items = new ArrayList<>();

    /**
     * This is the number of the next page to fetch. onRefresh and reload set it back to 1, and the
     * list handler increments it after each response with code "1".
     */
    private int page = 1;
    /**
     * The server's item count. It is read only when a response arrives while page is 1, and
     * onLoadMore compares the list size against it.
     */
    private int total = 0;
    /**
     * While true, touches on the list are consumed and onLoadMore does nothing.
     */
    private boolean loading = false;

    private TaskInfo taskInfo;
    private ProgressDialog progressDialog = null;
    /**
     * Read from the "patorlid" extra and sent with the list, check-in and end-patrol requests, and
     * forwarded to XcdsbActivity.
     */
    String patrolId = "";
    /**
     * Both values are strings joined into the status text. pointTotal comes from the "XGJD" extra
     * with "0" as the fallback, and finishedCount is replaced by "YXCD" from each successful list
     * response.
     */
    String pointTotal = "0", finishedCount = "0";
    /**
     * Set by the keyboard search action and emptied by the clear button.
     */
    String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xclb;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("巡查情况");
        rightMenu.setText("签到");
        rightMenu.setVisibility(View.VISIBLE);

        // A TaskInfo with an empty ID and the name "全部" stands in when no extra is passed, so
        // checkPatrolPoint always forwards a non-null object.
        taskInfo = (TaskInfo) getIntent().getSerializableExtra("TaskInfo");
        patrolId = getIntent().getStringExtra("patorlid");
        if (taskInfo == null) {
            taskInfo = new TaskInfo();
            taskInfo.setID("");
            taskInfo.setNAME("全部");
        }
        // initViews must run first, because initRecyclerView uses the refreshLayout and
        // recyclerView it looks up.
        initViews();
        initRecyclerView();
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_nodata);
        statusText = (TextView) findViewById(R.id.tv_begin);
        pointTotal = getIntent().getStringExtra("XGJD");
        if (pointTotal == null) {
            pointTotal = "0";
        }
        // For example, with finishedCount "0" and an XGJD extra of "12" this shows "巡查结束[0/12]"
        // until the first response updates the first number.
        statusText.setText("巡查结束[" + finishedCount + "/" + pointTotal + "]");
        // Runs after afterViewsInit's setText, so this title is the one shown.
        titleView.setText("本次已巡查列表");
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XclbActivity.this, ScanActivity.class);
                // Request code 0. onActivityResult checks only resultCode and ignores the code.
                startActivityForResult(intent, 0);
            }
        });

        // The search row is hidden, but the listeners below are still attached to its views.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        searchEdit = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchEdit.addTextChangedListener(new android.text.TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 搜索框的键盘搜索键点击回调
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    // The trimmed text is kept in keyword before the list is reloaded.
                    keyword = searchEdit.getText().toString().trim();
                    reload();
                    return true;
                }

                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which hides the clear
                // button. Nothing is reloaded here.
                searchEdit.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                keyword = "";
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // This one dialog is shared: Jsxc and checkPatrolPoint show it, and their handlers and the
        // scan-parse failure path dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    private void initRecyclerView() {

        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        adapter = new InspectionListAdapter(items, this);
        // The footer is shown by onLoadMore while more items remain, and hidden by onRefresh and
        // by every list response.
        adapter.setFooterLayoutId(R.layout.layout_footer);
        adapter.setOnItemClickListener(new InspectionListAdapter.InspectionListItemClickListener() {

            @Override
            public void onItemClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                // Skipped while a request is in flight. loading is set in reload, onRefresh and here
                // and cleared in the list handler.
                if (!loading) {
                    // No more pages are requested once the list holds total items.
                    if (items.size() < total) {
                        adapter.setFooterVisibility(View.VISIBLE);
                        // 每页20条，只有上一页加载满时才请求下一页
                        if (items.size() == (page - 1) * 20) {
                            loading = true;
                            loadPointList();
                        }
                    }
                }
            }
        });
        // Returning true while loading swallows touch events, so the list cannot be scrolled or
        // tapped during a request.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loading) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Setting loading first keeps onLoadMore from starting a second request while the list is
        // being reset.
        loading = true;
        page = 1;
        adapter.setFooterVisibility(View.GONE);
        // The list is emptied here. In the online branch, the adapter learns of it only when the
        // response handler calls notifyDataSetChanged.
        items.clear();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadPointList();
        } else {
            loading = false;
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends the patrol by posting "endpator" with the patrol ID. The dialog stays up until the
     * handler gets a message.
     */
    public void Jsxc(View view) {
        progressDialog.show();
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // Only a message with what 1 and a non-null obj is parsed. Any other message just
                // dismisses the dialog.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject jsonResult = JSON.parseObject(msg.obj.toString());
                        // The code field is compared as the string "1". Success closes this
                        // screen; otherwise the server's "msg" is shown.
                        if (jsonResult.getString("code").equals("1")) {
                            finish();
                        } else {
                            Toast.makeText(XclbActivity.this, jsonResult.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        Toast.makeText(XclbActivity.this, "操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();

                    }
                }
                progressDialog.dismiss();
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "endpator");
        params.add("PatorlID", patrolId);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @SuppressLint("HandlerLeak")
    private void loadPointList() {
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // objs starts empty, so a failed or non-"1" response still runs the common tail
                // below and leaves the current items in place.
                List<XclbInfo> objs = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        String result = msg.obj.toString();
                        JSONObject jsonObject = JSON.parseObject(result);
                        Map<String, String> map = JsonUtil.parseResultMap(result);
                        if (jsonObject.getString("code").equals("1")) {
                            // The finished count comes from each successful response, not only the
                            // first page.
                            finishedCount = jsonObject.getString("YXCD");
                            statusText.setText("巡查结束[" + finishedCount + "/" + pointTotal + "]");

                            objs = JsonUtil.parseList(jsonObject.getString("data"), XclbInfo.class);
                            // On the first page the list is cleared again, so a reload replaces
                            // the rows instead of appending to them, and total is refreshed.
                            if (page == 1) {
                                items.clear();
                                total = jsonObject.getIntValue("total");
                            }
                            // page advances only after a response with code "1".
                            ++page;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("操作失败，请稍后重试！");
                    }
                }
                // This tail runs for every message, whatever its outcome, so the spinner, footer
                // and loading flag are always reset.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                items.addAll(objs);
                adapter.notifyDataSetChanged();
                // The no-data label is shown exactly when the list ends up empty.
                if (items.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getonepatrolpointlist");
        params.add("patorlid", patrolId);

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);


    }

    /**
     * The work is posted to refreshLayout so that setRefreshing(true) and the request run through
     * the view's message queue. It does not clear items itself, because the handler does that on
     * page 1.
     */
    private void reload() {
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(XclbActivity.this)) {
                    loading = true;
                    page = 1;
                    refreshLayout.setRefreshing(true);
                    loadPointList();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(XclbActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Expects the scanner to return a "qrcode_result" string holding JSON with an "ID" field.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String qrcode = bundle.getString("qrcode_result");

                try {
                    JSONObject jsonObject = JSONObject.parseObject(qrcode);
                    String patorlpointid = jsonObject.getString("ID");
                    checkPatrolPoint(patorlpointid);
                } catch (Exception ex) {
                    // If the text is not JSON with an ID, the dialog is dismissed and the user is
                    // asked to scan a valid code.
                    progressDialog.dismiss();
                    showToast("识别二维码失败,请扫描正确的二维码！");
                }
            }
        }
    }

    /**
     * Posts "ispatrolme" with the patrol ID and the scanned point ID. If the code is "1", it opens
     * XcdsbActivity with the task, patrol ID and point ID; otherwise it shows the server's
     * message.
     */
    private void checkPatrolPoint(final String patorlpointid) {
        progressDialog.show();
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> m = JsonUtil.parseResultMap(msg.obj.toString());
                        // If the map has no "code" entry, the comparison throws and the catch
                        // block shows the generic failure toast.
                        if (m.get("code").equals("1")) {
                            //跳转页面
                            Intent intent = new Intent(XclbActivity.this, XcdsbActivity.class);
                            intent.putExtra("TaskInfo", taskInfo);
                            intent.putExtra("patorlid", patrolId);
                            intent.putExtra("patorlpointid", patorlpointid);
                            startActivity(intent);
                        } else {
                            showToast(m.get("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("操作失败，请稍后重试！");
                    }
                }
                progressDialog.dismiss();
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "ispatrolme");
        params.add("patorlid", patrolId);
        params.add("pointid", patorlpointid);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also the first load: afterViewsInit never calls reload. Because this runs on every resume,
     * the list and the finished count refresh when the user comes back from XcdsbActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }
}
