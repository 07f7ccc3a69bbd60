/*
 * Collects a company's registration application through a form, checks it and posts it to the
 * server. afterViewsInit sets up the company-name focus rule, the agreement links and the progress
 * dialog. Clicks then route through onClick to the choice dialogs, the date-range picker, or
 * TypeActivity pickers whose results come back in onActivityResult as ids and display names. When
 * the sure button passes every check, submitRegister builds a JSON string from the fields and
 * posts it. booksHandler receives the reply, hides the progress dialog, and either returns the new
 * account to the caller or shows the server's message.
 */
package com.talravia.safety.ui.company;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.ui.MCApplication;
import com.talravia.safety.ui.TypeActivity;
import com.talravia.safety.ui.WebUrlActivity;
import com.talravia.wheelview.DateFormatChecker;
import com.talravia.wheelview.DateHelper;
import com.talravia.wheelview.DatePicker;
import com.talravia.wheelview.PeriodProvider;

import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.DeviceUtils;
import app.util.HttpUtil;

import http.RequestParams;

import java.util.Calendar;
import java.util.Date;

public class CompanyRegisterActivity extends BaseActivity {
    /**
     * Created once in afterViewsInit and reused by showLoading for every request; it stays null
     * until then.
     */
    private ProgressDialog progressDialog = null;

    @BindView(R.id.edit_COMPANY)
    EditText edit_COMPANY;

    @BindView(R.id.edit_DOCKINGBRANCH)
    EditText edit_DOCKINGBRANCH;

    @BindView(R.id.edit_NAME)
    EditText edit_NAME;

    @BindView(R.id.tv_NATIONALITY)
    TextView tv_NATIONALITY;
    
    /**
     * Options listed by the nationality dialog; the tapped index picks the text shown in
     * tv_NATIONALITY, and that text is what gets submitted.
     */
    public static String[] NATIONALITY_OPTIONS = {"中国", "日本", "한국", "Other countries"}; 

    @BindView(R.id.tv_GENDER)
    TextView tv_GENDER;
    
    /**
     * Options listed by the gender dialog; the chosen text goes into tv_GENDER and is sent as
     * GENDER.
     */
    public static String[] GENDER_OPTIONS = {"男", "女"}; 

    @BindView(R.id.edit_AGE)
    EditText edit_AGE;

    @BindView(R.id.edit_PHONENUMBER)
    EditText edit_PHONENUMBER;

    @BindView(R.id.edit_IDCARD)
    EditText edit_IDCARD;

    /**
     * Filled from the result of the picker with request code 9 rather than typed, while the
     * matching id goes into entryAreaId.
     */
    @BindView(R.id.edit_ENTRYAREA)
    TextView edit_ENTRYAREA;

    @BindView(R.id.tv_JobInlet)
    TextView tv_JobInlet;

    @BindView(R.id.edit_JOBCATEGORY)
    TextView edit_JOBCATEGORY;

    @BindView(R.id.edit_DEADLINEEXIT)
    TextView edit_DEADLINEEXIT;

    @BindView(R.id.edit_BOERESPONSIBILITY)
    EditText edit_BOERESPONSIBILITY;

    @BindView(R.id.edit_BOERESGH)
    EditText edit_BOERESGH;

    @BindView(R.id.edit_BOERESTELPHONE)
    EditText edit_BOERESTELPHONE;

    @BindView(R.id.edit_LOCATIONCARDNUMBER)
    EditText edit_LOCATIONCARDNUMBER;

    @BindView(R.id.edit_SectionChiefGH)
    EditText edit_SectionChiefGH;

    @BindView(R.id.edit_MinisterGH)
    EditText edit_MinisterGH;

    @BindView(R.id.cb_yszc)
    CheckBox cbYszc;
    /**
     * Rebuilt on each showPeriodPicker call, so the confirm listener reads the period from the
     * picker built last.
     */
    DatePicker periodPicker;

