/*
 * Shows one patrol path, passed in the intent as "PatrolPathInfo", read-only. Its name and
 * category fill text views and its IsVisible flag sets the switch. Its points are fetched from the
 * server (action seachPathPatrolpoint) into a list. afterViewsInit does nothing more when the
 * extra is absent, so no views are filled and no request is sent.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PatrolPathInfo;
import com.talravia.safety.bean.PatrolPointInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.recycleview.WrapContentLinearLayoutManager;
import com.talravia.safety.widget.SwitchButton;

import app.adapter.PatrolPointLookAdapter;
import app.util.HttpUtil;
import app.util.JsonUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XlDetailActivity extends BaseActivity {
    TextView nameView,categoryView;
    SwitchButton checkSwitch;
    private RecyclerView recyclerView;
    private PatrolPointLookAdapter adapter;
    private PatrolPathInfo pathInfo;
    private List<PatrolPointInfo> points = new ArrayList<>();

    /**
     * Replaces the shown points with the server's list for this path. A failed request, a non-"1"
     * code or a parse error leaves the list empty rather than keeping old entries.
     */
    @SuppressLint("HandlerLeak")
    private void loadPatrolPoints() {
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<PatrolPointInfo> newPoints = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1"))
                            newPoints = JsonUtil.parseList(map.get("data"), PatrolPointInfo.class);
                    }catch (Exception e){}
                }
                points.clear();
                adapter.setFooterVisibility(View.GONE);
                points.addAll(newPoints);
                adapter.notifyDataSetChanged();
            }
        };

        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "seachPathPatrolpoint");
        params.put("patorlpathid", pathInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    private void initViews(){
        nameView = (TextView)findViewById(R.id.tv_rwmc);
        categoryView = (TextView)findViewById(R.id.tv_xclb);
        checkSwitch = (SwitchButton)findViewById(R.id.cb_check);
        nameView.setText(pathInfo.getNAME());
        categoryView.setText(pathInfo.getInspectionCategoryCN());
        // Only the value "1" turns the switch on. Any other value turns it off.
        if(pathInfo.getIsVisible().equals("1")){
            checkSwitch.setChecked(true);
        }else{
            checkSwitch.setChecked(false);
        }
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this,LinearLayoutManager.VERTICAL));

        adapter = new PatrolPointLookAdapter(points, this);
        adapter.setFooterLayout(R.layout.layout_footer);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xl_detail;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("巡查线路详情");
        rightMenu.setVisibility(View.GONE);

        // pathInfo must be set before initViews and loadPatrolPoints, because both read it.
        pathInfo = (PatrolPathInfo)getIntent().getSerializableExtra("PatrolPathInfo");
        if(pathInfo == null)
            return;
        initViews();
        loadPatrolPoints();
    }
}
