/*
 * Form for creating, editing or deleting one item request: Type 1 is a borrow request and Type 2
 * is a collection request. afterViewsInit reads FLAG and sets the title, then initViews wires the
 * clicks and prefills the phone field from the current user. If a WplqInfo record came with the
 * intent, initViews also fills the fields from it and shows the delete button. The submit menu
 * checks three fields, then posts to UserHandler.ashx either a new request or an edit of the
 * record. The goods id comes from the record or from WpListActivity through onActivityResult. Each
 * reply reaches a Handler that shows the server's msg and closes the screen when code is "1".
 */
package com.talravia.safety.ui.wplq;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.safety.bean.wplq.WplqInfo;
import com.talravia.safety.common.BaseActivity;

import app.util.AppPrefs;
import app.util.FileUtil;
import app.util.HttpUtil;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.io.File;
import java.util.Map;

public class WpjyActivity extends BaseActivity implements View.OnClickListener {

    TextView goodsText;
    EditText phoneEdit;
    EditText numEdit;
    Button cancelButton;

    WplqInfo wplqInfo;
    Button deleteButton;
    /**
     * Empty until a record supplies it or the picker returns SELECT_ID; it is sent as
     * BroorowGoodsID even when empty, because validation checks the goods label, not this id.
     */
    String goodsId = "";

    /**
     * 1 means borrow and 2 means collect; it is sent as the Type parameter.
     */
    int borrowFlag = 1;


