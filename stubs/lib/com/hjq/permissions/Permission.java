// Stand-in for XXPermissions (com.hjq.permissions, old API), which is not served.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final class Group {
        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
