/*
 * Covers WdgsActivity, demo's own suggestions opened with GSLX 1, and GsDetailActivity, which
 * edits one. Deleting the seeded suggestion is refused with a toast, while an added state 1
 * suggestion is deleted after a confirming alert, and a full page is refilled after a delete.
 * Editing keeps an existing picture by its URL and adds a new one from the gallery picker's
 * result. Rows are added with addSuggestion and checked in the backend store after the screen
 * finishes or the list changes.
 */
package com.talravia.safety.ui.gszdy;

import static com.talravia.safety.ui.gszdy.GszdyActivityTest.addSuggestion;
import static com.talravia.safety.ui.gszdy.GszdyActivityTest.row;
import static com.talravia.safety.ui.gszdy.GszdyActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.TianInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class WdgsActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    public void deletesOnlyAnOpenSuggestion() throws Exception {
        addSuggestion(server, "S2", "消防通道堵塞", "1", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdgsActivity.class).putExtra("GSLX", "1");
        WdgsActivity activity = Robolectric.buildActivity(WdgsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three items: the added S2, the seeded suggestion and the footer row.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("消防通道堵塞", text(row(list, 0), R.id.tvDesc));

        // Row 1 holds the seeded suggestion; its delete button shows the refusal toast instead of
        // a dialog.
        row(list, 1).findViewById(R.id.btn_delete).performClick();
        assertEquals("本提案已受理，不能删除！", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // First waits for the server to drop S2, then for the list to shrink to one row plus the
        // footer.
        TestBackend.waitFor(() -> server.store.find("suggestions", "ID", "S2") == null);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("楼梯扶手松动", text(row(list, 0), R.id.tvDesc));
    }

    @Test
    public void deletingFromAFullPageRefillsIt() throws Exception {
        // Adds S2 to S17, sixteen suggestions, which together with the seeded one make seventeen,
        // more than one page.
        for (int i = 2; i <= 17; i++) addSuggestion(server, "S" + i, "提案" + i, "1", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdgsActivity.class).putExtra("GSLX", "1");
        WdgsActivity activity = Robolectric.buildActivity(WdgsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only 15 of the 17 suggestions load at first.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 16); // a full page of 15 + footer
        String deleted = text(row(list, 0), R.id.tvDesc);
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the list still has 16 items, with a different first row, so the page
        // was reloaded back to 15 rows instead of just losing one.
        TestBackend.waitFor(() -> !deleted.equals(text(row(list, 0), R.id.tvDesc)) && list.getAdapter().getItemCount() == 16);
    }

    @Test
    public void editsAnOpenSuggestionWithItsPictures() throws Exception {
        // The returned TianInfo is passed to the detail screen as its extra.
        TianInfo info = addSuggestion(server, "S2", "消防通道堵塞", "1", "2");
        // The picture URL is built on the backend's base URL and is compared after the save.
        String kept = server.baseUrl() + "UploadImages/kept.jpg";
        server.store.table("suggestionPics").add(new JSONObject(Map.of("ID", "P1", "PID", "S2", "KIND", "wt",
                "PIC", kept, "PICPATH", kept, "thumbnail", kept)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GsDetailActivity.class).putExtra("TianInfo", info);
        GsDetailActivity activity = Robolectric.buildActivity(GsDetailActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gw);
        // Two grid items: the stored picture and the add tile.
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 2);
        ((EditText) activity.findViewById(R.id.et_title)).setText("安全出口堵塞");
        ((EditText) activity.findViewById(R.id.et_gsff)).setText("清理杂物");
        ((EditText) activity.findViewById(R.id.et_csxg)).setText("通道畅通");
        // a problem picture from the gallery picker, opened by the add tile
        grid.performItemClick(null, 1, 0);
        // The picker is only recorded; receiveResult returns its result with the list of file
        // paths under the key result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(photo()))));
        // Three items now: the kept picture, the new one and the add tile.
        assertEquals(3, grid.getAdapter().getCount());

        activity.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("安全出口堵塞", server.store.find("suggestions", "ID", "S2").getString("ReptTitle"));
        assertEquals("通道畅通", server.store.find("suggestions", "ID", "S2").getString("Effect"));
        // the kept picture by its URL and the new one
        assertEquals(2, server.store.rows("suggestionPics", r -> "S2".equals(r.getString("PID"))).size());
        // The kept picture is the first stored one, and its URL is unchanged.
        assertEquals(kept, server.store.rows("suggestionPics", r -> "S2".equals(r.getString("PID"))).get(0).getString("PIC"));
    }

    /** A small picture file, as the gallery picker returns it. */
    public static String photo() throws Exception {
        // Writes an 8 by 8 PNG to the cache directory, overwriting photo.png on every call, and
        // returns its absolute path, the form the picker result uses.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