    /**
     * Built in initViews, so showProgress works only after initViews has run; it is non-cancelable
     * so it stays up until a handler dismisses it.
     */
    private ProgressDialog progressDialog = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wpjy_add;
    }

    @Override
    protected void afterViewsInit() {
        // A missing FLAG extra falls back to 1, the borrow wording.
        borrowFlag = this.getIntent().getIntExtra("FLAG",1);
        if (borrowFlag==1){
            titleView.setText("物品借用");
        }else {
            titleView.setText("物品领取");
        }
        rightMenu.setText("提交");
        rightMenu.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);

        initViews();
    }

    private void initViews(){
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        deleteButton = (Button) findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);

        rightMenu.setOnClickListener(this);

        goodsText = (TextView) findViewById(R.id.tv_goods);
        goodsText.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        numEdit = (EditText) findViewById(R.id.et_num);

        // Only the value 2 switches the hints to collection wording; any other value keeps the
        // layout's own hints.
        if (borrowFlag==2){
            goodsText.setHint("请选择领取物品");
            numEdit.setHint("请录入领取数量");
        }

        phoneEdit.setText(AppPrefs.getCurrentUser().getIphone());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中，请稍后...");
        progressDialog.setCancelable(false);

        // When a record is passed, the record's own Type rather than FLAG sets the title and the
        // Type that is sent.
        wplqInfo = (WplqInfo) this.getIntent().getSerializableExtra("WplqInfo");
        if (wplqInfo!=null){
            // Any Type other than "1" maps to 2, so a record with Type "2" opened with FLAG 1
            // still ends up as a collection edit. getType() must not be null here because equals
            // is called on it.
            borrowFlag = wplqInfo.getType().equals("1") ? 1 : 2;
            if (wplqInfo.getType().equals("1")){
                titleView.setText("物品借用");
            }else {
                titleView.setText("物品领取");
            }

            // Delete is offered only when an existing record is being edited.
            deleteButton.setVisibility(View.VISIBLE);

            goodsText.setText(wplqInfo.getName());
            phoneEdit.setText(wplqInfo.getIphoneNo());
            numEdit.setText(wplqInfo.getBroorowNO());
            // Keeping the record's goods id matters because tv_goods opens no picker while a
            // record is present, so an edit always resends this goods.
            goodsId = wplqInfo.getBroorowGoodsID();
        }

    }

    private void showProgress(Boolean show) {
        if (show)
            progressDialog.show();
        else
            progressDialog.dismiss();
    }

    private void submitApplication(){
        showProgress(true);
        // Created on the calling UI thread, so handleMessage runs there. Only what 1 with a
        // non-null body is parsed; anything else, including the -1 sent below, shows the network
        // message.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                showProgress(false);
                if (msg.what==1 && msg.obj!=null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        // A reply without "code" makes get return null, and the resulting
                        // exception lands in the catch, which shows the failure text with that
                        // exception.
                        if (result.get("code").equals("1")) {
                            showToast(result.get("msg"));
                            finish();
                        }else {
                            showToast(result.get("msg"));
                        }
                    }catch (Exception e){
                        showToast("提交失败，请稍候重试！"+e.toString());
                    }
                }else {
                    showToast("网络开小差了，请稍候重试！");
                }
            }
        };

        // The form is built and posted off the UI thread, reading the EditText contents from this
        // worker thread.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try{
                    FormBody.Builder params =new FormBody.Builder();
                    params.add("action", "borrowesappl");
                    params.add("Type", String.valueOf(borrowFlag));
                    params.add("BroorowGoodsID", goodsId);
                    params.add("IphoneNo", phoneEdit.getText().toString());
                    params.add("BroorowNO", numEdit.getText().toString());

                    params.add("USERID", AppPrefs.getCurrentUser().getId());
                    params.add("USERGH", AppPrefs.getCurrentUser().getUserCode());

                    HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
                } catch (Exception e) {
                    // Only an exception raised while building or starting the post reaches this
                    // path; the -1 makes the handler show the network message and dismiss the
                    // dialog.
                    msg.what = -1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Edit path: it sends the same fields as submitApplication plus the record's ID. It needs a
     * non-null wplqInfo, which onClick guarantees by calling it only in that case.
     */
    private void updateApplication(){
        showProgress(true);
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==1 && msg.obj!=null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        if (result.get("code").equals("1")) {
                            // On success two toasts appear, the server's msg and then the fixed
                            // confirmation text.
                            Toast.makeText(WpjyActivity.this, result.get("msg"), Toast.LENGTH_SHORT).show();
                            showToast("修改成功，等待管理人员审核！");
                            finish();
                        }else {
                            Toast.makeText(WpjyActivity.this, result.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        showToast("保存失败，请稍候重试！"+e.toString());
                    }
                }else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(false);
            }
        };

        new Thread() {
            public void run() {
                Message msg = new Message();
                try{
                    FormBody.Builder params =new FormBody.Builder();
                    params.add("action", "borrowesedit");
                    params.add("ID", wplqInfo.getID());
                    params.add("Type", String.valueOf(borrowFlag));
                    params.add("BroorowGoodsID", goodsId);
                    params.add("IphoneNo", phoneEdit.getText().toString());
                    params.add("BroorowNO", numEdit.getText().toString());

                    params.add("USERID", AppPrefs.getCurrentUser().getId());
                    params.add("USERGH", AppPrefs.getCurrentUser().getUserCode());

                    HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
                } catch (Exception e) {
                    msg.what = -1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Unlike the other two requests, it builds and starts the post on the calling thread. An
     * exception here is not turned into a message for the handler.
     */
    private void deleteApplication(){
        showProgress(true);
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==1 && msg.obj!=null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        if (result.get("code").equals("1")) {
                            Toast.makeText(WpjyActivity.this, result.get("msg"), Toast.LENGTH_SHORT).show();
                            showToast("已删除！");
                            finish();
                        }else {
                            Toast.makeText(WpjyActivity.this, result.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        // Any parse or lookup failure is reported with the same text as a network
                        // failure.
                        showToast("网络开小差了，请稍候重试！");
                    }
                }else {
                    showToast("网络开小差了，请稍候重试！");
                }
                showProgress(false);
            }
        };

        FormBody.Builder params =new FormBody.Builder();
        params.add("action", "borrowesdel");

        params.add("ID", wplqInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the goods picker started from tv_goods. A result replaces both the
        // shown name and the goodsId that is later sent.
        if (requestCode==10 && resultCode==RESULT_OK){
            String selectName = data.getStringExtra("SELECT_NAME");
            goodsId = data.getStringExtra("SELECT_ID");
            String freeFiled5 = data.getStringExtra("FREEFIELD5");

            goodsText.setText(selectName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.right_menu:
                // The checks run in order and stop at the first empty field; they compare only
                // against "", so text made of spaces passes.
                if (goodsText.getText().toString().equals("")){
                    showToast("请选择要借用的物品！");
                    return;
                }
                if (phoneEdit.getText().toString().equals("")){
                    showToast("请输入联系方式！");
                    return;
                }
                if (numEdit.getText().toString().equals("")){
                    showToast("请输入要借用的物品数量！");
                    return;
                }
                // Whether a record was passed decides between creating a new request and editing
                // the existing one.
                if (wplqInfo==null){
                    submitApplication();
                }else {
                    updateApplication();
                }
                break;
            case R.id.btn_del:
                // Deletion runs only after the positive button of this confirmation dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("提示");
                builder.setMessage("您确定要删除申请吗？");
                builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {

                    deleteApplication();
                });

                builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss());
                builder.show();
                break;
            case R.id.tv_goods:
                // The picker gets borrowFlag as an int FLAG so it can list items for the current
                // type.
                if (wplqInfo==null){
                    Intent goods = new Intent(WpjyActivity.this, WpListActivity.class);
                    goods.putExtra("FLAG",borrowFlag);
                    startActivityForResult(goods, 10);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each destroy deletes the app's external DCIM files directory through FileUtil.
        FileUtil.deleteFile(
                new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()));
    }
}
