/*
 * Tests a patrol in progress. Scanning a point opens its report screen, and submitting requires a
 * sign-in photo and item values. An abnormal item also makes the hazard fields required.
 * Submitting stores the report and one new hazard, then ending the patrol marks the run ended.
 * openRun writes the run row itself and opens XclbActivity with the extras the start flow gives
 * it, skipping the task list. A second test checks that a task with ordered points rejects a point
 * scanned out of turn.
 */
package com.talravia.safety.ui.znxc;

import static com.talravia.safety.ui.znxc.ZnxcScreens.answer;
import static com.talravia.safety.ui.znxc.ZnxcScreens.follow;
import static com.talravia.safety.ui.znxc.ZnxcScreens.open;
import static com.talravia.safety.ui.znxc.ZnxcScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.ui.CameraActivity;
import com.talravia.safety.ui.OrganActivity;
import com.talravia.safety.ui.ScanActivity;
import com.talravia.safety.ui.TypeActivity;
import com.talravia.safety.ui.UnitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.BackendServer;
import stub.server.Store;
import testutil.TestBackend;

/** Job 3: during a patrol — scan a point, report its items (one abnormal), end the patrol. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRunTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    /** XclbActivity as XcrwActivity opens it after beginpator, for a fresh run of task. */
    private XclbActivity openRun(String task) {
        // The run id comes from the store, so later lookups by patorlid find this row.
        String id = server.store.newId();
        server.store.table("patrolRuns").add(JSON.parseObject("{'ID':'" + id + "','TASKID':'" + task
                + "','USERID':'U1','DEPTID':'D1','POINTS':['P1','P2','P3'],'PATROLTIME':'" + Store.now() + "','ENDED':'0'}"));
        // patorlid and XGJD "3" are the extras the run screen reads, as the start from the task
        // list passes them.
        return open(XclbActivity.class, new Intent().putExtra("patorlid", id).putExtra("XGJD", "3"));
    }

    private static void scan(XclbActivity run, String pointId) {
        // right_menu starts the scanner for result. answer then returns a JSON text holding the
        // point's ID as the scan result.
        run.findViewById(R.id.right_menu).performClick();
        answer(run, ScanActivity.class, new Intent().putExtra("qrcode_result", "{\"ID\":\"" + pointId + "\"}"));
    }

    @Test
    public void reportAPointWithAnAbnormalItemThenEndThePatrol() throws Exception {
        XclbActivity run = openRun("K1");
        scan(run, "P1");
        XcdsbActivity report = follow(run, XcdsbActivity.class);
        // The report screen lists the point's two items.
        TestBackend.waitFor(() -> ZnxcScreens.rows(report) == 2);

        report.findViewById(R.id.right_menu).performClick();
        // Submitting before a photo is taken stops at the sign-in photo check.
        assertEquals("请拍摄签到图片！", ShadowToast.getTextOfLatestToast());
        File photo = new File(report.getFilesDir(), "sign.png");
        // A real 8x8 PNG is written, so the camera result points to an existing image file rather
        // than an empty path.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        report.findViewById(R.id.img_select).performClick();
        answer(report, CameraActivity.class, new Intent().putExtra("IMG_PATH", photo.getAbsolutePath()));

        row(report, 0).findViewById(R.id.btn_djjc).performClick();
        EditText value = row(report, 0).findViewById(R.id.et_jj);
        shadowOf(report).setCurrentFocus(value); // the watcher reads the focused field's row
        value.setText("35");
        // row 0's holder scrolled onto row 1, which has no task yet, shows an empty field
        RecyclerView list = report.findViewById(R.id.recyclerView);
        // Row 0's holder is rebound to position 1 to mimic recycling while scrolling. Focus is
        // cleared first so the rebind's text changes are not taken as input for a row.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(report, 0));
        RecyclerView.Adapter adapter = list.getAdapter();
        shadowOf(report).setCurrentFocus(null);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", value.getText().toString());
        // Rebinding to position 0 and restoring focus puts the field back on row 0 for the steps
        // that follow.
        adapter.onBindViewHolder(holder, 0);
        shadowOf(report).setCurrentFocus(value);
        // the list refreshes below must not write other rows' values into the focused field
        row(report, 1).findViewById(R.id.btn_djjc).performClick();
        // Checking row 1 marks it abnormal and opens InputMsgActivity for the fault text.
        row(report, 1).findViewById(R.id.cb_check).performClick();
        InputMsgActivity abnormal = follow(report, InputMsgActivity.class);
        ((EditText) abnormal.findViewById(R.id.et_jj)).setText("绝缘垫破损");
        abnormal.findViewById(R.id.right_menu).performClick();
        answer(report, abnormal);

        // an abnormal item makes the hazard fields required
        report.findViewById(R.id.right_menu).performClick();
        // Category is the first required hazard field that is missing.
        assertEquals("请选择隐患类别！", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.tv_type).performClick();
        answer(report, TypeActivity.class, new Intent().putExtra("SELECT_ID", "T1-1").putExtra("SELECT_NAME", "消防隐患"));
        ((EditText) report.findViewById(R.id.tv_szlc)).setText("2F");
        report.findViewById(R.id.tv_szld).performClick();
        answer(report, UnitActivity.class, new Intent().putExtra("SELECT_ID", "B1").putExtra("SELECT_NAME", "A栋"));
        report.findViewById(R.id.tv_clbm).performClick();
        answer(report, OrganActivity.class, new Intent().putExtra("SELECT_ID", "D1").putExtra("SELECT_NAME", "安全环保部"));
        // The hazard count is taken before submitting, so the check after it is relative to
        // whatever rows already exist.
        int hazards = server.store.table("hazards").size();
        report.findViewById(R.id.right_menu).performClick();
        TestBackend.waitFor(report::isFinishing);

        JSONArray items = server.store.find("patrolReports", "POINTID", "P1").getJSONArray("items");
        // Item 0 keeps "35" through the rebinds and list refreshes above, and item 1 carries the
        // abnormal flag and text.
        assertEquals("35", items.getJSONObject(0).getString("INPUTVALUE"));
        assertEquals("1", items.getJSONObject(1).getString("ISERROR"));
        assertEquals("绝缘垫破损", items.getJSONObject(1).getString("ERRORText"));
        assertEquals(hazards + 1, server.store.table("hazards").size());

        // Jsxc is called directly with a null view, as a click handler would be, and finishes the
        // run screen when the end reply arrives.
        run.Jsxc(null);
        TestBackend.waitFor(run::isFinishing);
        JSONObject ended = server.store.find("patrolRuns", "ID", run.getIntent().getStringExtra("patorlid"));
        assertEquals("1", ended.getString("ENDED"));
    }

    @Test
    public void anOrderedTaskRefusesAPointOutOfTurn() throws Exception {
        XclbActivity run = openRun("K2"); // ISORDERBY 1
        scan(run, "P2");
        TestBackend.waitFor(() -> "请按顺序巡查，下一个巡查点：一号配电房".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, P1, the next point in order, is accepted, and follow skips any intent
        // of another class.
        scan(run, "P1");
        assertTrue(follow(run, XcdsbActivity.class).getIntent().getStringExtra("patorlpointid").equals("P1"));
    }
}