    /**
     * Ids returned by the area picker (code 9) and the entrance picker (code 11), sent as
     * ENTRYAREA and JobInlet; they stay empty until a pick succeeds, and the form checks the shown
     * names rather than these ids.
     */
    String entryAreaId ="",jobInletId="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_company;
    }

    private void showNationalityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // which is the tapped row's index into NATIONALITY_OPTIONS, so the list and the array stay
        // in step.
        builder.setItems(NATIONALITY_OPTIONS, (dialog, which) -> {
            tv_NATIONALITY.setText(NATIONALITY_OPTIONS[which]);
            dialog.dismiss();
        });
        builder.show();
    }

    private void showGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(GENDER_OPTIONS, (dialog, which) -> {
            tv_GENDER.setText(GENDER_OPTIONS[which]);
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("厂商入住申请");
        rightMenu.setVisibility(View.GONE);

        // The company name carries a "-B7Z" suffix while the field is not focused
        edit_COMPANY.setOnFocusChangeListener((v, hasFocus) -> {
            // The suffix is stripped before either branch runs, so both work on the bare name and
            // a name that already carries the suffix never gets it twice.
            String companyName = edit_COMPANY.getText().toString().trim().replace("-B7Z","");
            int length =  BitmapLoader.getTextLength(companyName);
            // Gaining focus shows the bare name for editing; losing it puts the suffix back.
            if (hasFocus) {
                edit_COMPANY.setText(companyName);
            } else {
                // Over 10 as measured by BitmapLoader.getTextLength, the name is cut to 10 by
                // BitmapLoader.truncate before the suffix goes on; an empty name stays empty, so
                // the required-field check in onClick still catches it.
                if (length>10){
                    showToast("公司名称超过长度限制，请重新填写！");
                    edit_COMPANY.setText( BitmapLoader.truncate(companyName, 10)+"-B7Z");
                }else if (companyName.length()!=0){
                    edit_COMPANY.setText(companyName+"-B7Z");
                }
            }
        });

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the service agreement page, built from AppPrefs.baseUrl, in WebUrlActivity
                // with its title.
                startActivity(new Intent(CompanyRegisterActivity.this, WebUrlActivity.class).
                        putExtra("title", "服务协议").
                        putExtra("url", AppPrefs.baseUrl + "static/UserAgreements.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link colour with no underline; super runs first so the span's other paint
                // settings are kept.
                ds.setColor(Color.parseColor("#2E7AFB"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy policy page the same way as the service agreement link.
                startActivity(new Intent(CompanyRegisterActivity.this, WebUrlActivity.class).
                        putExtra("title", "隐私政策").
                        putExtra("url", AppPrefs.baseUrl + "static/PrivacyPolicy.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2E7AFB"));
                ds.setUnderlineText(false);
            }
        };
        // The prefix 我已阅读并同意 is 7 characters, so the quoted 服务协议, quotes included, fills indices 7
        // to 12 (end 13 exclusive), 和 sits at 13, and the quoted 隐私政策 fills 14 to 19 (end 20); any
        // change of wording means recounting these offsets.
        SpannableString ss = new SpannableString("我已阅读并同意" + "\"服务协议\"" + "和" + "\"隐私政策\"");
        ss.setSpan(clickableSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan1, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbYszc.setText(ss);
        // Without LinkMovementMethod the spans would still draw, but taps would not reach their
        // onClick.
        cbYszc.setMovementMethod(LinkMovementMethod.getInstance());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // Not cancelable, so the user cannot close it while a request is running; only
        // showLoading(false) dismisses it.
        progressDialog.setCancelable(false);
    }

    /**
     * Closes the form without setting a result, so the caller gets the default cancelled result.
     */
    public void cancel(View view) {
        finish();
    }

    /**
     * progressDialog is created in afterViewsInit, so this must not run before views are
     * initialised.
     */
    void showLoading(Boolean b) {
        if (b)
            progressDialog.show();
        else progressDialog.dismiss();
    }


    @SuppressLint("HandlerLeak")
    Handler booksHandler = new Handler() {
        public void handleMessage(final Message msg) {
            try {
                // Only what 1 with a non-null obj is parsed. Any other message falls through to
                // the network-error toast below, and so does any exception from parsing or from a
                // missing code, where getString returns null and equals throws.
                if (msg.what == 1) {
                    if (msg.obj != null) {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        // Code 1 means the account was created: the dialog shows the returned
                        // USERCODE, and OK hands USERID, USERCODE and the typed phone back to the
                        // caller with RESULT_OK before closing.
                        if (json.getString("code").equals("1")) {
                            showLoading(false);
                            AlertDialog.Builder builder = new AlertDialog.Builder(CompanyRegisterActivity.this);
                            builder.setIcon(R.mipmap.flight_icon_info_red);
                            builder.setCancelable(false);
                            builder.setTitle("提示");
                            builder.setMessage("申请成功，登录账号为:"+json.getString("USERCODE")+"，登录口令为默认口令:123456,请妥善保管自己的账号,进入系统后请修改口令。");
                            builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                                Intent intent = new Intent();
                                intent.putExtra("USERID", json.getString("USERID"));
                                intent.putExtra("USERCODE",json.getString("USERCODE"));
                                intent.putExtra("PHONE", edit_PHONENUMBER.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            });
                            builder.show();
                            showLoading(false);
                            return;
                        } else if (json.getString("code").equals("2")) {
                            showLoading(false);
                            AlertDialog.Builder builder = new AlertDialog.Builder(CompanyRegisterActivity.this);
                            builder.setIcon(R.mipmap.flight_icon_info_red);
                            builder.setCancelable(false);
                            builder.setTitle("提示");
                            builder.setMessage(json.getString("msg"));
                            builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> finish());
                            builder.show();
                            showLoading(false);
                            return;
                        } else {
                            showLoading(false);
                            showToast(json.getString("msg"));
                            showLoading(false);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                showLoading(false);
            }
            // Reached only when no branch above returned, including after the catch.
            showToast("网络开小差了，请稍候重试！");
            showLoading(false);
        }
    };

    // Escapes a value for use inside a JSON string literal
    private static String jsonEscape(String value) {
        if (value == null) {
            return "null";
        }
        String quoted = JSON.toJSONString(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Shows the progress dialog, then builds the data payload by hand, one escaped field at a
     * time, and posts it to UserHandler.ashx with action manufactapp and the app version as APPV.
     * The reply arrives in booksHandler, which closes the dialog. Every value, the age included,
     * is sent as a JSON string.
     */
    public void submitRegister(){
        showLoading(true);
        String msg="{\"COMPANY\":\""+jsonEscape(edit_COMPANY.getText().toString())+"\",";
        msg+="\"NAME\":\""+jsonEscape(edit_NAME.getText().toString())+"\",";
        msg+="\"NATIONALITY\":\""+jsonEscape(tv_NATIONALITY.getText().toString())+"\",";
        msg+="\"GENDER\":\""+jsonEscape(tv_GENDER.getText().toString())+"\",";
        msg+="\"AGE\":\""+jsonEscape(edit_AGE.getText().toString())+"\",";
        msg+="\"PHONENUMBER\":\""+jsonEscape(edit_PHONENUMBER.getText().toString())+"\",";
        msg+="\"IDCARD\":\""+jsonEscape(edit_IDCARD.getText().toString())+"\",";
        // Area and entrance send both the picked id and the shown name.
        msg+="\"ENTRYAREA\":\""+jsonEscape(entryAreaId)+"\",";
        msg+="\"ENTRYAREANAME\":\""+jsonEscape(edit_ENTRYAREA.getText().toString())+"\",";
        msg+="\"JobInlet\":\""+jsonEscape(jobInletId)+"\",";
        msg+="\"JobInletNAME\":\""+jsonEscape(tv_JobInlet.getText().toString())+"\",";
        // Job category keeps no id, so JOBCATEGORY and JOBCATEGORYNAME both carry the displayed
        // text.
        msg+="\"JOBCATEGORY\":\""+jsonEscape(edit_JOBCATEGORY.getText().toString())+"\",";
        msg+="\"JOBCATEGORYNAME\":\""+jsonEscape(edit_JOBCATEGORY.getText().toString())+"\",";
        msg+="\"DEADLINEEXIT\":\""+jsonEscape(edit_DEADLINEEXIT.getText().toString())+"\",";
        msg+="\"DOCKINGBRANCH\":\""+jsonEscape(edit_DOCKINGBRANCH.getText().toString())+"\",";
        msg+="\"BOERESPONSIBILITY\":\""+jsonEscape(edit_BOERESPONSIBILITY.getText().toString())+"\",";
        msg+="\"BOERESGH\":\""+jsonEscape(edit_BOERESGH.getText().toString())+"\",";
        msg+="\"BOERESTELPHONE\":\""+jsonEscape(edit_BOERESTELPHONE.getText().toString())+"\",";
        msg+="\"SectionChiefGH\":\""+jsonEscape(edit_SectionChiefGH.getText().toString())+"\",";
        msg+="\"MinisterGH\":\""+jsonEscape(edit_MinisterGH.getText().toString())+"\",";
        // The company name is taken as shown, so it carries the suffix added when the field lost
        // focus.
        msg+="\"LOCATIONCARDNUMBER\":\""+jsonEscape(edit_LOCATIONCARDNUMBER.getText().toString())+"\"}";
        RequestParams.Builder params = new RequestParams.Builder();
        params.add("action","manufactapp");
        params.add("data",msg);
        params.add("APPV", DeviceUtils.getVersionName(MCApplication.appContext));

        HttpUtil.postWithHandler("UserHandler.ashx",params.build(),booksHandler);
    }

    /**
     * Shows a dialog at the bottom of the screen holding the range picker, preset to the current
     * date, and writes the chosen range into edit_DEADLINEEXIT when it spans at most 12 months.
     */
    public void showPeriodPicker(boolean isSrc) {
        Dialog Dialog2 = new Dialog(this, R.style.DateTimePickerDialog);
        Dialog2.setCancelable(true);
        Dialog2.setCanceledOnTouchOutside(false);
        Dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Dialog2.setContentView(R.layout.date_time_picker_layout);
        // The dialog is shown before its window is sized and before window.setContentView swaps in
        // show_range_popup_window, which replaces the layout set above.
        Dialog2.show();
        Window window = Dialog2.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.show_range_popup_window, null);
        window.setContentView(dialogView);
        TextView tv_date = dialogView.findViewById(R.id.tv_date);
        tv_date.setText("请选择进出期限");
        LinearLayout date_select = dialogView.findViewById(R.id.date_select);
        // The shared popup has a single-date section and a period section, and only the period
        // section is shown here.
        date_select.setVisibility(View.GONE);
        LinearLayout date_period_select = dialogView.findViewById(R.id.date_period_select);
        date_period_select.setVisibility(View.VISIBLE);
        PeriodProvider periodProvider = new PeriodProvider(this);
        periodPicker = new DatePicker(dialogView, true);
        periodPicker.periodItems =periodProvider.getPeriods();
        String srcDate = DateHelper.getDateString();
        Calendar calendar = Calendar.getInstance();
        // If DateHelper's string fails the format check or Date parsing throws, calendar keeps the
        // current time from Calendar.getInstance, so the picker always gets a default.
        if (DateFormatChecker.isValidDate(srcDate, "yyyy-MM-dd")) {
            try {
                calendar.setTime(new Date(srcDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int defaultYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0, and setDateTime receives it unchanged.
        int defaultMonth = calendar.get(Calendar.MONTH);
        int defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
        int defaultHour = calendar.get(Calendar.HOUR_OF_DAY);
        int defaultMinute = calendar.get(Calendar.MINUTE);
        periodPicker.setDateTime(defaultYear, defaultMonth, defaultDay, defaultHour, defaultMinute);
        View imgCancel = dialogView.findViewById(R.id.img_cancel);
        View imgSure = dialogView.findViewById(R.id.img_ensure);
        imgCancel.setOnClickListener(v -> Dialog2.dismiss());
        imgSure.setOnClickListener(v -> {
            String date=periodPicker.getPeriod();
            // The period text holds two dates joined by an em dash. A range that
            // BitmapLoader.monthsBetween counts as 13 months is refused with a toast and the
            // dialog stays open, while 12 or fewer is accepted.
            String[] dateArray = date.split("—");
            if (BitmapLoader.monthsBetween(dateArray[0],dateArray[1])>12){
                showToast("申请期限不能超过12个月!");
            }else {
                edit_DEADLINEEXIT.setText(periodPicker.getPeriod());
                Dialog2.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks are applied, so a cancelled picker leaves the earlier choice in
        // place; the codes match those sent from onClick.
        if (resultCode == this.RESULT_OK) {
            switch (requestCode) {
                case 9:
                    entryAreaId=data.getStringExtra("SELECT_ID");
                    edit_ENTRYAREA.setText(data.getStringExtra("SELECT_NAME"));
                    break;
                case 10:
                    // Category keeps only the name, and no id is stored for it.
                    edit_JOBCATEGORY.setText(data.getStringExtra("SELECT_NAME"));
                    break;
                case 11:
                    jobInletId=data.getStringExtra("SELECT_ID");
                    tv_JobInlet.setText(data.getStringExtra("SELECT_NAME"));
                    break;
            }
        }
        // super runs for every result, whatever the code or outcome.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.sure, R.id.edit_ENTRYAREA,
            R.id.edit_JOBCATEGORY, R.id.edit_DEADLINEEXIT,R.id.tv_JobInlet,R.id.tv_NATIONALITY,R.id.tv_GENDER})
    public void onClick(View view) {
        // 10 is the default and serves the job category, the one picker case that does not set it.
        // The code is also sent as the TYPE extra, for example "9" for the area picker, alongside
        // the request code that onActivityResult switches on.
        int requestCode = 10;
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_NATIONALITY:
                showNationalityDialog();
                break;
            case R.id.tv_GENDER:
                showGenderDialog();
                break;
            case R.id.tv_JobInlet:
                requestCode = 11;
                intent = new Intent(this, TypeActivity.class).putExtra("TYPE", requestCode + "");
                startActivityForResult(intent, requestCode);
                break;
            case R.id.edit_DEADLINEEXIT:
                showPeriodPicker(false);
                break;
            case R.id.edit_ENTRYAREA:
                requestCode = 9;
                intent = new Intent(this, TypeActivity.class).putExtra("TYPE", requestCode + "");
                startActivityForResult(intent, requestCode);
                break;
            case R.id.edit_JOBCATEGORY:
                intent = new Intent(this, TypeActivity.class).putExtra("TYPE", requestCode + "");
                startActivityForResult(intent, requestCode);
                break;
            case R.id.sure:
                // Checks run in order and only the first failure is reported, so fields are fixed
                // one at a time; gender and age are not required.
                if (!cbYszc.isChecked()) {
                    Toast.makeText(this, "请阅读并同意《服务协议》和《隐私政策》！", Toast.LENGTH_SHORT).show();
                } else if (edit_COMPANY.getText().toString().equals("")) {
                    showToast("请输入公司名称！");
                } else if (edit_NAME.getText().toString().equals("")) {
                    showToast("请输入姓名！");
                } else if (tv_NATIONALITY.getText().toString().equals("")) {
                    showToast("请选择用户国籍！");
                } else if (edit_PHONENUMBER.getText().toString().equals("")) {
                    showToast("请输入联系电话！");
                } else if (edit_IDCARD.getText().toString().equals("")) {
                    showToast("请输入证件号码！");
                } else if (edit_ENTRYAREA.getText().toString().equals("")) {
                    showToast("请输入作业区域！");
                } else if (tv_JobInlet.getText().toString().equals("")) {
                    showToast("请输入作业入口！");
                } else if (edit_JOBCATEGORY.getText().toString().equals("")) {
                    showToast("请输入作业类别！");
                } else if (edit_DEADLINEEXIT.getText().toString().equals("")) {
                    showToast("请输入进出期限！");
                } else if (edit_DOCKINGBRANCH.getText().toString().equals("")) {
                    showToast("请输入对接分厂/部门！");
                } else if (edit_BOERESPONSIBILITY.getText().toString().equals("")) {
                    showToast("请输入企业担当！");
                } else if (edit_BOERESGH.getText().toString().equals("")) {
                    showToast("请输入担当工号！");
                } else if(edit_BOERESTELPHONE.getText().toString().equals("")){
                    showToast("请输入担当电话！");
                } else if (edit_LOCATIONCARDNUMBER.getText().toString().equals("")) {
                    showToast("请输入定位卡卡号！");
                } else if (edit_LOCATIONCARDNUMBER.getText().toString().length() < 6 || edit_LOCATIONCARDNUMBER.getText().toString().length() > 10) {
                    showToast("定位卡卡号为6-10位的数字！");
                } else if(edit_SectionChiefGH.getText().toString().equals("")){
                    showToast("请输入科室科长工号！");
                } else if(edit_MinisterGH.getText().toString().equals("")){
                    showToast("请输入部门部长工号！");
                }
                else {
                    // Reached only when the agreement box is ticked and every check above passes.
                    submitRegister();
                }
                break;
        }
    }
}
