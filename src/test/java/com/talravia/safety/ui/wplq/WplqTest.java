/*
 * Runs the union-goods screens under Robolectric against a backend that TestBackend starts before
 * each test, and checks what ends up in its goodsloans table. The first test submits a borrow form
 * with a good chosen on the goods list screen. It then signs in as a second user, who filters the
 * manager list by search and approves the loan from its state card. The second test seeds two
 * loans for the signed-in user: the pending one opens an editable form that keeps its Type, the
 * taken one opens a read-only detail, and a confirmed long press changes its Stater.
 */
package com.talravia.safety.ui.wplq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.GoodsTaps.confirm;
import static testutil.GoodsTaps.row;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.server.BackendServer;
import testutil.TestBackend;

/** Union goods: apply from the goods list, the manager's tabs, and the own list's row rules. */
@RunWith(RobolectricTestRunner.class)
public class WplqTest {
    /**
     * Tests seed and read this backend's store directly; the waits at the end of each test poll
     * JSONObjects taken from or added to its tables, so they rely on the backend updating those
     * same objects in place.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Screens act as whoever signed in last; the first test switches to "demo" before opening
        // the manager list.
        TestBackend.signIn("worker");
    }

    @Test
    public void borrowPickedGoodsThenManagerApprovesInAppliedTab() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WpjyActivity.class).putExtra("FLAG", 1);
        WpjyActivity form = Robolectric.buildActivity(WpjyActivity.class, start).setup().get();
        form.findViewById(R.id.tv_goods).performClick();
        // The goods field starts the picker for a result; its recorded intent is used both to
        // build that screen and, in receiveResult, to match the answer to the request.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        WpListActivity goods = Robolectric.buildActivity(WpListActivity.class, pick.intent).setup().get();
        RecyclerView goodsList = goods.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> goodsList.getAdapter().getItemCount() == 3); // the two borrow goods + footer
        // Row 1 is the second of the two goods, the one the stored loan must name; its click sets
        // the goods screen's result intent.
        row(goodsList, 1).performClick();
        // Delivers that result to the form as if the goods screen had finished with RESULT_OK.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(goods).getResultIntent());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) form.findViewById(R.id.et_num)).setText("2");
        form.findViewById(R.id.right_menu).performClick();
        // The form finishing is the sign the submission went through, so the store is only read
        // after it.
        TestBackend.waitFor(form::isFinishing);
        JSONObject loan = (JSONObject) server.store.table("goodsloans").get(0);
        assertEquals("投影仪", loan.getString("Name"));
        assertEquals("2", loan.getString("BroorowNO"));
        // U2 is the id the backend gives the "worker" user who filled the form; U1, checked at the
        // end, is "demo", who approved it.
        assertEquals("U2", loan.getString("BorrowUser"));

        TestBackend.signIn("demo");
        WplqGlListActivity manager = Robolectric.buildActivity(WplqGlListActivity.class).setup().get();
        RecyclerView applied = manager.findViewById(R.id.recyclerView);
        // One loan plus the footer.
        TestBackend.waitFor(() -> applied.getAdapter().getItemCount() == 2);
        EditText query = manager.findViewById(R.id.query);
        query.setText("相机");
        // The search action re-queries with the typed text: a text not in the loan's name leaves
        // only the footer, and the first two characters of its name bring the row back.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> applied.getAdapter().getItemCount() == 1); // footer only
        query.setText("投影");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> applied.getAdapter().getItemCount() == 2);
        TextView state = row(applied, 0).findViewById(R.id.tv_state);
        assertEquals(manager.getColor(R.color.text_color_white), state.getCurrentTextColor()); // white on the state card of a "0" row
        row(applied, 0).findViewById(R.id.cv_state).performClick(); // the state card approves
        confirm();
        // The poll ends once the backend has updated this same object to Stater "1".
        TestBackend.waitFor(() -> "1".equals(loan.getString("Stater")));
        assertEquals("U1", loan.getString("ManegerUserID"));
    }

    @Test
    public void ownAppliedRowEditsKeepingItsTypeOtherRowsOnlyShowAndLongPressReturns() throws Exception {
        // L1 is pending (Stater "0"), has Type "2" and belongs to U2, the signed-in worker, so its
        // row opens the edit form.
        JSONObject applied = JSON.parseObject(
                "{ID:'L1',Stater:'0',StaterCN:'待审核',Type:'2',Name:'劳保手套',BorrowUser:'U2',BroorowGoodsID:'W3',IphoneNo:'139',BroorowNO:'1'}");
        server.store.table("goodsloans").add(applied);
        JSONObject taken = JSON.parseObject("{ID:'L2',Stater:'2',StaterCN:'已取走',Type:'1',Name:'投影仪',BorrowUser:'U2'}");
        server.store.table("goodsloans").add(taken);
        WplqListActivity list = Robolectric.buildActivity(WplqListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Two seeded rows plus the footer; row 0 is L1 and row 1 is L2, the order in which they
        // were added.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3);

        // The edit form is built from the intent the row click started, so it receives L1's
        // extras.
        row(rows, 0).performClick();
        WpjyActivity edit = Robolectric.buildActivity(WpjyActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_num)).setText("5");
        edit.findViewById(R.id.right_menu).performClick();
        TestBackend.waitFor(edit::isFinishing);
        assertEquals("5", applied.getString("BroorowNO"));
        assertEquals("2", applied.getString("Type")); // a collect record stays a collect record
        // L2's Stater "2" sends its click to the read-only detail screen instead of the form.
        row(rows, 1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WpjyDetailActivity.class.getName(), detail.getComponent().getClassName());
        WpjyDetailActivity shown = Robolectric.buildActivity(WpjyDetailActivity.class, detail).setup().get();
        assertEquals("已取走", ((TextView) shown.findViewById(R.id.tv_stater)).getText().toString());

        row(rows, 1).performLongClick();
        confirm();
        // The long press only takes effect after its dialog is confirmed; Stater "3" is the value
        // the returned loan must hold.
        TestBackend.waitFor(() -> "3".equals(taken.getString("Stater")));
    }
}
