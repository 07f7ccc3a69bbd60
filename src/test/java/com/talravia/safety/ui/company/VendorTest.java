/*
 * Registers a vendor from the login screen with no one signed in. It then signs in the section
 * chief named on the form and checks the vendor in the leader's audit list, its search and its
 * date filter. click idles the main looper after each tap, type fills an EditText, and pickType
 * answers the TypeActivity request a field starts. The form's result intent supplies the user code
 * and ID used to find the new account and vendor rows in server.store.
 */
package com.talravia.safety.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.ui.TypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import app.util.BitmapLoader;
import stub.server.BackendServer;
import testutil.TestBackend;

/** Vendor registration from the login screen, then the vendor's leader sees it in LeaderListActivity. */
@RunWith(RobolectricTestRunner.class)
public class VendorTest {

    /**
     * Every tap goes through here so that the next one is not dropped.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife ignores a second tap until the looper has run
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps the field, checks that it asked TypeActivity for the given TYPE, and returns the chosen
     * name and ID as an OK result.
     */
    private static void pickType(Activity a, int field, String type, String name, String id) {
        click(a, field);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // Class and TYPE are joined in one assertion so that a failure shows both.
        assertEquals(TypeActivity.class.getName() + "|" + type, request.getComponent().getClassName() + "|" + request.getStringExtra("TYPE"));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SELECT_NAME", name).putExtra("SELECT_ID", id));
    }

    @Test
    public void registersAVendorThatItsLeaderThenFinds() throws Exception {
        BackendServer server = TestBackend.start();
        CompanyRegisterActivity form = Robolectric.buildActivity(CompanyRegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyRegisterActivity.class)).setup().get();
        click(form, R.id.sure);
        // The agreement box is checked before any field, so an empty form fails on it.
        assertEquals("请阅读并同意《服务协议》和《隐私政策》！", ShadowToast.getTextOfLatestToast());

        ((CheckBox) form.findViewById(R.id.cb_yszc)).setChecked(true);
        type(form, R.id.edit_COMPANY, "甲公司");
        type(form, R.id.edit_NAME, "陈厂商");
        click(form, R.id.tv_NATIONALITY);
        // Nationality item 0 and gender item 1 become the values checked against the vendor row
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(form, R.id.tv_GENDER);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(form, R.id.edit_AGE, "30");
        type(form, R.id.edit_PHONENUMBER, "13900000009");
        type(form, R.id.edit_IDCARD, "310000199001011234");
        // TYPE 9 is the entry area, 11 the gate and 10 the job category; the vendor row keeps the
        // area's ID but the names of the gate and the category.
        pickType(form, R.id.edit_ENTRYAREA, "9", "生产区", "T9-1");
        pickType(form, R.id.tv_JobInlet, "11", "一号门", "T11-1");
        pickType(form, R.id.edit_JOBCATEGORY, "10", "设备安装", "T10-1");
        click(form, R.id.edit_DEADLINEEXIT);
        // Confirming the period dialog unchanged writes a range that starts with today, formatted
        // by BitmapLoader.formatDate, followed by a dash.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_ensure).performClick();
        String today = BitmapLoader.formatDate(new Date());
        assertTrue(((TextView) form.findViewById(R.id.edit_DEADLINEEXIT)).getText().toString().startsWith(today + "—"));
        type(form, R.id.edit_DOCKINGBRANCH, "生产一部");
        type(form, R.id.edit_BOERESPONSIBILITY, "刘担当");
        type(form, R.id.edit_BOERESGH, "G001");
        type(form, R.id.edit_BOERESTELPHONE, "13900000010");
        type(form, R.id.edit_LOCATIONCARDNUMBER, "12345678");
        // The section chief's work number "demo" is the user signed in later to see the
        // application.
        type(form, R.id.edit_SectionChiefGH, "demo");
        type(form, R.id.edit_MinisterGH, "chief");
        click(form, R.id.sure);
        // Registration is asynchronous; the success alert's message marks it done, and its
        // positive button finishes the form.
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("申请成功"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The form returns RESULT_OK with the phone, the new user code and the user ID.
        Intent result = shadowOf(form).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("13900000009", result.getStringExtra("PHONE"));
        JSONObject account = server.store.find("users", "userCode", result.getStringExtra("USERCODE"));
        // The account is created under the vendor's name with the password 123456.
        assertEquals("陈厂商|123456", account.getString("name") + "|" + account.getString("password"));
        JSONObject vendor = server.store.find("vendors", "USERID", result.getStringExtra("USERID"));
        assertEquals("中国|女|T9-1|一号门|设备安装", vendor.getString("Nationality") + "|" + vendor.getString("Gender") + "|"
                + vendor.getString("EntryArea") + "|" + vendor.getString("JobInletNAME") + "|" + vendor.getString("JOBCATEGORYNAME"));

        // the section chief's audit list, its search and its date filter
        TestBackend.signIn("demo");
        LeaderListActivity leader = Robolectric.buildActivity(LeaderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaderListActivity.class)).setup().get();
        RecyclerView list = leader.findViewById(R.id.recyclerView);
        // With the one vendor registered above, the list reports two items.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A fixed 480 by 1600 measure and layout binds the first row so its holder can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's header shows the company and the vendor's name, and its title shows the name
        // and the user code.
        assertEquals("厂商入厂：甲公司 陈厂商", ((TextView) row.findViewById(R.id.tvStater)).getText().toString());
        assertEquals("陈厂商/" + result.getStringExtra("USERCODE"), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

        EditText query = leader.findViewById(R.id.query);
        query.setText("乙公司");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A company with no match shows the no-data view; searching for the right one brings the
        // row back.
        TestBackend.waitFor(() -> leader.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        query.setText("甲公司");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        leader.findViewById(R.id.txt_begin).performClick();
        Dialog picker = ShadowDialog.getLatestDialog(); // 2018-2030, so a fixed day keeps this independent of today
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(2028);
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.picker_day)).setValue(6);
        picker.findViewById(R.id.picker_ok).performClick();
        // The picker's year, month and day give a zero-padded date in the begin field.
        assertEquals("2028-05-06", ((TextView) leader.findViewById(R.id.txt_begin)).getText().toString());
    }
}
