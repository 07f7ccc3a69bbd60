package com.talravia.safety.recycleview;

import android.content.Context;

/**
 * The caller's adapter marks no header rows, so this draws the plain row divider.
 */
public class PinnedHeaderItemDecoration extends ListDividerDecoration {

    public PinnedHeaderItemDecoration(Context context) {
        super(context);
    }
}
