/*
 * Creates or edits a patrol path: its name, its inspection category, its visibility switch and an
 * ordered list of patrol points. With a "PatrolPathInfo" extra the form is filled from it and its
 * points are fetched. Without one a new path owned by the current user is started. Points are
 * chosen in SelectPatrolpointActivity (request 9) and the category in TypeActivity (request 10).
 * Points can then be reordered or removed in place. The submit menu validates the form and calls
 * savePatrolPath, which posts the whole path as JSON.
 */
package com.talravia.safety.ui.znxc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PatrolPathInfo;
import com.talravia.safety.bean.PatrolPointInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.recycleview.ListDividerDecoration;
import com.talravia.safety.ui.TypeActivity;
import com.talravia.safety.widget.SwitchButton;

import app.adapter.PatrolPointEditAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class XlModifyActivity extends BaseActivity {
    EditText nameEdit;
    TextView categoryView;
    SwitchButton checkSwitch;
    private RecyclerView recyclerView;
    private PatrolPointEditAdapter adapter;
    private PatrolPathInfo pathInfo;
    private ProgressDialog progressDialog = null;
    private List<PatrolPointInfo> points = new ArrayList<>();
    /**
     * Selected category id. Empty means none chosen and blocks submit.
     */
    String categoryId = "";

    /**
     * Loads the existing points of the path being edited, replacing the list. Non-"1" codes and
     * failures leave it empty, and a parse error also shows a toast.
     */
    @SuppressLint("HandlerLeak")
    private void loadPoints() {
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<PatrolPointInfo> newPoints = new ArrayList<>();
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if (map.get("code").equals("1"))
                            newPoints = JsonUtil.parseList(map.get("data"), PatrolPointInfo.class);
                    }catch (Exception e){
                        Toast.makeText(XlModifyActivity.this,"操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xl_modify;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("巡查线路详情");
        rightMenu.setText("提交");
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, visibility and user are written into pathInfo before validation, so they
                // are set even when submit stops on an error.
                pathInfo.setNAME(nameEdit.getText().toString().trim());
                pathInfo.setIsVisible(checkSwitch.isChecked()?"1":"0");
                pathInfo.setUSERID(AppPrefs.getCurrentUser().getId());
                // Checks run in order: name, then category, then at least one point. The first
                // failure shows a toast and stops.
                if(pathInfo.getNAME().equals("")){
                    showToast("请输入线路名称！");
                    return;
                }
                if(categoryId.equals("")){
                    showToast("请选择巡查类别！");
                    return;
                }
                if(points.size() == 0){
                    showToast("请添加巡查线路点信息！");
                    return;
                }
                pathInfo.setPathpoint(points);
                savePatrolPath();
            }
        });

        nameEdit = (EditText)findViewById(R.id.tv_rwmc);
        checkSwitch = (SwitchButton)findViewById(R.id.cb_check);
        categoryView = (TextView)findViewById(R.id.tv_xclb);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListDividerDecoration(this,LinearLayoutManager.VERTICAL));

        adapter = new PatrolPointEditAdapter(points, this);
        // Each row's tag holds its index. Down swaps a point with the next one, and the last row
        // is left as is. Example with three points: down on index 1 swaps indexes 1 and 2.
        adapter.setDownClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer)v.getTag();
                if(position == points.size() - 1)
                    return;
                Collections.swap(points,position,position + 1);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setUpClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer)v.getTag();
                if(position == 0)
                    return;
                Collections.swap(points,position,position - 1);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer)v.getTag();
                // Tags past the end of the list are ignored before removal.
                if(position > points.size() - 1)
                    return;
                points.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

        // Read after the adapter exists, because loadPoints fills the adapter's list.
        pathInfo = (PatrolPathInfo)getIntent().getSerializableExtra("PatrolPathInfo");
        if(pathInfo == null){
            pathInfo = new PatrolPathInfo();
            pathInfo.setUSERID(AppPrefs.getCurrentUser().getId());
        }else{
            nameEdit.setText(pathInfo.getNAME());
            if(pathInfo.getIsVisible().equals("1")){
                checkSwitch.setChecked(true);
            }else{
                checkSwitch.setChecked(false);
            }
            categoryView.setText(pathInfo.getInspectionCategoryCN());
            // Carries over the saved category so that an unchanged edit passes the category check.
            categoryId = pathInfo.getInspectionCategory();
            loadPoints();
        }
    }

    /**
     * Opens the category chooser with TYPE "5". Its result arrives in onActivityResult under
     * request 10.
     */
    public void selecttype(View v) {
        Intent intent = new Intent(XlModifyActivity.this, TypeActivity.class);
        intent.putExtra("TYPE", "5");
        startActivityForResult(intent, 10);
    }

    /**
     * Opens the point chooser. Its result (request 9) replaces the whole current point list.
     */
    public void addtime(View v) {
        Intent intent = new Intent(XlModifyActivity.this, SelectPatrolpointActivity.class);
        startActivityForResult(intent, 9);
    }

    /**
     * Saves the path: an empty or null ID selects the add action, any other ID the edit action.
     * Before serializing, it sets each point's IN to its list index, so the on-screen order
     * becomes the saved order (first point 0, second 1, and so on). It also copies categoryId and
     * the points into pathInfo. Success shows the server's msg and closes the screen. The dialog
     * is dismissed on every outcome.
     */
    @SuppressLint("HandlerLeak")
    public void savePatrolPath() {
        showProgress(true);
        @SuppressLint("HandlerLeak") final Handler handler1 = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1 && msg.obj != null){
                    try{
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        if(map.get("code").equals("1")){
                            Toast.makeText(XlModifyActivity.this,map.get("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(XlModifyActivity.this,map.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(XlModifyActivity.this,"操作失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                showProgress(false);
            }};

        RequestParams.Builder params = new RequestParams.Builder();
        if(pathInfo.getID() == null || pathInfo.getID().equals(""))
            params.put("action", "addPatrolPath");
        else
            params.put("action", "ediPatrolPath");
        for(int i = 0; i < points.size(); i++){
            points.get(i).setIN(i);
        }
        pathInfo.setInspectionCategory(categoryId);
        pathInfo.setPathpoint(points);
        params.put("data", JsonUtil.toJson(pathInfo));
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler1);
    }

    /**
     * Shows or dismisses the shared progress dialog created in afterViewsInit.
     */
    void showProgress(Boolean show){
        if(show)
            progressDialog.show();
        else
            progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9 returns the selected points under "SELECT". They replace the current list
        // rather than being appended.
        if (requestCode == 9 && resultCode == RESULT_OK){
            List<PatrolPointInfo> newPoints = (List<PatrolPointInfo>) data.getSerializableExtra("SELECT");
            points.clear();points.addAll(newPoints);adapter.notifyDataSetChanged();
        }
        // Request 10 returns the chosen category's id, kept for submit, and its name, shown in the
        // category view.
        if(requestCode == 10 && resultCode == RESULT_OK){
            categoryId = data.getStringExtra("SELECT_ID");
            categoryView.setText(data.getStringExtra("SELECT_NAME"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
