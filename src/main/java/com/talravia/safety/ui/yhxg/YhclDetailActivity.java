/*
 * Shows one hazard record that arrives in the intent as a serialized AqyhInfo, fills the detail
 * views from it, and uses the record's STATER code to choose which sections and action buttons
 * appear. Each action ends in submitHandleRequest: accepting with a promised date, reporting
 * progress, marking as needing no handling, or finishing through a second screen. That method
 * posts the record id, the current user id, a new state code and the form fields, and closes the
 * screen when the reply's code is "1". picData is filled when the photo picker returns, and every
 * later submission sends it. afterViewsInit runs initViews before initListeners and bindData,
 * because both of those use the fields initViews assigns.
 */
package com.talravia.safety.ui.yhxg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.datetimepicker.DateTimePicker;
import com.talravia.hprs.R;
import com.talravia.photopicker.PickPhotoActivity;
import com.talravia.photopicker.PickerOptions;
import com.talravia.safety.bean.AqyhInfo;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.photoview.PhotoActivity;

import app.presenter.AuditPresenter;
import app.util.ImageUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.BitmapLoader;

import http.RequestParams;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 安全隐患处理
 */
public class YhclDetailActivity extends BaseActivity implements AuditPresenter.AuditView {

    /**
     * All view fields below are assigned in initViews and stay null until afterViewsInit has
     * called it.
     */
    ScrollView scrollView;

    ImageView selectImageView;

    ImageView noOkImageView;

    ImageView hazardImageView;

    ImageView handleImageView;

    TextView stateView;

    TextView typeView;

    TextView nameView;

    TextView deptView;

    TextView dangerLevelView;

    TextView dangerLocationView;

    TextView descriptionView;

    TextView reportDateView;

    EditText handleNoteEdit;

    EditText handleStatusEdit;

    TextView handlerView;

    TextView handlerDeptView;

    TextView handleTimeView;

    TextView judgeTimeView;

    TextView noOkContentView;

    Button acceptButton;

    Button okButton;

    Button noNeedButton;

    Button finishButton;

    View menuLayout;

    View noOkLayout;

    View handleLayout;

    View handleNoteLayout;

    View handleTimeLayout;

    View judgeLayout;

    // 时间选择器
    DateTimePicker timePicker;

