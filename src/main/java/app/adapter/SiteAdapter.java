/*
 * Lists SiteInfo records by area name, one text row each, optionally followed by a footer row
 * inflated from a layout the caller supplies. A nonzero footerLayout adds one position at the end;
 * that position gets view type 0 and is never bound. The inflated footer is kept so
 * setFooterVisibility can change it later.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.SiteInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;

    public SiteAdapter(List<SiteInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    private List<SiteInfo> items;

    private int footerLayout;


    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        // Called after the layout is stored, so getItemCount includes the footer and the notified
        // index is that last row.
        notifyItemInserted(getItemCount() - 1);
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, final int position) {
        // Binds data rows only; with a footer, the last position is skipped.
        if (footerLayout == 0 || position != getItemCount() - 1) {

            if (listener != null) {
                // Attaches a click handler only when a listener is present, passing the position
                // captured at bind time.
                viewHolder.itemView.setOnClickListener(v -> listener.onItemClick(position));
            }

            try {
                // Each row shows the area name of the record at the same list index.
                viewHolder.setText2(R.id.tv_dept, items.get(position).getAreaName());
            } catch (Exception ex) {

                // Binding errors are printed and the row is left as it was.
                System.out.println("=========" + ex);
            }
        }
    }


    private View footerView;

    @Override
    public int getItemCount() {
        int cnt = items == null ? 0 : items.size();
        // 如果footer布局为0，说明不需要footer布局，直接返回list的长度即可
        return footerLayout == 0 ? cnt : cnt + 1;
    }

    public void setFooterEnabled(boolean enabled) {

    }

    @Override
    public int getItemViewType(int position) {
        // 当前是否为footer样式
        if (footerLayout != 0 && position == getItemCount() - 1) {
            // 0 marks the footer and 1 a data row, the same values onCreateViewHolder branches on.
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            BaseViewHolder viewHolder = new BaseViewHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_string, parent, false));
            return viewHolder;
        } else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;


    public void setFooterVisibility(int visibility) {
        // Does nothing until the footer has been inflated.
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }




}
