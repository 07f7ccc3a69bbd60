/*
 * Stand-in for FreeReflection (not served): the real library lifts the platform's hidden-API restrictions with native
 * tricks that no served package offers. Nothing in the app calls a hidden API, so this answers success and does nothing.
 */
package me.weishu.reflection;

import android.content.Context;

public class Reflection {
    public static int unseal(Context context) {
        return 0;
    }
}
