/*
 * Shows a list of departments in a RecyclerView, one name per row, with an optional footer row
 * after the data. getItemCount, getItemViewType and onCreateViewHolder share one rule: while
 * footerLayout is non-zero, the last position is the footer. That footer has view type 0, is
 * inflated from footerLayout, and is skipped by onBindViewHolder. Row taps go to the listener set
 * through setItemClickListener, which receives the data index.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.YhdjInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class DeptAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private DeptItemClickListener itemClickListener;
    private List<YhdjInfo> items;
    private Context context;
    /**
     * Holds the most recently inflated footer so setFooterVisibility can reach it; it stays null
     * until RecyclerView creates the footer holder.
     */
    private View footerView;
    /**
     * Layout resource id of the footer; zero means there is no footer row.
     */
    private int footerLayout;

    public DeptAdapter( List<YhdjInfo> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
            return new BaseViewHolder(view);
        } else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The footer has no data behind it, so binding stops here; with 3 names plus a footer the
        // count is 4 and position 3 is skipped.
        if (footerLayout != 0 && position == getItemCount() - 1) {
            return;
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }

        try {
            // A failing lookup or text set is caught and printed, so this row stays partly bound
            // instead of stopping the whole list.
            holder.setText2(R.id.tv_dept,this.items.get(position).getNAME());
        }catch (Exception e){
            System.out.println("========="+e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (footerLayout != 0 && position == getItemCount() - 1) {
            return 0; // 使用布局项
        } else {
            return 1; // 主要布局项
        }
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size()) + (footerLayout == 0 ? 0 : 1); // 根据定义的布局决定是否添加一项
    }
    public void setFooterLayout(int layoutResId) {
        footerLayout = layoutResId;
        // Runs after the field changes, so the count already includes the footer and
        // getItemCount() - 1 is the footer's new index.
        notifyItemInserted(getItemCount() - 1);
    }
    // 定义一个接口用于处理item点击事件
    public interface DeptItemClickListener {
        void onItemClick(int position);
    }
    // 设置item点击事件监听器
    public void setItemClickListener(DeptItemClickListener listener) {
        itemClickListener = listener;
    }
    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }
}
