package com.talravia.safety.receiver;

import android.app.admin.DeviceAdminReceiver;

/** The app's device-admin receiver (policy res/xml/device_admin: disable-camera). */
public class DeviceManageBC extends DeviceAdminReceiver {
}
