/*
 * Shows one hazard record from the "AqyhInfo" extra. It fills the text fields, loads up to three
 * images, and shows or hides the handling, closing and rejection sections according to the
 * record's status code and not-OK flag. Tapping an image opens PhotoActivity with that image's
 * URL, though the handling and rejection images open only when their URL is neither empty nor just
 * AppPrefs.baseUrl. An AuditPresenter reports keyboard changes so that the scroll view can jump to
 * its bottom. afterViewsInit wires the views and listeners before fillData sets aqyhInfo, and the
 * listeners read aqyhInfo only when clicked.
 */
package com.talravia.safety.ui.yhxg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.safety.bean.AqyhInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.photoview.PhotoActivity;

import app.presenter.AuditPresenter;

import app.util.AppPrefs;
import app.util.ImageLoader;

public class BmyhDetailActivity extends BaseActivity implements AuditPresenter.AuditView {

    ScrollView scrollView;

    ImageView thumbnailImage;
    ImageView handlePicImage;
    ImageView notOkPicImage;

    TextView stateText;
    TextView typeText;
    TextView nameText;
    TextView deptText;
    TextView sourceText;
    TextView levelText;
    TextView descText;
    TextView dateText;
    /**
     * Filled with the record's handling measures and status; nothing in this screen reads their
     * text back.
     */
    EditText handleMeasureEdit;
    EditText handleStatusEdit;
    TextView handlerText;
    TextView handlerDeptText;
    TextView handleTimeText;
    TextView closeTimeText;
    TextView notOkText;

    View handleLayout;
    View handleStatusLayout;
    View handleTimeLayout;
    View closeTimeLayout;
    View notOkLayout;

    private AqyhInfo aqyhInfo;
    private ProgressDialog progressDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bmyh_detail;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("隐患详情");
        rightMenu.setVisibility(View.GONE);

        // Stops the keyboard from opening on its own when the screen opens with editable fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//隐藏键盘

        // The presenter calls onKeyboardChanged on this activity whenever the keyboard is shown or
        // hidden.
        keyboardHelper = new AuditPresenter(this);//初始化键盘监听帮助类
        keyboardHelper.setListener(this);//设置键盘监听

