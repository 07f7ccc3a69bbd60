/*
 * Returns true when the long click was consumed, following View.OnLongClickListener's contract.
 */
package com.talravia.safety.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickCallback<D, V extends RecyclerView.ViewHolder> {
    boolean onItemLongClick(D itemData, int position, View v, V holder);
}
