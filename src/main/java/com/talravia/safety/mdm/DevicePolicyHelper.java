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
    private static final DevicePolicyHelper instance = new DevicePolicyHelper();

    public static DevicePolicyHelper getInstance() {
        return instance;
    }

    private DevicePolicyManager manager() {
        return (DevicePolicyManager) MCApplication.appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public ComponentName getAdminComponent() {
        return new ComponentName(MCApplication.appContext, "com.talravia.safety.receiver.DeviceManageBC");
    }

    public boolean isAdminActive() {
        return manager().isAdminActive(getAdminComponent());
    }

    public boolean isDeviceOrProfileOwner() {
        String pkg = MCApplication.appContext.getPackageName();
        return manager().isDeviceOwnerApp(pkg) || manager().isProfileOwnerApp(pkg);
    }

    /** true disables the camera (相机已封禁), false enables it again. */
    public void setPolicyEnabled(boolean enabled) {
        if (isAdminActive()) manager().setCameraDisabled(getAdminComponent(), enabled);
    }

    /** Applies the lock state of the current user: CURJGSTATER 1 locks the camera. */
    public void syncPolicyState() {
        setPolicyEnabled(AppPrefs.getCurrentUser().getCURJGSTATER() == 1);
    }
}
