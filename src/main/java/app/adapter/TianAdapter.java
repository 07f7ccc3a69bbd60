/*
 * Shows TianInfo records as list rows from item_jy, with an optional footer row in the last
 * position. footerLayout drives the count, the view type and which positions get bound, so these
 * three must stay in step. Each data row shows a title, a status, a time, a number and a combined
 * department/name line. The click listener set through setItemClickListener receives the position
 * the row was bound at.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.TianInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class TianAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<TianInfo> items;
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * 0 means no footer; any other value is the layout inflated for the footer row.
     */
    private int footerLayout;
    private View footerView;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public TianAdapter(List<TianInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        // Called after the assignment so getItemCount()-1 is the new footer index.
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The footer row gets no data and no click listener.
        if (footerLayout == 0 || position != getItemCount() -1) {
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when the row was bound.
                        itemClickListener.onItemClick(position);
                    }
                });
            }

            try {
                // Any exception while binding is swallowed, leaving the rest of the row's views as
                // they were last bound.
                TianInfo item = items.get(position);
                holder.setText2(R.id.tvDesc, item.getReptTitle());
                holder.setText2(R.id.tvbm, item.getStaterCN());
                holder.setText2(R.id.tvDate, item.getReptTime());
                holder.setText2(R.id.tv_dept, item.getReptNO());
                // Shows "dept/name", with REPTGH added after the name unless the name already
                // contains it; department "D", name "N" and code "7" give "D/N7".
                holder.setText2(R.id.tv_info,item.getReptUserNAME().indexOf(item.getREPTGH())>-1?item.getReptUserDept()+"/"+item.getReptUserNAME():item.getReptUserDept()+"/"+item.getReptUserNAME()+item.getREPTGH());
            } catch (Exception e) {

            }

        }
    }



    @Override
    public int getItemCount() {
        // A null list gives 0 rows, plus the footer if one is set.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_jy,parent,false);
            return new BaseViewHolder(view);
        }
        // Stored so setFooterVisibility can reach the footer view after it has been created.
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
     * Only rows bound after this call get the listener.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
