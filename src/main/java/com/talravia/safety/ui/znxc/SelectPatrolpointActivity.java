/*
 * Lists patrol points fetched from the server and lets the user tick any number of them. The title
 * bar's right-hand button returns the ticked points, in tick order, as extra SELECT with
 * RESULT_OK. afterViewsInit sets up the title bar, the list and the tap handler, then calls
 * loadPoints once. Fetched points are appended to the same list the adapter holds, so one
 * notifyDataSetChanged redraws them. Each tap flips a point's checked flag and keeps selected in
 * step with it.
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
import com.talravia.safety.bean.PatrolPointInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;

import app.adapter.PatrolPointAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择巡查点：勾选若干巡查点，按勾选顺序以 SELECT 返回（替换线路的巡查点）
 */
public class SelectPatrolpointActivity extends BaseActivity {
    private PatrolPointAdapter adapter;
    private List<PatrolPointInfo> points = new ArrayList<>();
    // checked points in the order they were ticked
    private ArrayList<PatrolPointInfo> selected = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("选择巡查点");
        rightMenu.setText("确定");
        rightMenu.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        // Confirming with nothing ticked only shows a toast, and the screen stays open.
        rightMenu.setOnClickListener(v -> {
            if (selected.size() == 0) {
                showToast("请选择巡查点！");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("SELECT", selected));
            finish();
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        adapter = new PatrolPointAdapter(points, this);
        // A tap toggles the point and either appends it to selected or removes the first equal
        // entry. Ticking A, then B, then unticking A and ticking it again returns B then A.
        adapter.setOnItemClickListener(position -> {
            PatrolPointInfo point = points.get(position);
            point.setChecked(!point.isChecked());
            if (point.isChecked()) {
                selected.add(point);
            } else {
                selected.remove(point);
            }
            adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);
        loadPoints();
    }

    @SuppressLint("HandlerLeak")
    private void loadPoints() {
        // A no-argument Handler is bound to the looper of the thread that calls loadPoints, and
        // handleMessage runs on that looper.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Points are added only when what is 1 and the reply's code is "1". Any other
                // reply still reaches the redraw below, and the no-data view shows while the list
                // is empty.
                if (msg.what == 1 && msg.obj != null) {
                    Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                    if ("1".equals(map.get("code"))) {
                        points.addAll(JsonUtil.parseList(map.get("data"), PatrolPointInfo.class));
                    }
                }
                adapter.notifyDataSetChanged();
                findViewById(R.id.tv_nodata).setVisibility(points.size() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        // an empty route id lists every patrol point
        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "seachPathPatrolpoint");
        params.put("patorlpathid", "");
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }
}
