/*
 * Shows TianInfo records as item_tian_jl rows with title, date, reporter, department, bonus and
 * report number, plus an optional footer row after the records. setFooterLayout turns the footer
 * on. From then on, getItemCount reports one extra slot and getItemViewType marks that last slot
 * as type 0. onCreateViewHolder inflates the footer for that slot and keeps its view so
 * setFooterVisibility can show or hide it. Row clicks go to an OnItemClickListener with the bound
 * position.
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

public class TianAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {

    private List<TianInfo> items;
    private Context context;
    private int footerLayout;
    private View footerView;

    public TianAdapter2(List<TianInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    //底部加载布局
    public void setFooterLayout(int layout){
        footerLayout=layout;
        // footerLayout is set first, so getItemCount already includes the footer and the index is
        // items.size(); with 8 records the footer is announced at position 8.
        notifyItemInserted(getItemCount()-1);//插入最后一行
    }
    //绑定视图
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer slot has no record, so it is left without text or a row click.
        if (footerLayout!=0&&position == (getItemCount() - 1))return;
        if (listener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position this row was bound with.
                    listener.onItemClick(position);
                }
            });
        // A missing time or department is shown as empty text. Any other exception is swallowed
        // without output.
        try {
            TianInfo info = items.get(position);
            holder.setText2(R.id.tvDesc,  info.getReptTitle());
            // Only the text before the first space is kept, so a value in the form "D T" shows as
            // "D"; a value without a space shows whole.
            holder.setText2(R.id.tvDate,  info.getReptTime() == null ? "" : info.getReptTime().split(" ")[0]);
            // The work number is appended only when the name does not already contain it: name
            // "AB" with number "12" shows "AB12", while name "AB12" shows unchanged.
            holder.setText2(R.id.tv_info,
                    info.getReptUserNAME().indexOf(info.getREPTGH())>-1?
                    info.getReptUserNAME():
                    info.getReptUserNAME()+ info.getREPTGH() );
            holder.setText2(R.id.tv_dept,  info.getReptUserDept() == null ? "" : info.getReptUserDept().trim());
            // The bonus is wrapped with a ￥ prefix and a 元 suffix.
            holder.setText2(R.id.tv_jl,  "￥"+info.getBonus()+"元");
            holder.setText2(R.id.tv_reptno, info.getReptNO());
        }catch (Exception e){
        }
    }

    @Override
    public int getItemCount() {
        int size = items == null ? 0 : items.size();
        return footerLayout!=0?++size:size;//多返回一个用于显示列表底部
    }

    @Override
    public int getItemViewType(int position) {
       return footerLayout!=0&&position==(getItemCount()-1)?0:1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==1){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tian_jl, parent, false));
        }else {
            // footerView keeps the most recently inflated footer so setFooterVisibility can reach
            // it.
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }
    public void setFooterVisibility(int visibility) {
        // Before the footer holder has been created there is no view, and the call does nothing.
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
