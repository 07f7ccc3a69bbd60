/*
 * Shows one hazard record passed in as a serialized AqyhInfo extra, read-only. It fills text
 * fields and thumbnails from it and opens full images in PhotoActivity on tap. Views are looked up
 * first, then click listeners are attached, then the record is read. The listeners read aqyhInfo
 * only when tapped, so they work even though they are attached before it is set. The handling
 * section and the rejection section are shown or hidden according to the record's state flags.
 */
package com.talravia.safety.ui.yhxg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.safety.bean.AqyhInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.photoview.PhotoActivity;

import app.util.AppPrefs;
import app.util.ImageLoader;

public class AqyhDetailActivity extends BaseActivity {
    ImageView ivImage;
    TextView tvState;
    TextView tvType;
    TextView tvName;
    TextView tvDept;
    TextView tvLevel;
    TextView tvLocation;
    TextView tvDesc;
    TextView tvDate;
    TextView tvHandleMeasure;
    TextView tvHandleStatus;
    ImageView ivHandle;
    View llHandle;
    TextView tvHandler;
    TextView tvHandleDept;
    TextView tvHandleTime;
    TextView tvFinishTime;
    /**
     * Preview of the rejection picture; its section llNotOk is shown only when NOTOK is "1".
     */
    ImageView ivNotOk;
    View llNotOk;
    TextView tvNotOkContent;
    private ProgressDialog progressDialog = null;
    private AqyhInfo aqyhInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqyh_detail;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("隐患详情");
        rightMenu.setVisibility(View.GONE);
        initViews();
        setListeners();
        // fillData must run after initViews because it writes to the view fields that initViews
        // assigns.
        fillData();
    }

    private void setListeners() {
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap opens the full hazard picture, while fillData loads the smaller
                // thumbnail URL into the same view.
                startActivity(new Intent(AqyhDetailActivity.this, PhotoActivity.class).putExtra("IMGURL", aqyhInfo.getHIDDENDANGERPIC()));
            }
        });
        ivHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty handling picture, or one equal to the bare AppPrefs.baseUrl, is treated
                // as no picture, so the tap does nothing.
                if(!aqyhInfo.getHANDLEPIC().equals("")&&!aqyhInfo.getHANDLEPIC().equals(AppPrefs.baseUrl)){
                    startActivity(new Intent(AqyhDetailActivity.this, PhotoActivity.class).putExtra("IMGURL", aqyhInfo.getHANDLEPIC()));
                }
            }
        });
        ivNotOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!aqyhInfo.getNOTOKPIC().equals("")&&!aqyhInfo.getNOTOKPIC().equals(AppPrefs.baseUrl)){
                    startActivity(new Intent(AqyhDetailActivity.this, PhotoActivity.class).putExtra("IMGURL", aqyhInfo.getNOTOKPIC()));
                }
            }
        });
    }

    private void fillData() {
        // The activity finishes with a toast if the extra is missing, so no later code runs with a
        // null record.
        aqyhInfo = (AqyhInfo) getIntent().getSerializableExtra("AqyhInfo");
        if (aqyhInfo == null) {
            Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        tvState.setText(aqyhInfo.getSTATERCN());
        tvType.setText(aqyhInfo.getHiddenTypeCN());
        tvName.setText(aqyhInfo.getNAME());
        tvDept.setText(aqyhInfo.getDEPTNAME());
        tvLevel.setText(aqyhInfo.getHiddenDangerFCN());
        tvLocation.setText(aqyhInfo.getHIDDENDANGERL());
        tvDesc.setText(aqyhInfo.getHIDDENDANGERMS());
        tvDate.setText(aqyhInfo.getREPTDATE());
        tvHandleMeasure.setText(aqyhInfo.getHANDLEJZ());
        tvHandleStatus.setText(aqyhInfo.getHANDLEQK());
        tvHandler.setText(aqyhInfo.getHANDLENAME());
        tvHandleDept.setText(aqyhInfo.getHANDLEORGNAME());
        tvHandleTime.setText(aqyhInfo.getHandleDatetime());
        tvFinishTime.setText(aqyhInfo.getJADatetime());

        ImageLoader.loadUrlImage(this, aqyhInfo.getThumbnail(), ivImage);
        // State "1" hides the whole handling section; any other state shows it.
        if (aqyhInfo.getSTATER().equals("1")) {
            llHandle.setVisibility(View.GONE);
        } else {
            llHandle.setVisibility(View.VISIBLE);
            // The same empty or base-URL check as the click handler decides whether to load the
            // handling picture or hide its ll_val row instead.
            if(!aqyhInfo.getHANDLEPIC().equals("")&&!aqyhInfo.getHANDLEPIC().equals(AppPrefs.baseUrl)){
                ImageLoader.loadUrlImage(this, aqyhInfo.getHANDLEPIC(), ivHandle);
            }
            else{
                findViewById(R.id.ll_val).setVisibility(View.GONE);
            }
        }
        // The rejection section is shown only when NOTOK is exactly "1", and then its text and
        // picture are filled in.
        if (aqyhInfo.getNOTOK().equals("1")) {
            llNotOk.setVisibility(View.VISIBLE);
            tvNotOkContent.setText(aqyhInfo.getNOTOKCONTENT());
            ImageLoader.loadUrlImage(this, aqyhInfo.getNOTOKPIC(), ivNotOk);
        } else {
            llNotOk.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        ScrollView rootLayout = findViewById(R.id.scrollView);
        ivImage = findViewById(R.id.iv_img);
        ivHandle = findViewById(R.id.img_val);
        ivNotOk = findViewById(R.id.iv_bh_img);
        tvState = findViewById(R.id.tv_state);
        tvType = findViewById(R.id.tv_type);
        tvName = findViewById(R.id.tv_name);
        tvDept = findViewById(R.id.tv_bm);
        tvLevel = findViewById(R.id.tv_ld);
        tvLocation = findViewById(R.id.tv_lc);
        tvDesc = findViewById(R.id.tv_dec);
        tvDate = findViewById(R.id.tv_date);
        tvHandleMeasure = findViewById(R.id.et_cljz);
        tvHandleStatus = findViewById(R.id.et_clqk);
        tvHandler = findViewById(R.id.tv_clr);
        tvHandleDept = findViewById(R.id.tv_clbm);
        tvHandleTime = findViewById(R.id.tv_clsj);
        tvFinishTime = findViewById(R.id.tv_jasj);
        tvNotOkContent = findViewById(R.id.tv_bhnr);
        llHandle = findViewById(R.id.ll_cl);
        llNotOk = findViewById(R.id.ll_bh);

        // The dialog is created here, but nothing in this activity shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }



}
