/*
 * Receives the adapter's new item count after an insert, clear or set.
 */
package com.talravia.safety.common;

public interface OnDataCountListener {
    void onCountChanged(int count);
}
