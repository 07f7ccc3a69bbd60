/*
 * Renders hazard records as RecyclerView rows. Each row has a title built from two fields, the
 * state, a description, the reporter and department, the handling organisation, the report date,
 * an optional completion-time line and an optional picture. When footerLayout is nonzero, a footer
 * row follows the data; it has view type 0, is inflated from that layout and is skipped in
 * binding. Row taps report the bound position to an OnItemClickListener, and setFooterVisibility
 * toggles the most recently inflated footer view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.AqyhInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

import app.util.ImageLoader;

public class HiddenDangerAdapter2 extends RecyclerView.Adapter<BaseViewHolder>{

    private List<AqyhInfo> items;
    private Context context;
    private int footerLayout;
    private View footerView;

    public HiddenDangerAdapter2(List<AqyhInfo> items,Context context ) {
        this.items = items;
        this.context = context;
    }

    /**
     * 设置底部
     */
    public void setFooterLayout(int layout) {
        this.footerLayout = layout;
        // The count is read after the field changes, so the notified index is the footer's own,
        // equal to the list size.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position) {
        // There is nothing to bind on the footer, and items.get would otherwise read one past the
        // end.
        if (footerLayout!=0&&position == (getItemCount() - 1) ) {
            return;
        }
        if ((itemClickListener != null)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            AqyhInfo item = items.get(position);
            // The two values are joined with " / ", e.g. "A / B".
            holder.setText2(R.id.tvTitle,item.getHiddenDangerFCN()+" / "+item.getHIDDENDANGERL() );
            holder.setText2(R.id.tvStater,item.getSTATERCN() );
            holder.setText2(R.id.tvDesc,item.getHIDDENDANGERMS() );
            // Shows the reporter's name followed by the department in brackets.
            holder.setText2(R.id.tv_bm,item.getNAME()+"["+item.getDEPTNAME()+"]" );
            holder.setText2(R.id.tv_clbm,item.getHANDLEORGNAME() );

            holder.setText2(R.id.tvDate,item.getREPTDATE() );
            // Null and empty both clear the text, so a reused row does not show another record's
            // time.
            if(item.getCLWCSJ() == null || item.getCLWCSJ().equals("")){
                holder.setText2(R.id.tv_cnwcsj,"" );
            }else {
                // Otherwise the value is shown after a fixed label.
                holder.setText2(R.id.tv_cnwcsj, "承诺完成时间：" + item.getCLWCSJ() );
            }
            // A missing picture clears the image, so a reused row does not keep an earlier picture.
            ImageView imageView=(ImageView) holder.findView(R.id.ivNews);
            if (item.getHIDDENDANGERPIC() != null && !item.getHIDDENDANGERPIC().equals("")) {
                ImageLoader.loadUrlImage(context,item.getHIDDENDANGERPIC(),imageView);
            } else {
                // Cancelling any pending Glide load for the view first stops an earlier request
                // from filling it after it is cleared.
                com.bumptech.glide.Glide.with(context.getApplicationContext()).clear(imageView);
                imageView.setImageDrawable(null);
            }

        }catch (Exception ex){
            // Binding errors are printed, and the row keeps what was set so far.
            System.out.println("========="+ex);
        }

    }

    @Override
    public int getItemCount() {

        int count = items == null ? 0 : items.size();

        // For example, 4 records plus a footer give 5 rows.
        return footerLayout != 0 ? count + 1 : count;
    }

    /**
     * 设置item类型,来区分显示那个布局
     */
    @Override
    public int getItemViewType(int position) {
        if (footerLayout != 0&&position == (getItemCount() - 1) ) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_yhcl, parent, false));
        } else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }
    public void setFooterVisibility(int visibility){
        if(footerView!=null){
            footerView.setVisibility(visibility);
        }
    }
//自定义点击回调
    private HiddenDangerAdapter2.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(HiddenDangerAdapter2.OnItemClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }

    /**
     * 自定义点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param position 位置
         */
        void onItemClick(int position);


    }
}
