/*
 * Lists UnitInfo entries by LCNAME in the item_string layout, with an optional footer row at the
 * end. When footerLayoutId is non-zero, getItemCount adds one and getItemViewType marks the last
 * position as type 0. onCreateViewHolder then inflates that row from the layout and keeps the view
 * for setFooterVisibility, and onBindViewHolder leaves it unbound. Row taps report their data
 * index to OnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.UnitInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class UnitInfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<UnitInfo> items;
    private UnitInfoAdapter.OnItemClickListener itemClickListener;

    private int footerLayoutId;
    private View footerView;
    public void setItemClickListener(UnitInfoAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // With 3 units and a footer the count becomes 4, and the insert is announced at position
        // 3.
        notifyItemInserted(getItemCount() - 1);
    }

    public UnitInfoAdapter(List<UnitInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        int itemCount = items == null ? 0 : items.size();
        if (footerLayoutId != 0) ++itemCount;
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        return (footerLayoutId != 0 && position == getItemCount() - 1) ? 0 : 1;
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The footer position has no UnitInfo behind it, so returning early avoids reading past
        // the list.
        if (footerLayoutId != 0 && position == getItemCount() - 1) return;

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        // Exceptions while reading the item are printed and swallowed, leaving the row's earlier
        // text in place.
        try {
            UnitInfo item = items.get(position);
            holder.setText2(R.id.tv_dept, item.getLCNAME());

        } catch (Exception ex) {
            System.out.println("=========" + ex);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_string, parent, false));

        else {
            footerView = LayoutInflater.from(context).inflate(footerLayoutId, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public void setFooterVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE; it has no effect until the footer has been
        // created.
        if (footerView != null) footerView.setVisibility(visibility);
    }


    //自定义onItemClickListener
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
