/*
 * Checks what FuncNavigator.openFunc does for a function id: start a screen, show a toast for an
 * id it does not handle, or show a dialog that works with the backend. Each test starts the
 * backend, signs in demo in setUp and opens functions from a bare Activity. The started intents,
 * dialogs and toasts are then read from that host's shadow and from Robolectric's global dialog
 * and toast shadows.
 */
package com.talravia.safety.ui.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.safety.bean.FuncInfo;
import com.talravia.safety.mdm.DevicePolicyHelper;
import com.talravia.safety.ui.MCApplication;
import com.talravia.safety.ui.UnlockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FuncNavigatorTest {
    private BackendServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn("demo");
        // A plain Activity is enough as host, because the tests only inspect what openFunc starts
        // or shows from it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void open(String id) {
        // The second argument is null and the FuncInfo gets an empty string and 0 for its other
        // two fields, so only the id decides which branch runs.
        FuncNavigator.openFunc(host, null, new FuncInfo(id, "", 0));
    }

    @Test
    public void mappedScreenOrUnsupportedToast() {
        open("40770e5f-6d29-4199-a268-52f0dc41940c");
        assertEquals(UnlockActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        open("89d1af0e-d848-42f5-b922-a7b5265338b8");
        assertEquals("不支持功能，请更新应用版本再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessCardQrDialog() throws Exception {
        DevicePolicyManager manager = (DevicePolicyManager) MCApplication.appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The device policy shadow is told the app's admin component is active before the function
        // opens, so the QR path runs with the app counted as an active device admin.
        shadowOf(manager).setActiveAdmin(DevicePolicyHelper.getInstance().getAdminComponent());
        open("7c8d7fd2-a8bf-4783-b408-0cffaf392239");
        // The QR image view is looked up only after a dialog exists, because calling findViewById
        // on a null latest dialog would throw.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.img_qrcode) != null);
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_qrcode)).getDrawable());
        // The demo user's row on the backend must now hold an ERCODE value, so opening the dialog
        // also stored a code on the server.
        assertNotNull(server.store.find("users", "userCode", "demo").getString("ERCODE"));
    }

    @Test
    public void logoutCancelsTheVendorAccount() throws Exception {
        JSONObject vendor = new JSONObject();
        vendor.put("ID", "V1");
        vendor.put("USERID", "U1");
        vendor.put("Stater", "1");
        // The assertion at the end reads this local vendor object, which starts with Stater 1, and
        // expects 3 once the logout has been confirmed.
        server.store.table("vendors").add(vendor);
        open("f10bce06-c7de-48d7-a7cd-5ca54e0939be");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted, before the wait for the
        // submitted toast begins.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.waitFor(() -> "注销申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", vendor.getString("Stater"));
    }
}
