/*
 * Runs device registration by SMS code for a worker against a freshly started backend. The test
 * seeds a device row D9 owned by U2, requests a code, reads it back from the server's sms table
 * and enters it, which fills the device list. It then checks the single listed device and calls
 * register, and passes once the D9 row is gone from the devices table.
 */
package com.talravia.safety.ui.main;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RegisterDeviceActivityTest {

    @Test
    public void smsCodeThenRemoveACheckedDevice() throws Exception {
        BackendServer server = TestBackend.start();
        JSONObject device = new JSONObject();
        device.put("ID", "D9");
        device.put("DeviceVersion", "Old(phone)");
        device.put("DeviceSystemName", "Android");
        device.put("DeviceSystemVersion", "9");
        device.put("uuid", "old");
        device.put("userId", "U2");
        // This seeded row is expected to be the only entry the list shows after verification,
        // which the wait for one child below relies on.
        server.store.table("devices").add(device);
        RegisterDeviceActivity activity = Robolectric.buildActivity(RegisterDeviceActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.edit_gh)).setText("worker");
        ((EditText) activity.findViewById(R.id.edit_mobile)).setText("13800000001");
        activity.findViewById(R.id.getyzm).performClick();
        // The code request is asynchronous, so the test polls until the server has recorded an
        // SMS.
        TestBackend.waitFor(() -> !server.store.table("sms").isEmpty());
        // The code is taken from the "context" field of the first recorded SMS, as the server
        // stored it.
        String code = server.store.table("sms").getJSONObject(0).getString("context");
        EditText codeInput = activity.findViewById(R.id.sjs_num);
        shadowOf(activity).setCurrentFocus(codeInput);
        codeInput.setText(code);
        activity.findViewById(R.id.sure).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list fills only after the code is accepted, so the test waits for its single row
        // instead of asserting at once.
        TestBackend.waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.cb_check).performClick();
        // register is called directly with a null view rather than through a click on the screen.
        activity.register(null);
        TestBackend.waitFor(activity::isFinishing);
        // find returns null once the checked device has been removed on the server.
        assertNull(server.store.find("devices", "ID", "D9"));
    }
}
