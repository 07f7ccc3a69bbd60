// Stand-in for XXPermissions (com.hjq.permissions, old API), which is not served.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** All asked permissions are granted. */
    void hasPermission(List<String> granted, boolean all);

    /** Some are denied; quick = one was denied for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