        findViews();
        setListeners();
        fillData();
    }

    private AuditPresenter keyboardHelper;

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        System.out.println("onKeyboardChange() called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        //键盘弹出时滚动至底部
        if (keyboardHeight > 0) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    private void findViews() {
        scrollView = findViewById(R.id.scrollView);

        thumbnailImage = findViewById(R.id.iv_img);
        handlePicImage = findViewById(R.id.iv_val);
        notOkPicImage = findViewById(R.id.iv_bh_img);

        stateText = findViewById(R.id.tv_state);
        typeText = findViewById(R.id.tv_type);
        nameText = findViewById(R.id.tv_name);
        deptText = findViewById(R.id.tv_bm);
        sourceText = findViewById(R.id.tv_ld);
        levelText = findViewById(R.id.tv_lc);
        descText = findViewById(R.id.tv_dec);
        dateText = findViewById(R.id.tv_date);

        handleMeasureEdit = findViewById(R.id.et_cljz);
        handleStatusEdit = findViewById(R.id.et_clqk);

        handlerText = findViewById(R.id.tv_clr);
        handlerDeptText = findViewById(R.id.tv_clbm);
        handleTimeText = findViewById(R.id.tv_clsj);
        closeTimeText = findViewById(R.id.tv_jasj);

        notOkText = findViewById(R.id.tv_bhnr);

        handleLayout = findViewById(R.id.ll_cl);
        handleStatusLayout = findViewById(R.id.ll_clqk);
        handleTimeLayout = findViewById(R.id.ll_clsj);
        closeTimeLayout = findViewById(R.id.ll_jasj);
        notOkLayout = findViewById(R.id.ll_bh);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
    }

    private void setListeners() {
        thumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full hazard picture (HIDDENDANGERPIC), not the thumbnail URL loaded
                // into this view.
                startActivity(new Intent(BmyhDetailActivity.this, PhotoActivity.class).putExtra("IMGURL", aqyhInfo.getHIDDENDANGERPIC()));
            }
        });

        handlePicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A URL that equals AppPrefs.baseUrl alone is treated the same as an empty one, so
                // no viewer is opened.
                if (!aqyhInfo.getHANDLEPIC().equals("") && !aqyhInfo.getHANDLEPIC().equals(AppPrefs.baseUrl))
                    startActivity(new Intent(BmyhDetailActivity.this, PhotoActivity.class).putExtra("IMGURL", aqyhInfo.getHANDLEPIC()));
            }
        });

        notOkPicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!aqyhInfo.getNOTOKPIC().equals("") && !aqyhInfo.getNOTOKPIC().equals(AppPrefs.baseUrl))
                    startActivity(new Intent(BmyhDetailActivity.this, PhotoActivity.class).putExtra("IMGURL", aqyhInfo.getNOTOKPIC()));
            }
        });
    }

    private void fillData() {
        try {
            // If the extra is missing, finish() is called, but the listeners set earlier stay
            // attached until the screen closes.
            aqyhInfo = (AqyhInfo) getIntent().getSerializableExtra("AqyhInfo");

            if (aqyhInfo == null) {
                Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                finish();
            } else {

                stateText.setText(aqyhInfo.getSTATERCN());
                typeText.setText(aqyhInfo.getHiddenTypeCN());
                nameText.setText(aqyhInfo.getNAME());
                deptText.setText(aqyhInfo.getDEPTNAME());
                sourceText.setText(aqyhInfo.getHiddenDangerFCN());
                levelText.setText(aqyhInfo.getHIDDENDANGERL());
                descText.setText(aqyhInfo.getHIDDENDANGERMS());
                dateText.setText(aqyhInfo.getREPTDATE());

                handleMeasureEdit.setText(aqyhInfo.getHANDLEJZ());
                handleStatusEdit.setText(aqyhInfo.getHANDLEQK());
                handlerText.setText(aqyhInfo.getHANDLENAME());
                handlerDeptText.setText(aqyhInfo.getHANDLEORGNAME());
                handleTimeText.setText(aqyhInfo.getHandleDatetime());
                closeTimeText.setText(aqyhInfo.getJADatetime());

                //加载隐患缩略图
                ImageLoader.loadUrlImage(this, aqyhInfo.getThumbnail(), thumbnailImage);
                // The handling picture is loaded only under the same non-empty, not-just-base-URL
                // rule used by its click listener.
                if (!aqyhInfo.getHANDLEPIC().equals("") && !aqyhInfo.getHANDLEPIC().equals(AppPrefs.baseUrl))
                    ImageLoader.loadUrlImage(this, aqyhInfo.getHANDLEPIC(), handlePicImage);

                //根据各阶段，是否显示数据
                if (aqyhInfo.getSTATER().equals("1")) {
                    handleLayout.setVisibility(View.GONE);
                    handleStatusLayout.setVisibility(View.GONE);
                } else if (aqyhInfo.getSTATER().equals("2")) {
                    handleStatusLayout.setVisibility(View.GONE);
                } else if (aqyhInfo.getSTATER().equals("3")) {
                    handleLayout.setVisibility(View.GONE);
                    handleStatusLayout.setVisibility(View.GONE);
                } else if (aqyhInfo.getSTATER().equals("4")) {
                    handleLayout.setVisibility(View.VISIBLE);
                    handleStatusLayout.setVisibility(View.VISIBLE);
                    handleTimeLayout.setVisibility(View.VISIBLE);
                    closeTimeLayout.setVisibility(View.VISIBLE);
                } else if (aqyhInfo.getSTATER().equals("5")) {
                    handleLayout.setVisibility(View.VISIBLE);
                    handleStatusLayout.setVisibility(View.VISIBLE);
                    handleTimeLayout.setVisibility(View.VISIBLE);
                }

                //根据是否不合格信息，显示该部分信息
                if (aqyhInfo.getNOTOK().equals("1")) {
                    notOkLayout.setVisibility(View.VISIBLE);
                    notOkText.setText(aqyhInfo.getNOTOKCONTENT());
                    ImageLoader.loadUrlImage(this, aqyhInfo.getNOTOKPIC(), notOkPicImage);
                } else {
                    notOkLayout.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            // An exception here, such as a null field reached by equals, stops the filling, and
            // the fields already set keep their values.
            e.printStackTrace();
        }

    }

}
