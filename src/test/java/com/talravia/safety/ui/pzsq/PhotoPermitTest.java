/*
 * Walks the photo-permit flow against a backend started for each test, with "worker" signed in
 * first. Screens are started the way the main screens start them: open builds an activity from an
 * intent aimed at that class, and firstRow opens a list with a FLAG and taps the first row of one
 * tab. One test applies, edits the draft, and has "chief" pass it with an opinion. The other
 * checks the time rules, has the request rejected, and opens it read-only for the applicant. Each
 * test checks its result on the first row of the server's applications table.
 */
package com.talravia.safety.ui.pzsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.server.BackendServer;
import testutil.TestBackend;

/** Photo permits: apply, edit the draft, audit; started as the main screens start them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPermitTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("worker");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the intent at the requested screen, so one intent can carry extras and
        // still open the right class.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps the first row of a tab ("0" 未审核, "1" 已审核) of the list started with this FLAG. */
    private static Intent firstRow(int flag, String tab, Class<?> target) throws Exception {
        AuditListActivity screen = open(AuditListActivity.class, new Intent().putExtra("FLAG", flag));
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only the fragment whose "content" argument matches tab is used; if none matches, no
            // row is tapped and the next-activity check below fails.
            if (!tab.equals(f.getArguments().getString("content"))) continue;
            RecyclerView list = f.getView().findViewById(R.id.recyclerView);
            // The tab loads from the backend; both tests expect two rows in it before tapping the
            // first.
            TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            // Layout at 480 by 1600 makes the list create view holders, so row 0 can be found and
            // clicked.
            list.layout(0, 0, 480, 1600);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Years for pickTime: the wheel's first (2018) and last (2030, picked as 2030-01-01) and this one (today). */
    private static final int FIRST_YEAR = 0, THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR), LAST_YEAR = 9999;

    /** Taps a time field and confirms its picker on year y (kept inside the wheel); month and day stay today's. */
    private static void pickTime(Activity screen, int field, int y) {
        screen.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.picker_year);
        // Clamps y into the wheel: for 9999, min gives maxValue and max keeps it; for 0, min gives
        // 0 and max raises it to minValue.
        year.setValue(Math.max(year.getMinValue(), Math.min(year.getMaxValue(), y)));
        picker.findViewById(R.id.picker_ok).performClick();
    }

    private static void submit(ApplyActivity screen) {
        screen.findViewById(R.id.right_menu).performClick();
    }

    private JSONObject application() {
        // Reads the first row of the applications table; the asserts read this row for the test's
        // request.
        return (JSONObject) server.store.table("applications").get(0);
    }

    @Test
    public void appliesEditsTheDraftAndIsPassedWithAnOpinion() throws Exception {
        AuditListActivity mine = open(AuditListActivity.class, new Intent().putExtra("FLAG", 1));
        // The right menu of the FLAG 1 list opens a new application form.
        mine.findViewById(R.id.right_menu).performClick();
        ApplyActivity apply = open(ApplyActivity.class, shadowOf(mine).getNextStartedActivity());
        submit(apply);
        // Submitting with no times chosen stops at the start-time check, so nothing reaches the
        // server.
        assertEquals("请选择开始时间！", ShadowToast.getTextOfLatestToast());
        pickTime(apply, R.id.et_begin, THIS_YEAR);
        pickTime(apply, R.id.et_end, LAST_YEAR);
        ((EditText) apply.findViewById(R.id.et_description)).setText("拍摄设备铭牌");
        submit(apply);
        TestBackend.waitFor(apply::isFinishing);
        // A new application is stored with STATER "0", the typed reason and the applicant id U2.
        assertEquals("0|拍摄设备铭牌|U2", application().getString("STATER") + "|" + application().getString("ApplicationReason")
                + "|" + application().getString("ApplicationManId"));

        ApplyActivity draft = open(ApplyActivity.class, firstRow(1, "0", ApplyActivity.class));
        // The draft fills from the backend; the test waits for the right menu to switch to its
        // save label before editing.
        TestBackend.waitFor(() -> ((TextView) draft.findViewById(R.id.right_menu)).getText().toString().equals("保存"));
        ((EditText) draft.findViewById(R.id.et_description)).setText("拍摄设备铭牌和仪表");
        submit(draft);
        TestBackend.waitFor(draft::isFinishing);
        assertEquals("拍摄设备铭牌和仪表", application().getString("ApplicationReason"));

        // Sign-in switches to "chief", whose FLAG 2 list shows the request for audit.
        TestBackend.signIn("chief");
        AuditActivity audit = open(AuditActivity.class, firstRow(2, "0", AuditActivity.class));
        assertEquals("李生产 [生产一部]", ((TextView) audit.findViewById(R.id.tv_userinfo)).getText().toString());
        ((EditText) audit.findViewById(R.id.et_audit)).setText("同意");
        audit.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitFor(audit::isFinishing);
        // Passing sets STATER to "1" and stores the typed opinion and the auditor's name.
        assertEquals("1|同意|王总控", application().getString("STATER") + "|" + application().getString("ToExamineNotReason")
                + "|" + application().getString("ToExamineMan"));
    }

    @Test
    public void checksTheTimesAndShowsARejectionReadOnly() throws Exception {
        ApplyActivity apply = open(ApplyActivity.class, new Intent());
        ((EditText) apply.findViewById(R.id.et_description)).setText("拍摄现场");
        pickTime(apply, R.id.et_begin, THIS_YEAR);
        // The end in the wheel's first year lies before a start in this year, so the order check
        // fails first.
        pickTime(apply, R.id.et_end, FIRST_YEAR);
        submit(apply);
        assertEquals("开始时间必须早于结束时间！", ShadowToast.getTextOfLatestToast());
        // Both times now fall in the wheel's first year, before the current date, so the
        // start-time check fails.
        pickTime(apply, R.id.et_begin, FIRST_YEAR);
        submit(apply);
        assertEquals("开始时间不能早于当前时间！", ShadowToast.getTextOfLatestToast());
        pickTime(apply, R.id.et_begin, THIS_YEAR);
        pickTime(apply, R.id.et_end, LAST_YEAR);
        submit(apply);
        TestBackend.waitFor(apply::isFinishing);

        TestBackend.signIn("chief");
        AuditActivity audit = open(AuditActivity.class, firstRow(2, "0", AuditActivity.class));
        ((EditText) audit.findViewById(R.id.et_audit)).setText("理由不充分");
        // The cancel button rejects the request, and the server row's STATER becomes "2".
        audit.findViewById(R.id.btn_cancel).performClick();
        TestBackend.waitFor(audit::isFinishing);
        assertEquals("2", application().getString("STATER"));

        TestBackend.signIn("worker");
        // Back as the worker, the rejected request sits in tab "1" and opens read-only: the
        // rejection text is shown, the menu is hidden and the description is disabled.
        ApplyActivity seen = open(ApplyActivity.class, firstRow(1, "1", ApplyActivity.class));
        TestBackend.waitFor(() -> ((TextView) seen.findViewById(R.id.et_audit)).getText().toString().equals("理由不充分"));
        assertEquals("申请查看", ((TextView) seen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, seen.findViewById(R.id.right_menu).getVisibility());
        assertFalse(seen.findViewById(R.id.et_description).isEnabled());
    }
}
