/*
 * Creates, edits, views or cancels a photo-taking application. afterViewsInit decides the mode
 * from the intent: with no AuditInfo the screen is a blank form for a new request, and with one it
 * shows that record and reloads it with its pictures from the server. onClick opens the date
 * pickers, validates the form and routes it to submitApplication or editApplication; a confirmed
 * cancel goes to deleteApplication. Each request posts to UserHandler.ashx with its own Handler,
 * and showProgress brackets every request. The screen closes after the server replies with code 1.
 */
package com.talravia.safety.ui.pzsq;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.safety.bean.AuditInfo;
import com.talravia.safety.bean.PicInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.lookimg.ImagePreviewActivity;

import app.adapter.PicAdapter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.JsonUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null means a new application; otherwise it holds the record being viewed or edited, and its
     * STATER value decides whether fields stay editable.
     */
    AuditInfo auditInfo;
    DateTimePicker beginPicker, endPicker;
    TextView beginTimeView;
    TextView endTimeView;
    EditText reasonEdit, auditEdit;
    View picLayout;
    RecyclerView picRecycler;
    LinearLayout auditLayout;
    Button cancelButton;
    TextView titleView6;
    /**
     * Shared with picAdapter by reference, so loadApplication adds to this list and then notifies
     * the adapter instead of building a new one.
     */
    List<PicInfo> picList = new ArrayList<>();
    PicAdapter picAdapter;
    private ProgressDialog progressDialog=null;
    /**
     * The Date objects the pickers last chose or that were parsed from the record. Validation
     * compares these, while the request sends the text shown in the time views.
     */
    Date beginDate,endDate;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("拍照申请");
        rightMenu.setText("确定");
        rightMenu.setVisibility(View.VISIBLE);
        titleView6=(TextView)findViewById(R.id.tv_title);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        rightMenu.setOnClickListener(this);
        auditLayout = (LinearLayout) findViewById(R.id.ll_shyj);
        beginTimeView = (TextView) findViewById(R.id.et_begin);
        beginTimeView.setOnClickListener(this);
        endTimeView = (TextView) findViewById(R.id.et_end);
        endTimeView.setOnClickListener(this);
        reasonEdit = (EditText) findViewById(R.id.et_description);
        auditEdit = (EditText) findViewById(R.id.et_audit);
        picLayout = (View) findViewById(R.id.ll_pstp);
        picRecycler = (RecyclerView) findViewById(R.id.recyclerView);

        // A single non-cancelable dialog reused by showProgress for every request, so the user
        // cannot dismiss it while a call is running.
        this.progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中，请稍后...");
        progressDialog.setCancelable(false);

        // The picture section starts hidden and is shown only when loadApplication gets at least
        // one picture.
        picLayout.setVisibility(View.GONE);
        // Pictures appear as a vertical grid with four columns.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this,4);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        picRecycler.setLayoutManager(linearLayoutManager);
        picRecycler.setHasFixedSize(true);
        picRecycler.setItemAnimator(new DefaultItemAnimator());

        picAdapter = new PicAdapter(picList, this);
        // Tapping any thumbnail opens the preview with the paths of all pictures, plus the tapped
        // position so it starts on that image.
        picAdapter.setItemClickListener(new PicAdapter.PicItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<String> selectedItem = new ArrayList<>();
                for(PicInfo info:picList) {
                    selectedItem.add(info.getPICPATH());
                }
                startActivity(new Intent(ApplyActivity.this, ImagePreviewActivity.class)
                                .putStringArrayListExtra("IMGLIST", selectedItem)
                                .putExtra("SELECTITEM",position));
            }
        });
        picRecycler.setAdapter(picAdapter);

        //获取传递过来的对象
        auditInfo = (AuditInfo) getIntent().getSerializableExtra("AuditInfo");
        // With a record, the fields are filled from the intent object first, and loadApplication
        // may refresh them once the server replies.
        if (auditInfo != null) {
            showAuditInfo();
            loadApplication();
        }else{
            rightMenu.setText("申请");
            cancelButton.setVisibility(View.GONE);
            auditLayout.setVisibility(View.GONE);
            reasonEdit.setEnabled(true);
            // Both dates start at the current time so validation never sees null. The time views
            // stay empty, so the user still has to pick both before submitting.
            beginDate=Calendar.getInstance().getTime();
            endDate=Calendar.getInstance().getTime();
        }

        // Builds the earliest date the pickers allow. Only year, month, day, hour and minute are
        // set, so seconds and milliseconds keep the values of the moment the Calendar was created.
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, 2018);
        c1.set(Calendar.MONTH, Calendar.JANUARY);
        c1.set(Calendar.DATE, 1);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        Date lastDate = c1.getTime();

        // The same Calendar is reused for the upper bound. lastDate was already taken, so changing
        // c1 does not alter it.
        c1.set(Calendar.YEAR, 2030);
        c1.set(Calendar.MONTH, Calendar.JANUARY);
        c1.set(Calendar.DATE, 1);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        Date nextYear = c1.getTime();

        // Each picker callback updates both the Date used for validation and the formatted text
        // that is sent to the server.
        beginPicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                beginDate=date;
                beginTimeView.setText(BitmapLoader.formatDate(date));
            }
        }, lastDate, nextYear);

        endPicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                endDate=date;
                endTimeView.setText(BitmapLoader.formatDate(date));
            }
        }, lastDate, nextYear);
    }

    @Override
    public void onClick(View view) {
        DateTimePicker tb;
        Date date;
        switch (view.getId()) {
            case R.id.et_begin:
                // The time fields open only for a new application or one whose STATER is "0"; any
                // other state leaves them read-only.
                if (auditInfo != null && !auditInfo.getSTATER().equals("0")){
                    return;
                }
                tb=beginPicker;
                date=beginDate;
                break;
            case R.id.et_end:
                if (auditInfo != null && !auditInfo.getSTATER().equals("0")){
                    return;
                }
                tb=endPicker;
                date=endDate;
                break;
            case R.id.btn_cancel:
                // Cancelling asks for confirmation first. Only the positive button calls
                // deleteApplication.
                AlertDialog.Builder builder = new AlertDialog.Builder(ApplyActivity.this);
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("提示");
                builder.setMessage("您确定要取消申请吗？");
                builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteApplication();
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            // Checks run in this order: start text, end text, trimmed reason, start day not before
            // today, then start strictly before end. The first failure shows its toast and stops.
            case R.id.right_menu:
                String begTime = beginTimeView.getText().toString();
                if (begTime.equals("")) {
                    showToast("请选择开始时间！");
                    return;
                }
                String endTime=endTimeView.getText().toString();
                if (endTime.equals("")) {
                    showToast("请选择结束时间！");
                    return;
                }
                String reason = reasonEdit.getText().toString().trim();
                if (reason.equals("")) {
                    showToast("请录入申请理由！");
                    return;
                }

                // These three checks compare year, month and day of month, ignoring the time of
                // day. A start earlier today passes; a start on yesterday's date fails at the
                // third check.
                if(beginDate.getYear()<Calendar.getInstance().getTime().getYear()){
                    showToast("开始时间不能早于当前时间！");
                    return;
                }
                if(beginDate.getYear()==Calendar.getInstance().getTime().getYear() && beginDate.getMonth()<Calendar.getInstance().getTime().getMonth()){
                    showToast("开始时间不能早于当前时间！");
                    return;
                }
                if(beginDate.getYear()==Calendar.getInstance().getTime().getYear()
                        && beginDate.getMonth()==Calendar.getInstance().getTime().getMonth()
                        && beginDate.getDate()<Calendar.getInstance().getTime().getDate()){
                    showToast("开始时间不能早于当前时间！");
                    return;
                }

                // The comparison is strict, so equal start and end times fall through to the
                // "start must be earlier" toast.
                if (beginDate.getTime() < endDate.getTime()) {
                    if (auditInfo == null) {
                        // The choice between a new record and an edit follows whether auditInfo is
                        // null; both calls send the text shown in the time views.
                        submitApplication(reasonEdit.getText().toString().trim(), beginTimeView.getText().toString(), endTimeView.getText().toString());
                    } else {
                        editApplication(reasonEdit.getText().toString().trim(), beginTimeView.getText().toString(), endTimeView.getText().toString());
                    }
                    return;
                }

                showToast("开始时间必须早于结束时间！");
                return;
            default:
                return;
        }

        //弹出选时间，默认显示上次选择的时间
        tb.show(date);
    }

    /**
     * Called once with the intent's record and again after loadApplication returns a fresh one.
     * STATER "0" keeps the form editable with save and cancel buttons. Any other value makes it
     * read-only, hides both buttons and shows the review note.
     */
    private void showAuditInfo() {
        //未审核允许修改
        if (auditInfo.getSTATER().equals("0")) {
            rightMenu.setText("保存");
            cancelButton.setVisibility(View.VISIBLE);
            auditLayout.setVisibility(View.GONE);
            reasonEdit.setEnabled(true);
        } else {
            titleView6.setText("申请查看");
            rightMenu.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            auditLayout.setVisibility(View.VISIBLE);
            auditEdit.setHint("");
            auditEdit.setText(auditInfo.getToExamineNotReason());
            auditEdit.setEnabled(false);
            reasonEdit.setEnabled(false);
        }
        //加载界面信息
        beginTimeView.setText(auditInfo.getApplicationBegTime());
        endTimeView.setText(auditInfo.getApplicationEndTime());
        reasonEdit.setText(auditInfo.getApplicationReason());
        // The dates are parsed from the stored strings so that validation works on the record's
        // own times even if the user never opens a picker.
        beginDate=BitmapLoader.parseDate(auditInfo.getApplicationBegTime());
        endDate=BitmapLoader.parseDate(auditInfo.getApplicationEndTime());
    }

    /**
     * Posts "getoneapplication" with the record ID. On code 1 the reply's "baseinfo" and "picinfo"
     * strings are parsed separately. Any pictures are appended to picList and the picture section
     * is shown. A non-null base record replaces auditInfo and re-renders the form. Other codes
     * show the server's msg, and any failure shows the network toast. The progress dialog is
     * hidden on every path.
     */
    private void loadApplication() {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            String content = msg.obj.toString();
                            JSONObject obj = JSON.parseObject(content);
                            switch (obj.getIntValue("code")) {
                                case 1:
                                    AuditInfo returnObj = JsonUtil.parseObject(obj.getString("baseinfo"), AuditInfo.class);
                                    List<PicInfo> picInfos = JsonUtil.parseList(obj.getString("picinfo"), PicInfo.class);
                                    if (picInfos.size() > 0) {
                                        picList.addAll(picInfos);
                                        picLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (returnObj != null) {
                                        auditInfo = returnObj;
                                        showAuditInfo();
                                    }
                                    picAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    Toast.makeText(ApplyActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (Exception ex) {
                            showToast("网络开小差了，请稍候重试！");
                        }
                    } else {
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(false);
            }
        };
        RequestParams params = new RequestParams();
        params.add("action", "getoneapplication");
        params.add("ID", auditInfo.getID());

        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    //提交申请
    private void submitApplication(String reason, String begTime, String endTime) {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            Map<String, String> returnMap = JsonUtil.parseResultMap(msg.obj.toString());
                            if (returnMap.get("code").equals("1")) {
                                Toast.makeText(ApplyActivity.this, returnMap.get("msg"), Toast.LENGTH_SHORT).show();
                                showToast("已提交申请，等待管理人员审核！");
                                finish();
                            } else {
                                Toast.makeText(ApplyActivity.this, returnMap.get("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            showToast("网络开小差了，请稍候重试！");
                        }
                    } else {
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(false);
            }
        };
        RequestParams params = new RequestParams();
        params.add("action", "applicationphoto");
        params.add("userid", AppPrefs.getCurrentUser().getId());

        params.add("reason", reason);
        params.add("begintime", begTime);
        params.add("endtime", endTime);
        params.add("uuid", AppPrefs.getDeviceId(this));
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    //修改申请
    private void editApplication(String reason, String begTime, String endTime) {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            Map<String, String> returnMap = JsonUtil.parseResultMap(msg.obj.toString());
                            if (returnMap.get("code").equals("1")) {
                                Toast.makeText(ApplyActivity.this, returnMap.get("msg"), Toast.LENGTH_SHORT).show();
                                showToast("修改成功，等待管理人员审核！");
                                finish();
                            } else {
                                Toast.makeText(ApplyActivity.this, returnMap.get("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            showToast("网络开小差了，请稍候重试！");
                        }
                    } else {
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(false);
            }
        };
        RequestParams params = new RequestParams();
        params.add("action", "editapplication");
        params.add("ID", auditInfo.getID());

        params.add("reason", reason);
        params.add("begintime", begTime);
        params.add("endtime", endTime);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    //删除申请
    private void deleteApplication() {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            Map<String, String> returnMap = JsonUtil.parseResultMap(msg.obj.toString());
                            if (returnMap.get("code").equals("1")) {
                                Toast.makeText(ApplyActivity.this, returnMap.get("msg"), Toast.LENGTH_SHORT).show();
                                showToast("已删除！");
                                finish();
                            } else {
                                Toast.makeText(ApplyActivity.this, returnMap.get("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            showToast("网络开小差了，请稍候重试！");
                        }
                    } else {
                        showToast("网络开小差了，请稍候重试！");
                    }
                } else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(false);
            }
        };
        RequestParams params = new RequestParams();
        params.add("action", "delapplication");
        params.add("ID", auditInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * Every request calls this with true before posting and with false at the end of its handler,
     * so the dialog is closed whatever the reply.
     */
    private void showProgress(Boolean isShow){
        if(isShow){
            this.progressDialog.show();
        }else{
            this.progressDialog.dismiss();
        }
    }
}
