/*
 * Shows a ranked list of JyBmfxInfo records in a RecyclerView, with an optional footer row at the
 * end. getItemCount, getItemViewType and onBindViewHolder follow one rule: when footerLayout is
 * nonzero, the last adapter position is the footer (view type 0), and every earlier position maps
 * to the item at the same index. onCreateViewHolder inflates item_gs_bmfx for type 1 and the
 * footer layout for anything else. It keeps the footer view so setFooterVisibility can show or
 * hide it later. Each row gets a medal picked by its position, three count labels and a progress
 * bar built from a percentage string.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.JyBmfxInfo;
import com.talravia.safety.recycleview.BaseViewHolder;
import com.talravia.safety.widget.CustomProgressBar;

import java.util.List;

public class JyBmfxAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<JyBmfxInfo> items;
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * Layout resource id for the footer; 0 means no footer, and every count and view-type check
     * compares it against 0.
     */
    private int footerLayout;
    /**
     * Assigned only when a footer holder is created, so it stays null until the footer has been
     * laid out once.
     */
    private View footerView;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public JyBmfxAdapter(List<JyBmfxInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        // Runs after the field is set, so the count already includes the footer slot and
        // getItemCount()-1 is its index; with 5 items the footer is inserted at 5.
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Skips the footer position; the footer shows only what its inflated layout contains.
        if (footerLayout == 0 || position != getItemCount() -1) {
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured at bind time, not the holder's current
                        // adapter position.
                        itemClickListener.onItemClick(position);
                    }
                });
            }
            try {
                // Positions 0, 1 and 2 get their own medal drawables, and every later row gets the
                // same tag drawable; setting it on every bind stops a recycled holder from keeping
                // an earlier medal.
                switch (position) {
                    case 0:
                        holder.setImageRes(R.id.iv_medal, R.drawable.jp);
                        break;
                    case 1:
                        holder.setImageRes(R.id.iv_medal, R.drawable.yp);
                        break;
                    case 2:
                        holder.setImageRes(R.id.iv_medal, R.drawable.tp);
                        break;
                    default:
                        holder.setImageRes(R.id.iv_medal, R.drawable.btn_round_blue_tag);
                        break;
                }

                JyBmfxInfo item = items.get(position);
                holder.setText2(R.id.tv_mc, item.getNAME());
                holder.setText2(R.id.tv_sb, "上报 " + item.getSBSL());
                holder.setText2(R.id.tv_cl, "协助 " + item.getXZSL());
                holder.setText2(R.id.tv_ja, "采纳 " + item.getJASL());
                CustomProgressBar pb = holder.findView(R.id.pb_cnv);
                pb.setProgressDesc("采纳率 " +item.getJAL()+"%");
                // JAL is a percentage string; multiplying by 100 against a maximum of 10000 keeps
                // two decimal places, so "37.5" becomes 3750 of 10000. A non-numeric JAL throws
                // here and the catch prints it.
                pb.setMaxProgress(10000);
                pb.setCurProgress((int) (Double.parseDouble(item.getJAL()) *100));
            } catch (Exception e) {
                System.out.println("========="+e);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so only the footer can appear.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_gs_bmfx,parent,false);
            return new BaseViewHolder(view);
        }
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
}
