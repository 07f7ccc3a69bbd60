/*
 * Adds id-keyed row setters to CommonViewHolder. setText2, setTag2, setEnabled2, setImageRes and
 * setBackgroundRes look the view up through findView and act only on a non-null result. The
 * remaining setters forward to CommonViewHolder's own setters.
 */
package com.talravia.safety.recycleview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talravia.safety.common.CommonViewHolder;

/**
 * Row holder with id-keyed setters; every setter skips an id that is not in the row.
 */
public class BaseViewHolder extends CommonViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setText2(int id, CharSequence text) {
        // findView's generic result is cast to the declared type on assignment, so passing the id
        // of a view of another class throws ClassCastException.
        TextView view = findView(id);
        if (view != null) {
            view.setText(text);
        }
    }

    // false hides the view and frees its space
    public void setVisible(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility2(int id, int visibility) {
        setVisibility(id, visibility);
    }

    public void setTag2(int id, Object tag) {
        View view = findView(id);
        if (view != null) {
            view.setTag(tag);
        }
    }

    public void setOnClickListener2(int id, View.OnClickListener listener) {
        setOnClickListener(id, listener);
    }

    public void setChecked2(int id, boolean checked) {
        setChecked(id, checked);
    }

    public void setEnabled2(int id, boolean enabled) {
        View view = findView(id);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public void setImageRes(int id, int res) {
        ImageView view = findView(id);
        if (view != null) {
            view.setImageResource(res);
        }
    }

    public void setTextColor2(int id, int color) {
        setTextColor(id, color);
    }

    public void setTextColorRes(int id, int colorRes) {
        // The color resource is first resolved to an ARGB int through the row's context, because
        // setTextColor takes a color value, not a resource id.
        setTextColor(id, ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setBackgroundRes(int id, int res) {
        View view = findView(id);
        if (view != null) {
            view.setBackgroundResource(res);
        }
    }
}
