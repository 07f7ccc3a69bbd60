/*
 * Tests patrol route management: adding a route whose three points are reordered before saving,
 * then seeing it listed, viewing its points and deleting it. A second test checks that after a
 * delete the list can still load its next page. Both read and change the store's patrolPaths
 * table, which starts with R1.
 */
package com.talravia.safety.ui.znxc;

import static com.talravia.safety.ui.znxc.ZnxcScreens.answer;
import static com.talravia.safety.ui.znxc.ZnxcScreens.follow;
import static com.talravia.safety.ui.znxc.ZnxcScreens.open;
import static com.talravia.safety.ui.znxc.ZnxcScreens.row;
import static com.talravia.safety.ui.znxc.ZnxcScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.ui.TypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import testutil.TestBackend;

/** Job 7: patrol routes — list, add with ordered points, view, delete. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRoutesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    public void addRouteKeepsThePointOrderThenViewAndDeleteIt() throws Exception {
        XlglActivity list = open(XlglActivity.class, new Intent());
        // The list starts with route R1 and a footer.
        TestBackend.waitFor(() -> rows(list) == 2); // R1 + footer
        list.findViewById(R.id.right_menu).performClick();
        XlModifyActivity edit = follow(list, XlModifyActivity.class);

        // Saving before any input must stop at the name check.
        edit.findViewById(R.id.right_menu).performClick();
        assertEquals("请输入线路名称！", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.tv_rwmc)).setText("夜间线路");
        edit.findViewById(R.id.tv_xclb).performClick();
        answer(edit, TypeActivity.class, new Intent().putExtra("SELECT_ID", "T5-1").putExtra("SELECT_NAME", "安全巡查"));
        // addtime is called directly with a null view, as a layout click handler would be, and
        // opens the point picker.
        edit.addtime(null);
        SelectPatrolpointActivity picker = follow(edit, SelectPatrolpointActivity.class);
        TestBackend.waitFor(() -> rows(picker) == 3);
        // Each tap selects a row, so all three points are chosen in order P1, P2, P3.
        row(picker, 0).performClick();
        row(picker, 1).performClick();
        row(picker, 2).performClick();
        picker.findViewById(R.id.right_menu).performClick();
        // This overload forwards the picker's own result code and result intent to the editor.
        answer(edit, picker);
        row(edit, 2).findViewById(R.id.up).performClick(); // P3 before P2
        // Saving finishes the editor once the add reply arrives, which the wait below relies on.
        edit.findViewById(R.id.right_menu).performClick();
        TestBackend.waitFor(edit::isFinishing);

        JSONObject added = server.store.find("patrolPaths", "NAME", "夜间线路");
        // POINTS keeps the ids in the order the editor shows them after the move.
        assertEquals("[\"P1\",\"P3\",\"P2\"]", added.getJSONArray("POINTS").toJSONString());

        XlglActivity again = open(XlglActivity.class, new Intent());
        // The new route is listed first, ahead of R1, then the footer.
        TestBackend.waitFor(() -> rows(again) == 3);
        assertEquals("夜间线路", ((TextView) row(again, 0).findViewById(R.id.tv_dept)).getText().toString());
        // ll_content opens the detail, while btn_delete on the same row deletes.
        row(again, 0).findViewById(R.id.ll_content).performClick();
        XlDetailActivity detail = follow(again, XlDetailActivity.class);
        TestBackend.waitFor(() -> rows(detail) == 4); // 3 points + footer
        // Row 1 of the detail shows the second stored point, so the saved order carries through to
        // the detail.
        assertEquals("消防泵房", ((TextView) row(detail, 1).findViewById(R.id.name)).getText().toString());

        row(again, 0).findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the route removes its row from the list as well as from the store.
        TestBackend.waitFor(() -> rows(again) == 2);
        assertNull(server.store.find("patrolPaths", "NAME", "夜间线路"));
    }

    @Test
    public void deletingARowStillLeavesTheNextPageToLoad() throws Exception {
        // Cloning R1 for R2 to R22 adds 21 copies, 22 routes in all, more than one page.
        for (int i = 2; i <= 22; i++) {
            JSONObject path = (JSONObject) server.store.find("patrolPaths", "ID", "R1").clone();
            path.put("ID", "R" + i);
            server.store.table("patrolPaths").add(path);
        }
        XlglActivity list = open(XlglActivity.class, new Intent());
        // Only the first page loads at first.
        TestBackend.waitFor(() -> rows(list) == 21); // a full page of 20 + footer
        row(list, 1).findViewById(R.id.btn_delete).performClick(); // R2: R1 has a task
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are waited on together, so the store delete and the list reload are both
        // done.
        TestBackend.waitFor(() -> server.store.table("patrolPaths").size() == 21 && rows(list) == 21);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The viewport is made shorter than the loaded rows, so reaching the end requires a
        // scroll.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600); // shorter than 20 rows, as a phone shows them
        // Scrolling well past the end asks for the next page. The 21 remaining routes plus the
        // footer make 22 rows.
        rows.scrollBy(0, 100000);
        TestBackend.waitFor(() -> rows(list) == 22);
    }
}
