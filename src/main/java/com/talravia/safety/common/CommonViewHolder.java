/*
 * RecyclerView holder whose setters find a child view by id, apply one change, and return the
 * holder for chaining. Each setter silently skips ids that are absent from the row layout.
 */
package com.talravia.safety.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public CommonViewHolder(ViewGroup parent, int layoutId) {
        this(createItemView(parent, layoutId));
    }

    /**
     * Inflates against parent so its layout params apply, with attachToRoot false because
     * RecyclerView adds the item view itself.
     */
    protected static View createItemView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * The result is cast to the caller's expected type. A wrong type throws ClassCastException at
     * the assignment, not inside this method.
     */
    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The view found for viewId must implement Checkable, or the assignment throws
     * ClassCastException.
     */
    public CommonViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = findView(viewId);
        if (view != null)
            view.setChecked(checked);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener clickListener) {
        View view = findView(viewId);
        if (view != null)
            view.setOnClickListener(clickListener);
        return this;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public CommonViewHolder setVisibility(int viewId, int vis) {
        View view = findView(viewId);
        if (view != null)
            view.setVisibility(vis);
        return this;
    }
}
