/*
 * Shows one circulation record passed in the "WplzInfo" extra and loads its detail rows.
 * afterViewsInit fills the header fields from the record, shows a non-cancelable progress dialog
 * and posts the record's ID to "UserHandler.ashx". The handler appends the returned rows to
 * details and redraws. When the reply fails or holds no rows, it shows a toast and closes the
 * screen instead. Leaving the screen deletes the app's external DCIM files directory.
 */
package com.talravia.safety.ui.wplz;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.WplzDetail;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.common.BaseActivity;

import app.adapter.WplzDetailAdapter;
import app.util.FileUtil;
import app.util.HttpUtil;
import app.util.JsonUtil;

import http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WplzInfoActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;

    EditText taskNoEdit;
    TextView beginTimeText;
    TextView starPointText;
    TextView endPointText;
    EditText goodsInfoEdit;

    private WplzDetailAdapter adapter;
    private List<WplzDetail> details = new ArrayList<>();

    private ProgressDialog progressDialog = null;

    WplzInfo info;

    private void loadDetail() {
        showProgress(true);
        // The handler uses adapter, which afterViewsInit assigns only after calling loadDetail.
        // Messages sent to a Handler run from its looper's queue, after afterViewsInit has
        // returned.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Three outcomes close the screen: a reply whose what is not 1, a "data" array
                // that is missing or empty, and any exception while parsing.
                if (msg.what == 1 && msg.obj != null)
                    try {
                        System.out.println("详情：" + msg.obj.toString());
                        JSONObject obj = JSON.parseObject(msg.obj.toString());
                        JSONArray data = obj.getJSONArray("data");
                        if (data != null && data.size() > 0) {
                            List<WplzDetail> results = JsonUtil.parseList(obj.getString("data"), WplzDetail.class);
                            details.addAll(results);
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            showToast("加载数据失败，请稍后重试！");
                            finish();
                        }
                    } catch (Exception e) {
                        showToast("加载数据失败，请稍后重试！");
                        finish();
                    }
                else {
                    showToast("网络开小差了，请稍候重试！");
                    finish();
                }
                // Reached on every path, since exceptions are caught above, so the dialog is
                // always dismissed.
                showProgress(false);
            }
        };
        RequestParams request = new RequestParams();
        request.put("action", "newseachGoodsCirculationdetail");
        request.put("id", info.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", request.build(), handler);
    }

    /**
     * progressDialog is null until afterViewsInit creates it, so this must not be called earlier.
     */
    private void showProgress(Boolean show) {
        if (show)
            progressDialog.show();
        else
            progressDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wplz_info;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("物品流转");
        rightMenu.setText("提交");
        rightMenu.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        rightMenu.setOnClickListener(this);

        taskNoEdit = findViewById(R.id.et_begin);
        beginTimeText = findViewById(R.id.et_end);
        beginTimeText.setOnClickListener(this);
        starPointText = findViewById(R.id.tv_star_point);
        starPointText.setOnClickListener(this);
        endPointText = findViewById(R.id.tv_end_point);
        endPointText.setOnClickListener(this);
        goodsInfoEdit = findViewById(R.id.et_content);

        // Created before loadDetail is called below, which shows it straight away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中，请稍后...");
        progressDialog.setCancelable(false);

        // finish() does not end this method, so with no record the list setup below still runs.
        info = (WplzInfo) getIntent().getSerializableExtra("WplzInfo");
        if (info != null) {
            taskNoEdit.setText(info.getTASKNO());
            beginTimeText.setText(info.getBeginDatetime());
            goodsInfoEdit.setText(info.getGOODINFO());
            starPointText.setText(info.getStarPointName());
            endPointText.setText(info.getNAME());

            loadDetail();
        }
        else
            finish();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new WplzDetailAdapter(details, this);
        adapter.setItemClickListener(position -> {
            if (position >= details.size()) {
                return;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, removing whatever files were placed in that directory.
        FileUtil.deleteFile(new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()));
    }
}
