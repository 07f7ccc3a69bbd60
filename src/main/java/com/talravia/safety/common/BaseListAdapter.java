/*
 * RecyclerView adapter base that owns its data in items. insertItems, addItems, setItems and clear
 * change that list, send the matching notify calls, and report the new size to dataCountListener.
 * Each bind reattaches whole-row and per-child click listeners, then hands the row to the
 * subclass's bindItem. context is captured in onAttachedToRecyclerView, so getContext returns null
 * before the adapter is attached.
 */
package com.talravia.safety.common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import base.app.common.action.ContextProvider;
import base.app.common.action.ViewClickCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements ContextProvider {
    protected final List<D> items = new ArrayList<>();
    /**
     * Keyed by child view id. On each bind, a listener is set on every registered id that exists
     * in the row layout.
     */
    protected Map<Integer, OnItemClickCallback<D, V>> childClickListeners = new HashMap<>();
    protected Map<Integer, OnItemLongClickCallback<D, V>> childLongClickListeners = new HashMap<>();
    OnDataCountListener dataCountListener;
    OnItemClickCallback<D, V> itemClickListener;
    OnItemLongClickCallback<D, V> itemLongClickListener;
    protected Context context;

    public BaseListAdapter() {
    }

    private void notifyCountChanged() {
        if (dataCountListener != null) {
            dataCountListener.onCountChanged(getItemCount());
        }
    }

    /**
     * A null list is ignored. Position is clamped to [0, count]; with 5 items, 9 becomes 5
     * (append) and -2 becomes 0. After the range insert, the row just before it is rebound. The
     * count listener fires even for an empty list.
     */
    public void insertItems(int position, List<D> items) {
        if (items == null) {
            return;
        }
        // keep the insert position within [0, count]
        position = androidx.core.math.MathUtils.clamp(position, 0, getCount());
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
        if (position != 0) notifyItemChanged(position - 1);
        notifyCountChanged();
    }

    public void addItems(List<D> items) {
        insertItems(getCount(), items);
    }

    /**
     * Returns this so the call can be chained.
     */
    public BaseListAdapter<D, V> setDataCountListener(OnDataCountListener dataCountListener) {
        this.dataCountListener = dataCountListener;
        return this;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside [0, count).
     */
    public D getItem(int position) {
        return items.get(position);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * Returns the live backing list. Edits made through it skip both the notify calls and the
     * count listener.
     */
    public List<D> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.context = recyclerView.getContext();
    }

    @Override
    public void onBindViewHolder(final V holder, int position) {
        // Listeners are rebound on every bind because holders are recycled across positions. Each
        // listener reads the holder's position at click time rather than capturing it here.
        bindClickListeners(holder);
        bindItem(holder, position, getItem(position));
    }

    public abstract void bindItem(V holder, int position, D itemData);

    public void clear() {
        notifyItemRangeRemoved(0, getCount());
        items.clear();
        notifyCountChanged();
    }

    /**
     * A null list leaves the current items untouched. An empty list clears the adapter.
     */
    public void setItems(List<D> data) {
        if (data == null) {
            return;
        }
        clear();
        addItems(data);
        notifyDataSetChanged();
        notifyCountChanged();
    }

    protected void bindClickListeners(V holder) {
        holder.itemView.setOnClickListener(new ViewClickCallback() {
            @Override
            public void onViewClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAbsoluteAdapterPosition();
                    // NO_POSITION means the holder's row was removed or is awaiting layout, so
                    // there is no item to report.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemClickListener.onItemClick(getItem(position), position, v, holder);
                }
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                int position = holder.getAbsoluteAdapterPosition();
                return itemLongClickListener.onItemLongClick(getItem(position), position, v, holder);
            }
            return false;
        });
        for (Integer id : childClickListeners.keySet()) {
            View child = holder.itemView.findViewById(id);
            if (child == null) {
                continue;
            }
            child.setOnClickListener(v -> {
                // The listener is looked up by the clicked view's id at click time, so a later
                // change to the map takes effect without rebinding.
                OnItemClickCallback<D, V> listener = childClickListeners.get(v.getId());
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(getItem(position), position, v, holder);
                }
            });
        }
        for (Integer id : childLongClickListeners.keySet()) {
            View child = holder.itemView.findViewById(id);
            if (child == null) {
                continue;
            }
            child.setOnLongClickListener(v -> {
                OnItemLongClickCallback<D, V> listener = childLongClickListeners.get(v.getId());
                if (listener == null) {
                    return false;
                }
                int position = holder.getAbsoluteAdapterPosition();
                return listener.onItemLongClick(getItem(position), position, v, holder);
            });
        }
    }

    public void setItemClickListener(OnItemClickCallback<D, V> callback) {
        this.itemClickListener = callback;
    }
}
