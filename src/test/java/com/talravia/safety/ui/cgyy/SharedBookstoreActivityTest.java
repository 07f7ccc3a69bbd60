/*
 * Borrows a book through the borrow form, then checks the shared bookstore history. There a new
 * borrow is refused while an earlier book is out, and allowed once it is returned. setUp starts
 * the backend and signs in "demo" before each test. server.store is read to find the saved borrow
 * and the ID used to return it.
 */
package com.talravia.safety.ui.cgyy;

import static com.talravia.safety.ui.gszdy.WdgsActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import stub.server.BackendServer;
import stub.server.VenueNewsActions;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SharedBookstoreActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    public void borrowsOnlyWithNoBookUnreturned() throws Exception {
        BorrowBookActivity form = Robolectric.buildActivity(BorrowBookActivity.class).setup().get();
        // The form checks the book name before anything else, then the photo, as the second toast
        // shows.
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写图书名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("安全生产法");
        ((EditText) form.findViewById(R.id.et_no)).setText("B-007");
        form.findViewById(R.id.img_address).performClick();
        // Picks the third entry of the address dialog; its text is copied into the address field.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals("测试中心", ((EditText) form.findViewById(R.id.et_address)).getText().toString());
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请拍摄图书图片！", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.img_select).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Answers the picker as if one photo was taken, passing its path in the "result" string
        // list.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(photo()))));
        form.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitFor(form::isFinishing);
        JSONObject borrow = server.store.table("bookBorrows").getJSONObject(0);
        assertEquals("B-007", borrow.getString("BORROWBOOKNO"));

        // the history lists it, and another borrow waits until it is returned
        SharedBookstoreActivity history = Robolectric.buildActivity(SharedBookstoreActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Waits for the history to load; with one borrow stored, the list reports two items once
        // its first row is bound.
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() == 2);
        assertEquals("[安全生产法]", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        history.findViewById(R.id.right_menu).performClick();
        TestBackend.waitFor(() -> "您还有1本书没有归还，请归还后再借阅！”".equals(ShadowToast.getTextOfLatestToast()));
        VenueNewsActions.returnBook(server, borrow.getString("ID"));
        while (shadowOf(history).getNextStartedActivity() != null) ; // forget the earlier starts
        history.findViewById(R.id.right_menu).performClick();
        // peekNextStartedActivity leaves the start queued, so the following get still returns it.
        TestBackend.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        assertEquals(BorrowBookActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
