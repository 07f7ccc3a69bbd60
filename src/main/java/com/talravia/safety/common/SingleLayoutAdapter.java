/*
 * Adapter where every row inflates the same layout into a CommonViewHolder. viewType is ignored,
 * so subclasses only implement bindItem.
 */
package com.talravia.safety.common;

import android.view.ViewGroup;

public abstract class SingleLayoutAdapter<D> extends BaseListAdapter<D, CommonViewHolder> {
    int layoutId;

    public SingleLayoutAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(parent, layoutId);
    }
}
