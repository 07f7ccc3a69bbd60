/*
 * Static helpers that read the OS version, brand, model and app version, plus getDeviceId2, which
 * picks a device identifier by falling back through several sources.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class DeviceUtils {
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceId2(Context context) {
        String deviceId = android.os.Build.SERIAL;
        // Tries in turn the build serial, the telephony device id, ANDROID_ID and the push service
        // device id, moving on whenever the value is null, empty or "unknown" in any letter case;
        // the result can still be null or empty if the last source gives that.
        if (deviceId == null || deviceId.equals("") || deviceId.toLowerCase().equals("unknown")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // The telephony id is read only when READ_PHONE_STATE is granted; any exception
                // turns the value into an empty string, which sends it to the next fallback.
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = tm.getDeviceId();
                }
            } catch (Exception e) {
                deviceId = "";
            }
        }
        if (deviceId == null || deviceId.equals("") || deviceId.toLowerCase().equals("unknown")) {
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (deviceId == null || deviceId.equals("") || deviceId.toLowerCase().equals("unknown")) {
            deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        }
        return deviceId;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getVersionName(Context context) {
        String versionNumber = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The empty string is returned if the package lookup throws.
            versionNumber = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionNumber;
    }

}
