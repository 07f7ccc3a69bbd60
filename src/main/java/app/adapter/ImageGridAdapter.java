/*
 * Backs an image grid whose cells show pictures taken from maps with "path" and "name" keys. In
 * edit mode a trailing add cell follows the pictures. getCount decides how many cells exist.
 * getView fills cells inside the list from their maps and treats any position past the list as the
 * add cell. Each delete button carries its position as a tag and shares one click listener given
 * at construction, so that listener can tell which item was pressed.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravia.hprs.R;

import app.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    /**
     * editable and maxCount change getCount and delete-button visibility but do not notify. The
     * grid shows the change only after the next refresh, such as a call to setItems.
     */
    private boolean editable = true;
    private int maxCount = 5;
    private View.OnClickListener closeListener;

    public ImageGridAdapter(List<Map<String, Object>> items, Context context, View.OnClickListener closeListener) {
        this.items = items;
        this.context = context;
        this.closeListener = closeListener;
        this.inflater = LayoutInflater.from(context);
    }

    public List<Map<String, Object>> getItems() {
        return items;
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Starts at 1 so a null list still shows a single add cell.
        int size = 1;
        if (items != null) {
            // In edit mode one extra cell follows the items for adding; e.g. 3 items give 4 cells.
            size = editable ? items.size() + 1 : items.size();
        }
        // A full list drops the add cell: with maxCount 5 and 5 items the count is 5, not 6.
        if (items != null && items.size() == maxCount) {
            return items.size();
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageHolder holder;
        // Reuses the given view and the ImageHolder stored in its tag, inflating only when no view
        // was passed in.
        if (view == null) {
            view = inflater.inflate(R.layout.item_cmt_image, viewGroup, false);


            holder = new ImageHolder(view);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }

        // Visibility is set on every call because reused cells keep the previous cell's state.
        if (!editable) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        if (items != null && i < items.size()) {
            Object obj = items.get(i).get("path");
            String url = obj.toString();
            // An entry with an empty path shows the add icon instead of loading a URL.
            if (!url.equals("")) {
                ImageLoader.loadUrlImage(context, url, holder.imageView);
            } else {
                ImageLoader.loadResImage(context, R.mipmap.ic_add_img, holder.imageView);
            }
            // The tag holds the index so the shared closeListener can read which item to act on.
            holder.deleteButton.setTag(i);
            holder.deleteButton.setOnClickListener(closeListener);
            holder.descView.setText(items.get(i).get("name").toString());
        } else {
            // Positions past the list form the add cell: add icon, no delete button, empty
            // caption.
            ImageLoader.loadResImage(context, R.mipmap.ic_add_img, holder.imageView);
            holder.deleteButton.setVisibility(View.GONE);
            holder.descView.setText("");
            holder.descView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Caches the three child views of a cell so getView avoids repeated lookups on reuse.
     */
    public class ImageHolder {
        public final ImageView imageView;
        public final ImageView deleteButton;
        public final TextView descView;

        public ImageHolder(View v) {

            imageView = v.findViewById(R.id.iv_image);
            deleteButton = v.findViewById(R.id.iv_close);
            descView = v.findViewById(R.id.tv_desc);
        }
    }
}
