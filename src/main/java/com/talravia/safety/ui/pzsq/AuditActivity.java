/*
 * Shows one photo application for review and lets the reviewer approve or reject it. The AuditInfo
 * passed in the intent is bound to the views first. loadAuditInfo then fetches the full record and
 * its pictures from UserHandler.ashx and binds the views again. A record whose STATER is not "0"
 * becomes read-only and shows its pictures in a grid. Both network calls share one progress
 * dialog, which each reply handler dismisses, and submitAudit closes the screen once the server
 * accepts the decision.
 */
package com.talravia.safety.ui.pzsq;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.AuditInfo;
import com.talravia.safety.bean.PicInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.lookimg.ImagePreviewActivity;

import app.adapter.PicAdapter;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list shared with picAdapter; it is only appended to after the server reply, so the
     * adapter must be notified after each change.
     */
    List<PicInfo> picList = new ArrayList<>();
    PicAdapter picAdapter;
    /**
     * Starts as the intent extra and is replaced by the server's baseinfo copy; its ID is sent by
     * both requests, so it must be set before either runs.
     */
    AuditInfo auditInfo;
    TextView userInfoView;
    TextView beginTimeView;
    TextView endTimeView;
    EditText reasonEdit;
    EditText auditEdit;
    Button okButton;
    Button cancelButton;
    View pictureLayout;
    RecyclerView pictureRecycler;
    TextView statusView;

    private ProgressDialog progressDialog = null; // 进度提示框

    /**
     * Requests the full application by ID, then rebinds the views and fills the picture grid from
     * the reply.
     */
    private void loadAuditInfo() {
        showProgress(true);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A message with what 1 and a non-null body is treated as a completed request;
                // anything else shows the network-error toast.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                        int code = jsonObject.getIntValue("code");
                        if (code == 1) {
                            // The reply carries the record under baseinfo and the picture list
                            // under picinfo.
                            AuditInfo auditInfo = JsonUtil.parseObject(jsonObject.getString("baseinfo"), AuditInfo.class);
                            List<PicInfo> tmpList = JsonUtil.parseList(jsonObject.getString("picinfo"), PicInfo.class);
                            if (auditInfo != null) {
                                AuditActivity.this.auditInfo = auditInfo;
                                bindAuditInfo();
                            }
                            // Pictures appear only for a record whose state is not "0", matching
                            // the read-only mode set in bindAuditInfo.
                            if (tmpList.size() > 0 && !auditInfo.getSTATER().equals("0")) {
                                picList.addAll(tmpList);
                                pictureLayout.setVisibility(View.VISIBLE);
                            }
                            picAdapter.notifyDataSetChanged();
                        } else {
                            String msgStr = jsonObject.getString("msg");
                            Toast.makeText(AuditActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing field lands here and gets the same
                        // network-error toast as a failed request.
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
                // Reached on every path, so the dialog opened at the start of the method is always
                // closed.
                showProgress(false);
            }
        };
        FormBody jsonMap = new FormBody.Builder()
                .add("action", "getoneapplication")
                .add("ID", auditInfo.getID())
                .build();
        HttpUtil.postWithHandler("UserHandler.ashx", jsonMap, handler);
    }

    //提交审核结果
    private void submitAudit(final String reason, final String state) {
        // The dialog is not cancelable, so it blocks further taps until the handler dismisses it.
        showProgress(true);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        // A reply without a code entry throws here and is reported as a network
                        // error.
                        if (resultMap.get("code").equals("1")) {
                            Toast.makeText(AuditActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                            showToast("审核完成！");
                            // Closing only on success leaves the form open for another try after a
                            // refused submission.
                            AuditActivity.this.finish();
                        } else {
                            Toast.makeText(AuditActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(false);
            }
        };

        // userid is the signed-in reviewer, while usercode is the applicant's code taken from the
        // record.
        FormBody jsonMap = new FormBody.Builder()
                .add("action", "auditapplication")
                .add("ID", auditInfo.getID())
                .add("userid", AppPrefs.getCurrentUser().getId())
                .add("usercode", auditInfo.getAppUserCode())
                .add("reason", reason)
                .add("stater", state)
                .build();
        HttpUtil.postWithHandler("UserHandler.ashx", jsonMap, handler);
    }

    /**
     * Fills the views from auditInfo; it runs twice, first with the intent data and then with the
     * server copy.
     */
    private void bindAuditInfo() {
        userInfoView.setText(auditInfo.getAppNAME() + " [" + auditInfo.getAppDeptName() + "]");
        beginTimeView.setText(auditInfo.getApplicationBegTime());
        endTimeView.setText(auditInfo.getApplicationEndTime());
        reasonEdit.setText(auditInfo.getApplicationReason());
        // For any state other than "0", the stored decision text is shown, the comment box is
        // locked and both buttons are hidden, so no second decision can be sent.
        if (!auditInfo.getSTATER().equals("0")) {
            auditEdit.setText(auditInfo.getToExamineNotReason());
            auditEdit.setEnabled(false);
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            statusView.setText(auditInfo.getSTATERCN());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("审核拍照申请");
        rightMenu.setVisibility(View.GONE);
        // Without this extra there is nothing to show or request, so the screen closes before any
        // view is looked up.
        auditInfo = (AuditInfo) getIntent().getSerializableExtra("AuditInfo");
        if (auditInfo == null) {
            finish();
        } else {
            okButton = (Button) findViewById(R.id.btn_ok);
            okButton.setOnClickListener(this);
            cancelButton = findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(this);
            userInfoView = findViewById(R.id.tv_userinfo);
            statusView = findViewById(R.id.tv_stater);
            beginTimeView = findViewById(R.id.et_begin);
            endTimeView = findViewById(R.id.et_end);
            reasonEdit = findViewById(R.id.et_description);
            auditEdit = findViewById(R.id.et_audit);
            pictureLayout = findViewById(R.id.ll_pstp);
            pictureRecycler = findViewById(R.id.recyclerView);
            // Created before bindAuditInfo and loadAuditInfo run, because showProgress uses it
            // with no null check.
            progressDialog = new ProgressDialog(this); // 初始化进度提示框
            progressDialog.setMessage("处理中，请稍后...");
            progressDialog.setCancelable(false);
            pictureLayout.setVisibility(View.GONE);
            // Four pictures per row.
            LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置为垂直布局，这也是默认的
            pictureRecycler.setLayoutManager(layoutManager);
            pictureRecycler.setHasFixedSize(true);
            pictureRecycler.setItemAnimator(new DefaultItemAnimator());
            picAdapter = new PicAdapter(picList, this);
            picAdapter.setItemClickListener(new PicAdapter.PicItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // The preview gets every path in picList order plus the tapped position, so it
                    // opens on that picture and can page through the rest.
                    ArrayList<String> imgList=new ArrayList<>();
                    for(PicInfo node:picList){
                        imgList.add(node.getPICPATH());
                    }
                    Intent intent=new Intent(AuditActivity.this,ImagePreviewActivity.class);
                    intent.putStringArrayListExtra("IMGLIST",imgList);
                    intent.putExtra("SELECTITEM",pos);
                    AuditActivity.this.startActivity(intent);
                }
            });
            pictureRecycler.setAdapter(picAdapter);
            bindAuditInfo();
            loadAuditInfo();
        }
    }

    void showProgress(Boolean flag) {
        if (flag) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // btn_ok sends stater "1" and btn_cancel sends "2", each with the trimmed comment text as
        // the reason (empty if nothing was typed); clicks from any other view return without a
        // request.
        String action = "";
        String reason = auditEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_ok: {
                action = "1";
                break;
            }
            case R.id.btn_cancel: {
                action = "2";
                break;
            }
            default:
                return;
        }
        submitAudit(reason, action);
    }
}
