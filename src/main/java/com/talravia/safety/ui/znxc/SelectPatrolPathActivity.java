/*
 * Lists patrol routes and returns the tapped route's ID and NAME as the result. afterViewsInit
 * builds the adapter over the activity's paths list and then sends a single request. The Handler
 * appends the reply's routes to that same list and notifies the adapter.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PatrolPathInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;

import app.adapter.PatrolPathAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择巡查线路：列出 TYPE 类别下可用的线路，返回 SELECT_ID / SELECT_NAME
 */
public class SelectPatrolPathActivity extends BaseActivity {
    private PatrolPathAdapter adapter;
    private List<PatrolPathInfo> paths = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("选择巡查线路");
        rightMenu.setVisibility(View.GONE);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        adapter = new PatrolPathAdapter(paths, this);
        adapter.setOnItemClickListener(position -> {
            Intent intent = new Intent();
            // The position indexes the paths list directly, so it has to match the adapter's row
            // order.
            intent.putExtra("SELECT_ID", paths.get(position).getID());
            intent.putExtra("SELECT_NAME", paths.get(position).getNAME());
            setResult(RESULT_OK, intent);
            finish();
        });
        recyclerView.setAdapter(adapter);
        loadPaths();
    }

    @SuppressLint("HandlerLeak")
    private void loadPaths() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1 with a body is read as a reply. Any other message leaves the list
                // unchanged but still refreshes it and the empty view.
                if (msg.what == 1 && msg.obj != null) {
                    Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                    // Rows are added only when the envelope's code is the string "1". With any
                    // other code, the empty view shows if nothing was loaded earlier.
                    if ("1".equals(map.get("code"))) {
                        paths.addAll(JsonUtil.parseList(map.get("data"), PatrolPathInfo.class));
                    }
                }
                adapter.notifyDataSetChanged();
                // The no-data view appears whenever the list is still empty after handling,
                // including after a failed request.
                findViewById(R.id.tv_nodata).setVisibility(paths.size() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        // isselect "1": the visible routes of the category
        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "seachPatrolPath");
        params.put("page", "1");
        // A single page of at most 100 routes is requested, so routes beyond that are not listed.
        params.put("size", "100");
        params.put("q", "");
        params.put("isselect", "1");
        String type = getIntent().getStringExtra("TYPE");
        // A missing TYPE extra is sent as an empty string, so the type parameter is always
        // present.
        params.put("type", type == null ? "" : type);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }
}
