package com.talravia.safety.mdm;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.talravia.safety.ui.MCApplication;

import app.util.AppPrefs;

/**
 * The camera lock over the platform DevicePolicyManager, with DeviceManageBC as the device admin. The policy can only be
 * applied while that admin is active.
 */
public class DevicePolicyHelper {
    private static DevicePolicyHelper instance;
    private final DevicePolicyManager manager;
    private final ComponentName admin;

    private DevicePolicyHelper(Context context) {
        manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        admin = new ComponentName(context, "com.talravia.safety.receiver.DeviceManageBC");
    }

    public static synchronized DevicePolicyHelper getInstance() {
        if (instance == null) instance = new DevicePolicyHelper(MCApplication.appContext);
        return instance;
    }

    public ComponentName getAdminComponent() {
        return admin;
    }

    public boolean isAdminActive() {
        return manager.isAdminActive(admin);
    }

    public boolean isDeviceOrProfileOwner() {
        String pkg = admin.getPackageName();
        return manager.isDeviceOwnerApp(pkg) || manager.isProfileOwnerApp(pkg);
    }

    /** true disables the camera (相机已封禁), false enables it again. */
    public void setPolicyEnabled(boolean enabled) {
        if (isAdminActive()) manager.setCameraDisabled(admin, enabled);
    }

    /** Applies the lock state of the current user: CURJGSTATER 1 locks the camera. */
    public void syncPolicyState() {
        setPolicyEnabled(AppPrefs.getCurrentUser().getCURJGSTATER() == 1);
    }
}
