/*
 * Lists WpInfo records as item_wp rows showing a name and a type label, with an optional footer
 * slot after the last record. setFooterLayout enables the footer and announces the insert.
 * getItemCount, getItemViewType and onCreateViewHolder then treat the last position as the footer,
 * and once its view exists setFooterVisibility can toggle it. Row taps go to the
 * OnItemClickListener with the bound position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.wplq.WpInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class WpAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<WpInfo> items;
    private Context context;
    private int footerLayout;
    private View footerView;

    public WpAdapter(List<WpInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int layout){
        footerLayout=layout;
        // The footer index equals items.size(), since getItemCount already counts the footer.
        notifyItemInserted(getItemCount()-1);
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer row is skipped because it has no record behind it.
        if (footerLayout!=0&&position == (getItemCount() - 1))return;
        if (listener != null)
            holder.itemView.setOnClickListener(view -> listener.onItemClick(position));
        try {
            WpInfo info = items.get(position);
            holder.setText2(R.id.tv_name, info.getName());
            // Type "1" shows 借用 and any other value shows 领取; a null type throws inside the try,
            // is printed below, and leaves this label unset.
            holder.setText2(R.id.tv_type,
                    info.getType().equals("1") ? "借用" : "领取");
        }catch (Exception e){
            System.out.println("========="+e);
        }
    }

    @Override
    public int getItemCount() {
        int size = items == null ? 0 : items.size();
        // A null list counts as empty, so with a footer the count is 1 and only the footer shows.
        return footerLayout!=0?++size:size;
    }

    @Override
    public int getItemViewType(int position) {
        return footerLayout!=0&&position==(getItemCount()-1)?0:1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==1){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wp, parent, false));
        }else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }
    public void setFooterVisibility(int visibility) {
        // footerView stays null until onCreateViewHolder has built the footer, so earlier calls
        // have no effect.
        if (footerView != null)
            footerView.setVisibility(visibility);
    }

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
