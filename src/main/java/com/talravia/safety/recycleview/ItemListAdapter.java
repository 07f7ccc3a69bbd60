/*
 * Keeps the row list and the click listener for subclasses. The list starts empty, so the count is
 * 0 until setItems is called. setItems stores the caller's list object and sends no change
 * notification, so the caller has to notify the adapter afterwards.
 */
package com.talravia.safety.recycleview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list and the item click listener; subclasses create and bind the rows.
 */
public abstract class ItemListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected OnItemClickListener listener;
    private List<T> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public ItemListAdapter(Context context) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
