/*
 * Shows a ranked list of JyfxInfo records, one row per person, with an optional footer row at the
 * end. The count, view type and bind logic agree that the last position is the footer whenever
 * footerLayout is nonzero. Every other position indexes items directly. Rows use item_gs_grfx.
 * Each row gets a medal by rank, department and name text, a report count, an adoption count and a
 * progress bar. The count-tag views in the row are hidden. onCreateViewHolder keeps the inflated
 * footer so setFooterVisibility can toggle it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.JyfxInfo;
import com.talravia.safety.recycleview.BaseViewHolder;
import com.talravia.safety.widget.CustomProgressBar;

import java.util.List;

public class JyfxAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<JyfxInfo> items;
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * Footer layout resource id; 0 disables the footer everywhere it is checked.
     */
    private int footerLayout;
    private View footerView;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public JyfxAdapter(List<JyfxInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        // The count now includes the footer, so its last index is where the footer was inserted.
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Binds only data rows; the footer position is left as inflated.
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
                // Only the first three positions get distinct medals, and all later rows share one
                // drawable; setting it on every bind resets recycled holders.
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

                JyfxInfo item = items.get(position);
                holder.setText2(R.id.tv_gh,item.getDEPTNAME());
                // USERGH is appended unless the name already contains it: name "N" with code "7"
                // shows "N7", and name "N7" stays "N7". A null name throws here, and the rest of
                // the row is left unbound.
                holder.setText2(R.id.tv_mc, item.getReptUserNAME().indexOf(item.getUSERGH())>-1?item.getReptUserNAME():item.getReptUserNAME()+item.getUSERGH());
                holder.setText2(R.id.tv_sb, "上报 " + item.getSBSL());
                // Hides the tag and the tv_cl count on every bind, so this row shows only the
                // report and adoption figures.
                holder.setVisible(R.id.cl_tag,false);
                holder.setVisible(R.id.tv_cl,false);
                holder.setText2(R.id.tv_ja, "采纳 " + item.getJASL());
                CustomProgressBar pb = holder.findView(R.id.pb_wcl);
                pb.setProgressDesc("采纳率 " +item.getJAL()+"%");
                pb.setMaxProgress(10000);
                // Scales the percentage by 100 against a maximum of 10000, so "12.34" becomes
                // 1234. An unparsable string is caught and printed.
                pb.setCurProgress((int) (Double.parseDouble(item.getJAL()) *100));
            } catch (Exception e) {
                System.out.println("========="+e);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, then adds one slot for the footer if there is one.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_gs_grfx,parent,false);
            return new BaseViewHolder(view);
        }
        // Any view type other than 1 is the footer; the view is kept for setFooterVisibility.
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
