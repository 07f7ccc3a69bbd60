/*
 * Shows WplzInfo records as rows from item_wplz, with an optional footer in the last position.
 * footerLayout decides the row count, the view type and which positions are bound, so these three
 * agree on where the footer sits. Each row shows a task number, goods information, a
 * start-point/name line and a start time. setItemClickListener hands click events back by the
 * position each row was bound at.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class WplzAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<WplzInfo> items;
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * Nonzero only after setFooterLayout; 0 means there is no footer row.
     */
    private int footerLayout;
    private View footerView;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public WplzAdapter(List<WplzInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        // The count already includes the footer here, so its index is the last one.
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Binds data rows only; the footer keeps its inflated content.
        if (footerLayout == 0 || position != getItemCount() -1) {
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(position);
                    }
                });
            }
            try {
                WplzInfo item = items.get(position);
                holder.setText2(R.id.tvTitle, item.getTASKNO());
                holder.setText2(R.id.tvContent, item.getGOODINFO());
                // Joins the two values with " / ", so start point "A" and name "B" show "A / B".
                holder.setText2(R.id.tvDesc, item.getStarPointName()+" / "+item.getNAME());
                holder.setText2(R.id.tv_time, item.getBeginDatetime());
            } catch (Exception e) {
                // Prints the exception with a label prefix; views bound before the failure keep
                // their new values.
                System.out.println("拍照申请："+e);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null items count as zero rows.
        int count = (items == null) ? 0 : items.size();
        if(footerLayout != 0){
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if(footerLayout != 0 && position == getItemCount()-1 ){
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wplz,parent,false);
            return new BaseViewHolder(view);
        }
        // Non-item view types inflate the footer and keep it for setFooterVisibility.
        footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
        return new BaseViewHolder(footerView);
    }

    /**
     * 设置尾部局部是否可见
     */
    public void setFooterVisibility(int visibility) {
        if(footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    /**
     * Rows bound before this call keep whatever listener they had.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
