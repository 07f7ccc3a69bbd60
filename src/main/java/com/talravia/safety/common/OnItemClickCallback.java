/*
 * Receives the clicked row's data and position, plus the clicked view and its holder.
 */
package com.talravia.safety.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickCallback<D, V extends RecyclerView.ViewHolder> {
    void onItemClick(D itemData, int position, View v, V holder);
}
