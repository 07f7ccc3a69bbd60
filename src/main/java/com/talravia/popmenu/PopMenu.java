/*
 * Wraps a modal ListPopupWindow whose rows show the items' toString texts. setItems must be called
 * before show and before any tap, because the click handler looks the tapped position up in the
 * stored list. On a tap the popup dismisses itself first and then passes the row and its item to
 * the listener.
 */
package com.talravia.popmenu;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/** A popup list anchored under a view; a tap closes it and reports the item. */
public class PopMenu {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, PopMenuItem item);
    }

    private final Activity activity;
    private final ListPopupWindow popup;
    private List<PopMenuItem> items;
    private OnItemClickListener listener;

    public PopMenu(Activity activity) {
        this.activity = activity;
        popup = new ListPopupWindow(activity);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            if (listener != null) listener.onItemClick(parent, view, position, id, items.get(position));
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<PopMenuItem> items) {
        this.items = items;
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
    }

    public void show(View anchor) {
        popup.setAnchorView(anchor);
        // The width is fixed at 120 dp converted to pixels by screen density; for example, density
        // 3 gives 360 px.
        popup.setWidth((int) (120 * activity.getResources().getDisplayMetrics().density));
        popup.show();
    }
}
