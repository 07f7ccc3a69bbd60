/*
 * Shows a searchable, paged list of tasks fetched from the server, with pull-to-refresh and
 * scroll-to-load-more, and lets the user open a task, open its detail, or switch it between
 * enabled and disabled. loadTasks posts the page number, keyword and the current user's department
 * filters to UserHandler.ashx. Its Handler appends the parsed rows to the shared tasks list that
 * TaskAdapter2 displays. The fields page, total and loading are shared by the refresh, load-more
 * and response paths: a refresh resets page to 1, each successful response advances it, and
 * loading blocks overlapping requests and touch scrolling. afterViewsInit must call initViews
 * before initList, because initList uses the views that initViews looks up.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talravia.hprs.R;
import com.talravia.safety.bean.BmTotalInfo;
import com.talravia.safety.bean.TaskInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.LoadMoreScrollListener;

import app.adapter.TaskAdapter2;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.NetworkUtil;

import okhttp3.FormBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RwxdActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    EditText searchEdit;
    ImageButton clearButton;
    private TaskAdapter2 adapter;
    /**
     * Backing list handed to the adapter by reference; every path mutates this same instance and
     * then calls notifyDataSetChanged.
     */
    private List<TaskInfo> tasks = new ArrayList<>();
    /**
     * Next 1-based page to request; a refresh resets it to 1 and each successful response
     * increments it.
     */
    private int page = 1;
    /**
     * Server-reported row count, read only from a page-1 response; load-more stops once tasks
     * reaches it.
     */
    private int total = 0;
    /**
     * True while a request is outstanding; it suppresses further load-more calls and makes the
     * list consume touches.
     */
    private boolean loading = false;
    private ProgressDialog progressDialog = null;
    /**
     * Trimmed search text, set when the search action is pressed and sent as q; deptId comes from
     * the launching intent and stays empty when none was passed.
     */
    String keyword = "";
    String deptId = "";
    TextView noDataView;

    /**
     * Asks the server to flip the task at position between enabled and disabled. The request sends
     * isvisible as the opposite of the current isEnable, and the local isEnable is flipped the
     * same way only on a code of "1", so row and server stay in step. On any other code the
     * server's msg is shown. The progress dialog is dismissed for every message, including
     * failures, and must already exist from initViews.
     */
    @SuppressLint("HandlerLeak")
    private void toggleTaskEnable(int position) {
        progressDialog.show();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        //解析JSON
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) { //成功

                            // The flip reads the value still held locally, which is the one the
                            // request was built from: "1" becomes "0" and anything else becomes
                            // "1".
                            if ("1".equals(tasks.get(position).getIsEnable())) {

                                tasks.get(position).setIsEnable("0");
                                showToast("已成功停用！");


                            } else {
                                tasks.get(position).setIsEnable("1");
                                showToast("已成功启用！");
                            }

                            //更新表格
                            adapter.notifyDataSetChanged();

                        } else { //操作错误
                            Toast.makeText(RwxdActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(RwxdActivity.this, "操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                progressDialog.dismiss();
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "enabletask");
        params.add("taskid", tasks.get(position).getID());

        if ("1".equals(tasks.get(position).getIsEnable()))
            params.add("isvisible", "0");
        else
            params.add("isvisible", "1");

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }


    /**
     * Requests one page of 20 tasks for the current page. On a success code the handler parses
     * data into TaskInfo rows; on page 1 it also clears the old rows and reads total, then
     * advances page. Any parsing error or other code leaves newTasks empty, so the list is
     * unchanged. Whatever the outcome, the handler clears loading, the spinner and the footer,
     * then shows the empty view if no rows remain.
     */
    @SuppressLint("HandlerLeak")
    private void loadTasks() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<TaskInfo> newTasks = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        //解析JSON
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1")) {
                            newTasks = JsonUtil.parseList(map.get("data"), TaskInfo.class);
                            //重新加载页
                            if (page == 1) {
                                tasks.clear();
                                total = Integer.parseInt(map.get("total"));
                            }
                            page++;
                        }
                    } catch (Exception ignored) {
                    }
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.setFooterVisibility(View.GONE);
                tasks.addAll(newTasks);
                adapter.notifyDataSetChanged();
                if (tasks.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        };
        //post请求
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "seachtask");
        params.add("page", String.valueOf(page));
        params.add("size", "20");
        params.add("q", keyword);
        // Results are limited to tasks added by the signed-in user and to deptId. When the user's
        // inspection category type is "1", the department code and category are also sent;
        // otherwise DEPTCODE goes empty.
        params.add("ADDMANID", AppPrefs.getCurrentUser().getId());
        params.add("isselect", "0");
        params.add("sdeptid", deptId);
        if (AppPrefs.getCurrentUser().getInspectionCategoryType().equals("1")) {
            params.add("DEPTCODE", AppPrefs.getCurrentUser().getCODE());
            params.add("type", AppPrefs.getCurrentUser().getInspectionCategory());
        } else {
            params.add("DEPTCODE", "");
        }

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * Wires the swipe refresh, a vertical list with dividers, the adapter with its footer and row
     * listeners, load-more on scroll and the touch block. Each row listener reads the row position
     * from the clicked view's tag.
     */
    private void initList() {
        //下拉刷新
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        //设置RecyclerView属性
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        //设置adapter
        adapter = new TaskAdapter2(tasks, this);
        adapter.setFooterLayout(R.layout.layout_footer);//添加脚布局
        // Whole-row clicks do nothing here; the content, delete and edit listeners below carry the
        // actions.
        adapter.setOnItemClickListener(new TaskAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // clicks are handled by the content, delete and edit listeners
            }
        });

        adapter.setContentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent result = new Intent(RwxdActivity.this,XcjlActivity.class);
                result.putExtra("TaskInfo",(Serializable) tasks.get(position));
                RwxdActivity.this.startActivity(result);
            }
        });

        // The delete control does not remove the task; it toggles its enabled state.
        adapter.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                toggleTaskEnable(position);
            }
        });

        adapter.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RwxdActivity.this.adapter.notifyDataSetChanged();
                int position = (int) v.getTag();
                Intent intent = new Intent(RwxdActivity.this, RwDetailActivity.class);
                intent.putExtra("TASKINFO", (Serializable) tasks.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        //上拉加载
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Loads more only while idle and while fewer rows are shown than total, and only
                // if every earlier page came back full. Example: with total 45, pages 1 and 2
                // leave 40 rows and page 3. Since 40 == (3-1)*20, page 3 is requested, and its 5
                // rows make 45, which stops further loads.
                if (!loading && tasks.size() < total) {
                    adapter.setFooterVisibility(View.VISIBLE);
                    if (tasks.size() == (page - 1) * 20) {
                        loading = true;
                        loadTasks();
                    }
                }
            }
        });

        //防止加载时滑动
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the list cannot be scrolled while a
                // request is in flight.
                return loading;
            }
        });
    }

    /**
     * Looks up the views and wires the add-task menu, the search field's clear button and its
     * search action. It also creates the progress dialog that toggleTaskEnable uses.
     */
    private void initViews() {
        noDataView = (TextView) findViewById(R.id.tv_nodata);


        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RwxdActivity.this, RwAddActivity.class));

            }
        });
        searchEdit = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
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
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is the IME search action; the trimmed text becomes keyword and the list
                // reloads from page 1.
                if (actionId == 3) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    keyword = searchEdit.getText().toString().trim();
                    refreshData();
                    return true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties keyword without reloading; the next search action or resume
                // fetches the unfiltered list.
                searchEdit.getText().clear();
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                keyword = "";
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    /**
     * Restarts from page 1 with the spinner shown, posted to the refresh layout so it runs on the
     * UI thread after pending view work. Old rows stay until a page-1 success clears them; without
     * a network it only hides the spinner and shows a toast.
     */
    private void refreshData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(RwxdActivity.this)) {
                    loading = true;
                    page = 1;
                    refreshLayout.setRefreshing(true);
                    loadTasks();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(RwxdActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("下达任务");
        rightMenu.setText("下达");
        rightMenu.setVisibility(View.VISIBLE);

        // Optional department passed by the caller; when it is absent, deptId stays empty.
        BmTotalInfo person1 = (BmTotalInfo) getIntent().getSerializableExtra("BmTotalInfo");
        if(person1!=null){
            deptId = person1.getDEPTID();
        }
        initViews();
        initList();
    }

    @Override
    public void onRefresh() {
        loading = true;
        page = 1;
        //清空数据
        adapter.setFooterVisibility(View.GONE);
        tasks.clear();
        if (NetworkUtil.isNetworkAvailable(RwxdActivity.this)) {
            loadTasks();
        } else {
            loading = false;
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            Toast.makeText(RwxdActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen returns to the foreground, including after
        // coming back from the add, detail or record screens.
        refreshData();
    }
}