    /**
     * Set in bindData from the "AqyhInfo" intent extra; the click listeners and
     * submitHandleRequest read it later without checking for null.
     */
    private AqyhInfo hazardInfo;
    private AuditPresenter presenter;
    /**
     * Last bitmap loaded from the photo picker result (request code 1).
     */
    private Bitmap selectedBitmap = null;
    /**
     * Base64 text of the picked photo, sent as the pic parameter of every submission; it keeps its
     * initial empty value until a photo has been picked.
     */
    private String picData = "";
    /**
     * Created once in initViews and shown or dismissed only through showProgress.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yhcl_detail;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("隐患处理");
        rightMenu.setVisibility(View.GONE);
        // 设置软键盘的模式：SOFT_INPUT_STATE_HIDDEN 隐藏
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The presenter gets this activity both as constructor argument and as attached view.
        presenter = new AuditPresenter(this);
        presenter.attachView(this);
        // Order matters: listeners and binding dereference the view fields that initViews fills.
        initViews();
        initListeners();
        bindData();
    }

    /**
     * Submissions use different state codes depending on the path: "2" from the date picker, "5"
     * from the confirm and no-need buttons, "4" from the finish screen's result.
     */
    private void initListeners() {
        // 【1】点击图片选择器
        selectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerOptions.PickerOptionsBuilder options = new PickerOptions.PickerOptionsBuilder();
                options.setMultiMode(false);
                // Request code 1 is matched in onActivityResult; single mode means only the first
                // returned path is read there.
                PickPhotoActivity.startForResult(YhclDetailActivity.this, options.build(), 1);
            }
        });
        // 【2】提交处理结果
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured as final so the dialog's positive-button listener can pass the text
                // typed before the dialog opened.
                final String handleNote = handleNoteEdit.getText().toString();
                // Only the progress note is required; the status text may be empty and is sent as
                // is.
                if (handleNote.equals("")) {
                    Toast.makeText(YhclDetailActivity.this, "请输入处理进展信息！", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String handleStatus = handleStatusEdit.getText().toString();
                // 弹出对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(YhclDetailActivity.this);
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("您确定要上报处理信息吗？");

                builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends state "5" with the typed note and status; time, weight and
                        // integral go as empty strings, while pic carries any photo picked
                        // earlier.
                        submitHandleRequest("5", handleNote, handleStatus, "", "", "");
                    }
                });

                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });
        // 【3】点击接受整改任务(弹出整改时间选择控件)
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent here; the picker's date listener set in initViews submits, so
                // cancelling the picker leaves the record unchanged.
                timePicker.show();
            }
        });
        // 【4】点击无需处理
        noNeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(YhclDetailActivity.this);
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("您确定无需处理吗？");
                builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses fixed texts for note and status instead of the form fields, still
                        // under state "5".
                        submitHandleRequest("5", "已处理待确认", "无需处理", "", "", "");
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // 【5】点击整改完成（跳转到登记页面）
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YhclDetailActivity.this, YhdjActivity.class);
                // Request code 10 is handled in onActivityResult, where the returned SELECT_ID and
                // SELECT_NAME become WeightID and Integral of a state "4" submission.
                startActivityForResult(intent, 10);
            }
        });
        // 【6】点击隐患图片跳转到大图页面
        hazardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full HIDDENDANGERPIC url, while the small image shown in bindData
                // comes from getThumbnail.
                startActivity(new Intent(YhclDetailActivity.this, PhotoActivity.class).putExtra("IMGURL", hazardInfo.getHIDDENDANGERPIC()));
            }
        });
        // 【7】点击处理图片跳转到大图页面
        handleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as bindData uses for this image: the url must be neither empty nor
                // just AppPrefs.baseUrl, so a blank image does not open the viewer.
                if (!hazardInfo.getHANDLEPIC().equals("") && !hazardInfo.getHANDLEPIC().equals(AppPrefs.baseUrl)) {
                    startActivity(new Intent(YhclDetailActivity.this, PhotoActivity.class).putExtra("IMGURL", hazardInfo.getHANDLEPIC()));
                }
            }
        });
        // 【8】点击驳回图片跳转到大图页面
        noOkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the handle picture, this one is also checked for null before comparing.
                if (hazardInfo.getNOTOKPIC() != null && !hazardInfo.getNOTOKPIC().equals("") && !hazardInfo.getNOTOKPIC().equals(AppPrefs.baseUrl)) {
                    startActivity(new Intent(YhclDetailActivity.this, PhotoActivity.class).putExtra("IMGURL", hazardInfo.getNOTOKPIC()));
                }
            }
        });
    }

    /**
     * Any exception while binding stops the remaining steps and is only printed, so later views
     * keep their layout defaults.
     */
    private void bindData() {
        try {
            Intent intent = getIntent();
            hazardInfo = (AqyhInfo) intent.getSerializableExtra("AqyhInfo");
            // Without a record, every listener would fail on hazardInfo, so the screen closes at
            // once.
            if (hazardInfo == null) {
                Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // 绑定数据
            stateView.setText(hazardInfo.getSTATERCN());
            typeView.setText(hazardInfo.getHiddenTypeCN());
            nameView.setText(hazardInfo.getNAME());
            deptView.setText(hazardInfo.getDEPTNAME());
            dangerLevelView.setText(hazardInfo.getHiddenDangerFCN());
            dangerLocationView.setText(hazardInfo.getHIDDENDANGERL());
            descriptionView.setText(hazardInfo.getHIDDENDANGERMS());
            reportDateView.setText(hazardInfo.getREPTDATE());
            handleNoteEdit.setText(hazardInfo.getHANDLEJZ());
            handleStatusEdit.setText(hazardInfo.getHANDLEQK());
            handlerView.setText(hazardInfo.getHANDLENAME());
            handlerDeptView.setText(hazardInfo.getHANDLEORGNAME());
            handleTimeView.setText(hazardInfo.getHandleDatetime());
            judgeTimeView.setText(hazardInfo.getJADatetime());
            // 绑定图片
            if (!hazardInfo.getThumbnail().equals("") && !hazardInfo.getThumbnail().equals(AppPrefs.baseUrl)) {
                ImageLoader.loadUrlImage(this, hazardInfo.getThumbnail(), hazardImageView);
            } else {
                hazardImageView.setVisibility(View.INVISIBLE);
            }
            // 驳回信息
            if (hazardInfo.getNOTOK().equals("1")) {
                noOkLayout.setVisibility(View.VISIBLE);
                noOkContentView.setText(hazardInfo.getNOTOKCONTENT());
                ImageLoader.loadUrlImage(this,hazardInfo.getNOTOKPIC(), noOkImageView);
            } else {
                noOkLayout.setVisibility(View.GONE);
            }
            // 验收图片
            if (!hazardInfo.getHANDLEPIC().equals("") && !hazardInfo.getHANDLEPIC().equals(AppPrefs.baseUrl)) {
                ImageLoader.loadUrlImage(this, hazardInfo.getHANDLEPIC(), handleImageView);
            } else {
                // Hides the whole R.id.ll_val container rather than just the image.
                findViewById(R.id.ll_val).setVisibility(View.GONE);
            }

            // Hidden by default; only the state "2" branch shows it again, so a new photo can be
            // picked only in that state.
            selectImageView.setVisibility(View.GONE);
            // 确定当前状态
            if (hazardInfo.getSTATER().equals("1")) {// 待接收
                handleLayout.setVisibility(View.GONE);      // 【整改结果】
                handleNoteLayout.setVisibility(View.GONE);  // 【整改进展】
                noNeedButton.setVisibility(View.VISIBLE);   // 【无需处理】
                acceptButton.setVisibility(View.VISIBLE);   // 【接受整改】
                okButton.setVisibility(View.GONE);          // 【确认处理】
                finishButton.setVisibility(View.GONE);      // 【整改完成】
                menuLayout.setVisibility(View.VISIBLE);     // bottom菜单栏

            } else if (hazardInfo.getSTATER().equals("2")) {// 待处理
                handleNoteLayout.setVisibility(View.GONE);  // 【整改进展】
                noNeedButton.setVisibility(View.GONE);      // 【无需处理】
                acceptButton.setVisibility(View.GONE);      // 【接受整改】
                okButton.setVisibility(View.VISIBLE);       // 【确认处理】
                finishButton.setVisibility(View.GONE);      // 【整改完成】
                menuLayout.setVisibility(View.VISIBLE);     // bottom菜单栏
                selectImageView.setVisibility(View.VISIBLE);// 【照片更新】

            } else if (hazardInfo.getSTATER().equals("3")) {
                handleLayout.setVisibility(View.GONE);      // 【整改结果】
                handleNoteLayout.setVisibility(View.GONE);  // 【整改进展】
                menuLayout.setVisibility(View.GONE);        // bottom菜单栏

            } else if (hazardInfo.getSTATER().equals("4")) {
                // In states "4" and "5" the note and status are read-only, shown as recorded in
                // HANDLEJZ and HANDLEQK.
                handleNoteEdit.setFocusable(false);
                handleStatusEdit.setFocusable(false);
                handleNoteEdit.setEnabled(false);
                handleStatusEdit.setEnabled(false);
                handleLayout.setVisibility(View.VISIBLE);   // 【整改结果】
                handleNoteLayout.setVisibility(View.VISIBLE);// 【整改进展】
                menuLayout.setVisibility(View.GONE);        // bottom菜单栏
                handleTimeLayout.setVisibility(View.VISIBLE);// 【处理时间】
                judgeLayout.setVisibility(View.VISIBLE);

            } else if (hazardInfo.getSTATER().equals("5")) {// 已处理待确认
                handleNoteEdit.setFocusable(false);
                handleStatusEdit.setFocusable(false);
                handleNoteEdit.setEnabled(false);
                handleStatusEdit.setEnabled(false);
                // State "5" keeps the menu visible but leaves only the finish button, which leads
                // to the second screen and then a state "4" submission.
                menuLayout.setVisibility(View.VISIBLE);     // bottom菜单栏
                handleLayout.setVisibility(View.VISIBLE);   // 【整改结果】
                handleNoteLayout.setVisibility(View.VISIBLE);// 【整改进展】
                handleTimeLayout.setVisibility(View.VISIBLE);// 【整改时间】
                noNeedButton.setVisibility(View.GONE);      // 【无需处理】
                acceptButton.setVisibility(View.GONE);      // 【接受整改】
                okButton.setVisibility(View.GONE);          // 【确认处理】
                finishButton.setVisibility(View.VISIBLE);   // 【整改完成】
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        selectImageView = (ImageView) findViewById(R.id.img_select);
        noOkImageView = (ImageView) findViewById(R.id.iv_bh_img);
        hazardImageView = (ImageView) findViewById(R.id.iv_img);
        handleImageView = (ImageView) findViewById(R.id.iv_val);
        stateView = (TextView) findViewById(R.id.tv_state);
        typeView = (TextView) findViewById(R.id.tv_type);
        nameView = (TextView) findViewById(R.id.tv_name);
        deptView = (TextView) findViewById(R.id.tv_bm);
        dangerLevelView = (TextView) findViewById(R.id.tv_ld);
        dangerLocationView = (TextView) findViewById(R.id.tv_lc);
        descriptionView = (TextView) findViewById(R.id.tv_dec);
        reportDateView = (TextView) findViewById(R.id.tv_date);
        handleNoteEdit = (EditText) findViewById(R.id.et_cljz);
        handleStatusEdit = (EditText) findViewById(R.id.et_clqk);
        handlerView = (TextView) findViewById(R.id.tv_clr);
        handlerDeptView = (TextView) findViewById(R.id.tv_clbm);
        handleTimeView = (TextView) findViewById(R.id.tv_clsj);
        judgeTimeView = (TextView) findViewById(R.id.tv_jasj);
        noOkContentView = (TextView) findViewById(R.id.tv_bhnr);
        acceptButton = (Button) findViewById(R.id.btn_accept);
        okButton = (Button) findViewById(R.id.btn_ok);
        noNeedButton = (Button) findViewById(R.id.btn_cancel);
        finishButton = (Button) findViewById(R.id.btn_over);
        menuLayout = findViewById(R.id.ll_menu);
        noOkLayout = findViewById(R.id.ll_bh);
        handleLayout = findViewById(R.id.ll_cl);
        handleNoteLayout = findViewById(R.id.ll_clqk);
        handleTimeLayout = findViewById(R.id.ll_clsj);
        judgeLayout = findViewById(R.id.ll_jasj);
        // 初始化进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
        // 初始化时间选择对话框
        Calendar calendar = Calendar.getInstance();
        // Calendar.set with year, month, day, hour and minute leaves seconds and milliseconds from
        // the current time in place; month 0 is January.
        calendar.set(2018, 0, 1, 0, 0);
        Date startTime = calendar.getTime();
        calendar.set(2030, 0, 1, 0, 0);
        Date endTime = calendar.getTime();
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this);
        builder.setTitle("承诺完成时间"); // 设置标题
        builder.setHighlightColor(Color.RED);// 顶部栏的背景色
        builder.setPrimaryColor(getResources().getColor(R.color.colorPrimary)); // 确定按钮颜色
        builder.setTextColor(0xFF999999); // 设置顶部栏中间标题的颜色
        builder.setAccentColor(getResources().getColor(R.color.colorAccent)); // 设置顶部栏按钮颜色
        builder.setCancelable(true); // 是否可取消
        builder.setShowSystemTime(true); // 是否显示系统时间
        // Day mode picks a date only, and it is formatted by BitmapLoader.formatDate before
        // sending.
        builder.setMode(DateTimePicker.DatePickerMode.DAY);
        timePicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Accepting the task sends state "2" with the chosen date as clwcsj and empty
                // note, status, weight and integral.
                submitHandleRequest("2", "", "", BitmapLoader.formatDate(date), "", "");
            }
        }, startTime, endTime, builder);
    }

    // 软键盘弹出时滚动到底部并隐藏底部菜单栏，收起时再显示
    @Override
    public void onKeyboardChanged(boolean visible, int keyboardHeight) {
        // Decides by keyboardHeight alone and ignores the visible flag. Any zero height shows the
        // menu again, whatever bindData chose for the current state.
        if (keyboardHeight > 0) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the Handler on the calling thread; callers here are click and result callbacks on
     * the main thread, so handleMessage can touch views. The progress dialog stays up until the
     * handler gets a message.
     */
    void submitHandleRequest(String stater, final String handleNote, final String handleStatus, String handleTime, final String weightId, final String integral) {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a message with what 1 and a non-null obj is parsed; any other message just
                // hides the progress dialog.
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        try {
                            Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                            // Reply code "1" shows the server message and closes the screen; any
                            // other code shows the message and keeps the form open for another
                            // try.
                            if (map.get("code").equals("1")) {
                                Toast.makeText(YhclDetailActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(YhclDetailActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(YhclDetailActivity.this, "处理失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs for every message, success or not, so the dialog never stays up after a
                // reply.
                showProgress(false);
            }
        };
        // All ten parameters are always added, with empty strings standing for values the calling
        // action does not set.
        RequestParams params = new RequestParams();
        params.add("action", "cldanger");
        params.add("id", hazardInfo.getID());
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("stater", stater);
        params.add("jz", handleNote);
        params.add("qk", handleStatus);
        params.add("pic", picData);
        params.add("clwcsj", handleTime);
        params.add("WeightID", weightId);
        params.add("Integral", integral);
        // The reply is delivered to the handler above, not returned here.
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * The single place that shows or hides progressDialog, so its state follows
     * submitHandleRequest's calls.
     */
    void showProgress(Boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // The picker returns its paths under "result"; the first entry is the selected photo
        // because multi mode was turned off.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> files = data.getStringArrayListExtra("result");// 拿到返回的选取结果
            selectedBitmap = BitmapLoader.loadBitmap(files.get(0));
            // If loading fails, picData keeps its previous value, empty or an earlier photo.
            if (selectedBitmap != null) {
                picData = ImageUtils.toBase64(selectedBitmap);
            }
            BitmapDrawable drawable = new BitmapDrawable(selectedBitmap);
            selectImageView.setImageDrawable(drawable);
            if (selectedBitmap != null) {
                picData = ImageUtils.toBase64(selectedBitmap);
            }
        }
        // Note and status are sent empty here; only weight and integral come from the finish
        // screen.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String weightID = data.getStringExtra("SELECT_ID");
            String integral = data.getStringExtra("SELECT_NAME");
            String handleNote = "";
            String handleStatus = "";
            submitHandleRequest("4", handleNote, handleStatus, "", weightID, integral);
        }

        // Passed on to the base class after both request codes have been checked.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
