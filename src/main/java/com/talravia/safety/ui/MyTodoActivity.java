package com.talravia.safety.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.AuditInfo;
import com.talravia.safety.bean.TodoInfo;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.PinnedHeaderItemDecoration;
import com.talravia.safety.ui.cmt.CmtclListActivity;
import com.talravia.safety.ui.pzsq.AuditActivity;
import com.talravia.safety.ui.pzsq.AuditListActivity;
import com.talravia.safety.ui.wplz.WplzClActivity;
import com.talravia.safety.ui.wplz.WplzClListActivity;
import com.talravia.safety.ui.wplz.WplzInfoActivity;

import app.adapter.TodoAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.ImageUtils;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyTodoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Made visible by the to-do tab (rb_db) and hidden by the done tab (rb_yb).
     */
    @BindView(R.id.ll_bottom)
    View ll_bottom;
    @BindView(R.id.tv_nodata)
    View tv_nodata;
    /**
     * Shown only for users whose SYSTEMTYPE is 1 or 11; a click opens AuditListActivity.
     */
    @BindView(R.id.pzsh)
    View pzsh;
    /**
     * Shown only for users whose SYSTEMTYPE is 9; a click opens CmtclListActivity.
     */
    @BindView(R.id.cmtcl)
    View cmtcl;

    private List<TodoInfo> todoList = new ArrayList<TodoInfo>();
    private TodoAdapter adapter;
    /**
     * 1-based page sent as "page"; refreshes reset it to 1 and it advances by one after each
     * non-empty page.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * While true, touches on the list are consumed. Only onRefresh sets it, and loadTodoList's
     * response handler or onRefresh's failed network check clears it.
     */
    private boolean loading = false;

    /**
     * Sent as "type" in loadTodoList, and copied per request so that replies for the other tab can
     * be told apart.
     */
    private int listType = 2;//1=已办,2=待办
    /**
     * Replaced by the adapter's selection on each pass or reject click, then read by submitAudit.
     */
    private List<TodoInfo> selectedList = new ArrayList<TodoInfo>();
    /**
     * Turned into a string and sent as IsOK when the signed result comes back in onActivityResult.
     */
    private int auditAction = 1;//1=通过,0=驳回
    /**
     * Created in afterViewsInit and not cancelable, so it stays up until a reply handler dismisses
     * it.
     */
    private ProgressDialog progressDialog = null;


    private void loadTodoList() {
        // Captured now, so a reply that arrives after the user has switched tabs does not mix its
        // rows into the other tab's list.
        final int requestType = listType;
        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                // A reply for a tab that is no longer shown is ignored.
                if (requestType != listType)
                    return;
                // Starts empty, so a failed or malformed reply still runs the UI reset below but
                // appends nothing.
                List<TodoInfo> result = new ArrayList<TodoInfo>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        // A reply without a "code" key throws here and ends up in the catch, which
                        // treats it as a failure.
                        if (map.get("code").equals("1")) {
                            result = JsonUtil.parseList(map.get("data"), TodoInfo.class);
                            // Page 1 replaces the list and later pages append to it; the clear
                            // waits until a successful reply is in hand.
                            if (pageNum == 1)
                                todoList.clear();
                            // An empty page leaves pageNum where it was; for example, page 1
                            // returning 20 items moves it to 2.
                            if (result.size() > 0)
                                pageNum++;
                        }
                    } catch (Exception e) {
                        // a failed query just shows the current (possibly empty) list
                    }
                }
                // Runs for every reply for the current tab, successful or not, so the touch block
                // and the spinner are always released.
                loading = false;
                mRefreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                todoList.addAll(result);
                adapter.notifyDataSetChanged();
                // The empty view depends on the merged list, not on this page alone.
                if (todoList.size() > 0)
                    tv_nodata.setVisibility(View.GONE);
                else
                    tv_nodata.setVisibility(View.VISIBLE);
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getmydealtwith");
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("usergh", AppPrefs.getCurrentUser().getUserCode());
        params.add("page", String.valueOf(pageNum));
        params.add("size", String.valueOf(pageSize));
        params.add("q", "");
        params.add("type", String.valueOf(listType));
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);
    }

    /**
     * Posts the audit decision, comment text and Base64 signature for every item in selectedList,
     * then on success reloads the list from page 1.
     */
    private void submitAudit(String auditAction, String shyj, String signImg) {
        // Holds the list object as it is now, because a later pass or reject click assigns a new
        // list to the field.
        final List<TodoInfo> selectedItems = selectedList;

        progressDialog.show();
        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        String str = msg.obj.toString();
                        // A blank body counts as a failure, just like an exception.
                        if (str == null || str.trim().equals(""))
                            showToast("审核失败，请稍后重试");
                        else {
                            JSONObject json = JSON.parseObject(str);
                            if (json.getIntValue("code") == 1) {
                                // Reloads from page 1 so that audited items leave the list, then
                                // sends the RECEIVER_TODO_NUM broadcast to any receiver registered
                                // for that action.
                                refreshList();
                                showToast(json.getString("msg"));

                                Intent intent = new Intent("RECEIVER_TODO_NUM");
                                MCApplication.sdkInstance.sendBroadcast(intent);
                            } else {
                                showToast(json.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        showToast("审核失败，请稍后重试");
                    }
                }
            }
        };
        // JSON objects of the selected items, joined by hand
        StringBuilder sbSubData = new StringBuilder();
        for (TodoInfo item : selectedItems) {
            // The first item has no leading comma because the builder is still empty; with two
            // items the result is {...},{...}.
            sbSubData.append(sbSubData.length() == 0 ? "{\"ID\":\"" : ",{\"ID\":\"").append(item.getID())
                    .append("\",\"TYPE\":\"").append(item.getTYPE())
                    .append("\",\"TaskNO\":\"").append(item.getTASKNO())
                    .append("\",\"AddmanGH\":\"").append(item.getAddManGH())
                    .append("\",\"CurStater\":\"").append(item.getStater())
                    .append("\"}");
        }
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "postauditinfo");
        // For example, a single item gives
        // {"subdata":[{"ID":"..","TYPE":"..","TaskNO":"..","AddmanGH":"..","CurStater":".."}]}.
        params.add("data", "{\"subdata\":[" + sbSubData.toString() + "]}");
        params.add("Executor", AppPrefs.getCurrentUser().getId());
        params.add("ExecutorGH", AppPrefs.getCurrentUser().getUserCode());
        params.add("ExecutorName", AppPrefs.getCurrentUser().getName());
        params.add("SignImg", signImg);
        params.add("IsOK", auditAction);
        params.add("AuditContext", shyj);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);
    }

    /**
     * Fetches the detail of the item at position and, for TYPE "1", opens AuditActivity with the
     * parsed baseinfo.
     */
    private void openAuditDetail(final int position) {
        progressDialog.show();
        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        if (json.getIntValue("code") == 1) {
                            TodoInfo item = todoList.get(position);
                            if (item.getTYPE().equals("1")) {
                                Intent intent = new Intent(MyTodoActivity.this, AuditActivity.class);
                                AuditInfo baseInfo = JsonUtil.parseObject(json.getString("baseinfo"), AuditInfo.class);
                                intent.putExtra("AuditInfo", baseInfo);

                                startActivity(intent);
                            } else if (item.getTYPE().equals("2")) {
                                item.getJobType().equals("1");
                            }
                        } else {
                            showToast("加载信息失败，请稍后重试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
            }
        };

        // The item's ID and TYPE are read when the request is sent.
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getondetail");
        params.add("id", todoList.get(position).getID());
        params.add("type", todoList.get(position).getTYPE());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);
    }

    /**
     * Fetches the detail of a single type-5 item and opens a screen chosen by its Stater.
     */
    private void openWplzDetail(final TodoInfo info) {
        progressDialog.show();
        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        if (json.getIntValue("code") == 1) {
                            WplzInfo signInfo = JsonUtil.parseObject(json.getString("baseinfo"), WplzInfo.class);
                            Intent intent = null;
                            // A Stater of exactly "5" opens WplzInfoActivity, and any other value
                            // opens WplzClActivity; both receive the parsed object under the
                            // "WplzInfo" key.
                            if (!signInfo.getStater().equals("5")) {
                                intent = new Intent(MyTodoActivity.this, WplzClActivity.class);
                                intent.putExtra("WplzInfo", signInfo);
                            } else {
                                intent = new Intent(MyTodoActivity.this, WplzInfoActivity.class);
                                intent.putExtra("WplzInfo", signInfo);
                            }
                            startActivity(intent);
                        } else {
                            showToast("加载信息失败，请稍后重试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getondetail");
        params.add("id", info.getID());
        params.add("type", info.getTYPE());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), mHandler);
    }

    /**
     * Reloads from page 1 with the spinner shown. It is posted through the refresh layout, so it
     * runs on the UI thread after the current step has finished.
     */
    private void refreshList() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(MyTodoActivity.this)) {
                    // Sets the spinner itself, because no swipe gesture has started one; unlike
                    // onRefresh, it leaves loading unchanged.
                    mRefreshLayout.setRefreshing(true);
                    pageNum = 1;
                    adapter.setFooterVisibility(View.GONE);
                    // Rows are emptied at once, so the previous tab's items are not shown while
                    // the request is in flight.
                    todoList.clear();
                    adapter.notifyDataSetChanged();
                    loadTodoList();
                } else {
                    mRefreshLayout.setRefreshing(false);
                    Toast.makeText(MyTodoActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_todo;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("我的待办");
        rightMenu.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中，请稍后...");
        progressDialog.setCancelable(false);

        // The two SYSTEMTYPE checks decide independently which shortcut buttons appear.
        if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 9)
            cmtcl.setVisibility(View.VISIBLE);
        else
            cmtcl.setVisibility(View.GONE);

        if (AppPrefs.getCurrentUser().getSYSTEMTYPE() == 1 || AppPrefs.getCurrentUser().getSYSTEMTYPE() == 11)
            pzsh.setVisibility(View.VISIBLE);
        else
            pzsh.setVisibility(View.GONE);

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration(this));
        adapter = new TodoAdapter(todoList, this);
        // Selection mode starts on, to match the initial listType of 2.
        adapter.setSelectMode(true);
        adapter.setOnItemClickListener(new TodoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                if (position >= todoList.size())
                    return;
                openAuditDetail(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Returning true consumes every touch, so the list can't be scrolled or tapped while
        // loading is set.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loading)
                    return true;
                else
                    return false;
            }
        });
        // First load, run after the views and the adapter are ready.
        refreshList();
    }

    @Override
    public void onRefresh() {
        loading = true;
        pageNum = 1;
        adapter.setFooterVisibility(View.GONE);
        // The list is cleared before the network check, so on failure the notify below shows the
        // emptied list.
        todoList.clear();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadTodoList();
        } else {
            loading = false;
            mRefreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code RESULT_OK for request 21 is handled: the SHYJ text and the image at
        // IMG_PATH are sent together with the auditAction of the last pass or reject click.
        if (requestCode == 21 && resultCode == RESULT_OK) {
            String shyj = data.getStringExtra("SHYJ");
            String signImgPath = data.getStringExtra("IMG_PATH");
            Bitmap bmp = BitmapLoader.loadBitmap(signImgPath);
            // A missing or unreadable image shows a prompt and submits nothing.
            if (bmp != null) {
                String strBase64 = ImageUtils.toBase64(bmp);
                submitAudit(String.valueOf(auditAction), shyj, strBase64);
            } else {
                showToast("请先签名！");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({
            R.id.pzsh,
            R.id.cmtcl, R.id.ll_csddsh, R.id.ll_csldsh, R.id.ll_tzzysh, R.id.ll_wplzsh,
            R.id.rb_db, R.id.rb_yb,
            R.id.btn_pass, R.id.btn_bh,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wplzsh:
                Intent intent = new Intent(this, WplzClListActivity.class);
                startActivity(intent);
                break;
            case R.id.pzsh:
                intent = new Intent(this, AuditListActivity.class);
                intent.putExtra("FLAG", 2);
                startActivity(intent);
                break;
            case R.id.cmtcl:
                intent = new Intent(this, CmtclListActivity.class);
                startActivity(intent);
                break;
            // To-do tab: selection on and the bottom bar shown, then a reload of type 2.
            case R.id.rb_db:
                listType = 2;
                adapter.setSelectMode(true);
                refreshList();
                ll_bottom.setVisibility(View.VISIBLE);
                break;
            // Done tab: selection off and the bottom bar hidden, then a reload of type 1.
            case R.id.rb_yb:
                listType = 1;
                adapter.setSelectMode(false);
                ll_bottom.setVisibility(View.GONE);
                refreshList();
                break;
            // Records a pass and snapshots the selection; an empty selection only shows a prompt.
            case R.id.btn_pass:
                auditAction = 1;
                selectedList = adapter.getSelectedItems();
                if (selectedList.size() == 0) {
                    showToast("请选择要审核的待办项！");
                    break;
                }
                // Type "5" items must be handled alone: [type 1, type 5] gives a size of 2, so the
                // prompt shows at the second item, while a lone type-5 item opens its detail
                // instead.
                for (TodoInfo item : selectedList) {
                    if ("5".equals(item.getTYPE()) && selectedList.size() > 1) {
                        showToast("物品流转请单条审核！");
                        return;
                    }
                    if ("5".equals(item.getTYPE()) && selectedList.size() == 1) {
                        openWplzDetail(item);
                        return;
                    }
                }
                break;
            // Same checks as the pass button, but it records a rejection (auditAction 0).
            case R.id.btn_bh:
                auditAction = 0;
                selectedList = adapter.getSelectedItems();
                if (selectedList.size() == 0) {
                    showToast("请选择要审核的待办项！");
                    break;
                }
                for (TodoInfo item : selectedList) {
                    if ("5".equals(item.getTYPE()) && selectedList.size() > 1) {
                        showToast("物品流转请单条审核！");
                        return;
                    }
                    if ("5".equals(item.getTYPE()) && selectedList.size() == 1) {
                        openWplzDetail(item);
                        return;
                    }
                }
                break;
        }
    }
}
