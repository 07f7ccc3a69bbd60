/*
 * Checks the two suggestion forms, TjBldActivity and TjBldgsActivity. Each test presses btn_ok
 * with fields still empty to see the validation toasts in field order. It then fills the rest and,
 * once the activity finishes, reads the row stored on the backend. The first form stores TYPE 1
 * and the second stores TYPE 2.
 */
package com.talravia.safety.ui.gszdy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TjBldActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
    }

    @Test
    public void submitsADefectPointWithQuotesAndLineBreaks() throws Exception {
        TjBldActivity activity = Robolectric.buildActivity(TjBldActivity.class).setup().get();
        activity.findViewById(R.id.btn_ok).performClick();
        // With every field empty, the title is checked first.
        assertEquals("请输入提案标题！", ShadowToast.getTextOfLatestToast());
        // The embedded quotes check that the title reaches the backend with nothing escaped or
        // cut.
        type(activity, R.id.et_title, "扶手\"松动\"");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入发现的问题点！", ShadowToast.getTextOfLatestToast());

        // A newline and a backslash in the problem text must also be stored unchanged.
        type(activity, R.id.et_fxwt, "A栋二楼\n楼梯 C:\\扶手");
        activity.findViewById(R.id.btn_ok).performClick();
        // The submission goes through the backend, and the stored row is read only once the
        // activity finishes.
        TestBackend.waitFor(activity::isFinishing);
        // Row 0 of the table is read, so the test relies on the new submission being stored at the
        // head.
        JSONObject row = server.store.table("suggestions").getJSONObject(0);
        assertEquals("扶手\"松动\"", row.getString("ReptTitle"));
        assertEquals("A栋二楼\n楼梯 C:\\扶手", row.getString("ReptContext"));
        assertEquals("1", row.getString("TYPE"));
        // A new submission is stored with Stater 1.
        assertEquals("1", row.getString("Stater"));
    }

    @Test
    public void defectImprovementNeedsMethodAndEffect() throws Exception {
        TjBldgsActivity activity = Robolectric.buildActivity(TjBldgsActivity.class).setup().get();
        type(activity, R.id.et_title, "照明不足");
        type(activity, R.id.et_fxwt, "仓库照明不足");
        activity.findViewById(R.id.btn_ok).performClick();
        // With title and problem filled, the second form asks next for the improvement method and
        // then for the effect, in that order.
        assertEquals("请输入改善方法！", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_gsff, "加装灯具");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入产生效果！", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_csxg, "照度达标");
        activity.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitFor(activity::isFinishing);
        JSONObject row = server.store.table("suggestions").getJSONObject(0);
        assertEquals("加装灯具", row.getString("ImproveContext"));
        assertEquals("照度达标", row.getString("Effect"));
        assertEquals("2", row.getString("TYPE"));
    }

    /**
     * Sets the text of the EditText with the given id, which must exist on the activity.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
