/*
 * Shows XcdInfo records as rows from item_xcd, with an optional footer in the last position.
 * footerLayout keeps getItemCount, getItemViewType and onBindViewHolder agreed on where the footer
 * is. Each row shows a task name, error text, a time and a status. The status text and its color
 * both come from the ISERROR count. Clicks are passed to the listener set through
 * setItemClickListener, with the position each row was bound at.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.XcdInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class XcdAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<XcdInfo> items;
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * 0 means no footer; otherwise it is the layout id inflated for the last row.
     */
    private int footerLayout;
    private View footerView;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public XcdAdapter(List<XcdInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        // Called after the field is set, so the count includes the footer and the index points at
        // it.
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The footer position gets no data binding and no click handling.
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
                XcdInfo item = items.get(position);
                holder.setText2(R.id.tvDesc, item.getNODETASKNAME());
                holder.setText2(R.id.tvDate, item.getERRORText());
                holder.setText2(R.id.tvbm, item.getReTIME());
                // Zero errors shows the normal label; otherwise the count sits inside the error
                // label, so 3 gives "异常3项".
                holder.setText2(R.id.state, item.getISERROR()==0?"正常":"异常"+item.getISERROR()+"项");

                // The color is set on every bind, black for 0 and red otherwise, so a recycled
                // holder never keeps the red of an earlier row.
                int color = item.getISERROR()==0?ContextCompat.getColor(context,R.color.black):ContextCompat.getColor(context,R.color.red);
                holder.setTextColor2(R.id.state,color);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and the footer adds one row when set.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_xcd,parent,false);
            return new BaseViewHolder(view);
        }
        // Any view type other than 1 is the footer; it is kept for setFooterVisibility.
        footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
        return new BaseViewHolder(footerView);
    }

    /**
     * 设置尾部局部是否可见
     */
    public void setFooterVisibility(int visibility) {
        // Does nothing until the footer holder has been created.
        if(footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    /**
     * Applies only to rows bound after this call.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
