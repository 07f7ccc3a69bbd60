/*
 * Read-only detail screen for one request passed as the "WplqInfo" extra. initViews copies each of
 * the record's fields into its own text view. Applicant, confirmer and return confirmer are each
 * shown as name, code and department joined by slashes. With no record the screen finishes at
 * once, and the title always reads as borrow details whatever the record's Type.
 */
package com.talravia.safety.ui.wplq;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.wplq.WplqInfo;
import com.talravia.safety.common.BaseActivity;

import app.util.FileUtil;

import java.io.File;

public class WpjyDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView userText;
    TextView timeText;
    TextView goodsText;
    TextView phoneText;
    TextView numText;
    TextView stateText;

    TextView confirmText;
    TextView confirmTimeText;
    TextView returnTimeText;
    TextView returnConfirmText;

    WplqInfo wplqInfo;
    /**
     * Never reassigned in this class, so it stays 1 whenever it is sent.
     */
    int flag = 1;

    private ProgressDialog progressDialog = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wpjy_detail;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("物品借用详情");

        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result updates only the shown name; the returned id is held in a local and kept
        // nowhere.
        if (requestCode==10 && resultCode==RESULT_OK){
            String selectName = data.getStringExtra("SELECT_NAME");
            String goodsId = data.getStringExtra("SELECT_ID");
            String freeFiled5 = data.getStringExtra("FREEFIELD5");

            goodsText.setText(selectName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_goods:
                if (wplqInfo==null){
                    Intent goods = new Intent(WpjyDetailActivity.this, WpListActivity.class);
                    // FLAG goes out here as a String, not as an int.
                    goods.putExtra("FLAG", String.valueOf(flag));
                    startActivityForResult(goods, 10);
                }
                break;
        }
    }

    private void initViews(){
        rightMenu.setOnClickListener(this);

        userText = (TextView) findViewById(R.id.tv_user);
        timeText = (TextView) findViewById(R.id.tv_time);
        goodsText = (TextView) findViewById(R.id.tv_goods);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        numText = (TextView) findViewById(R.id.tv_num);
        stateText = (TextView) findViewById(R.id.tv_stater);

        confirmText = (TextView) findViewById(R.id.tv_qrr);
        confirmTimeText = (TextView) findViewById(R.id.tv_qrsj);
        returnTimeText = (TextView) findViewById(R.id.tv_ghsj);
        returnConfirmText = (TextView) findViewById(R.id.tv_ghqrr);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中，请稍后...");
        progressDialog.setCancelable(false);

        wplqInfo = (WplqInfo) this.getIntent().getSerializableExtra("WplqInfo");
        if (wplqInfo!=null){
            // String concatenation turns a null part into the text "null", so a missing field
            // shows as for example "null/code/dept".
            userText.setText(wplqInfo.getBorrowUNAME()+"/"+wplqInfo.getBorrowUserGH()+"/"+wplqInfo.getBorrowUDEPTNAME());
            timeText.setText(wplqInfo.getBorrowApplicationTime());
            goodsText.setText(wplqInfo.getName());
            phoneText.setText(wplqInfo.getIphoneNo());
            numText.setText(wplqInfo.getBroorowNO());
            stateText.setText(wplqInfo.getStaterCN());
            confirmText.setText(wplqInfo.getMNAME()+"/"+wplqInfo.getMCODE()+"/"+wplqInfo.getMDeptName());
            confirmTimeText.setText(wplqInfo.getManegerOKTime());
            returnTimeText.setText(wplqInfo.getBackManegerOKTime());
            returnConfirmText.setText(wplqInfo.getBMNAME()+"/"+wplqInfo.getBMCODE()+"/"+wplqInfo.getBMDEPTNAME());
        }else {
            // Finishing here does not stop afterViewsInit; the screen closes after the current
            // lifecycle step.
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same cleanup as the form screen: the app's external DCIM files directory is deleted on
        // each destroy.
        FileUtil.deleteFile(
                new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()));
    }
}
