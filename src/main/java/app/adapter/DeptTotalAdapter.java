/*
 * Lists per-department totals from a BmTotalInfo list in item_bm_total rows, with an optional
 * footer added by setFooterLayout. The item count, view type and bind methods agree on one rule:
 * with a nonzero footer layout id, the last position is the footer (type 0) and is never bound to
 * data. Every other position is a data row (type 1).
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.BmTotalInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

/**
 * 描述：部门统计列表适配器
 */
public class DeptTotalAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<BmTotalInfo> items;
    private Context context;
    private View footerView;
    private int footerLayoutId;
    private OnItemClickListener itemClickListener;

    public DeptTotalAdapter(List<BmTotalInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int layoutId) {
        footerLayoutId = layoutId;
        // The index is taken after the id is set, so it is the footer's own position. With 0
        // records the count becomes 1, and position 0 is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (footerLayoutId == 0 || position != (getItemCount() - 1)) {
            if (itemClickListener != null) {
                // A new listener is set on every bind, so a recycled row reports the position of
                // its current record.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(position);
                    }
                });
            }
            try {
                BmTotalInfo rpt = items.get(position);
                // SL goes in txt_type and DEPTNAME in txt_userinfo. txt_time is set to an empty
                // string on every bind, so no earlier text stays on a reused row.
                holder.setText2(R.id.txt_type, rpt.getSL());
                holder.setText2(R.id.txt_time, "");
                holder.setText2(R.id.txt_userinfo, rpt.getDEPTNAME());

            }
            catch (Exception ex){
                // A binding error is only printed, and the views set before it keep their new
                // values.
                System.out.println("========="+ex);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a footer alone still gives a count of 1.
        int count = (items == null) ? 0 : items.size();
        if (footerLayoutId != 0) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (footerLayoutId != 0 && position == (getItemCount() - 1)) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BaseViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_bm_total, parent, false));
        } else {
            // Each footer holder replaces footerView, so setFooterVisibility affects only the
            // latest one.
            footerView = LayoutInflater.from(context).
                    inflate(footerLayoutId, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int pos);
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
