/*
 * Shows sessions in RecyclerView rows with name, state text, begin-end time and a state-coloured
 * card. The checkbox's enabled and checked state follows the session's numeric state. When
 * footerLayout is nonzero, an optional footer row of view type 0 follows the data. Both callbacks
 * hand out the item itself: OnItemClickListener receives the ScreeningsInfo, and checkListener
 * finds it as the checkbox's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.ScreeningsInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class ScreeningsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<ScreeningsInfo> items;
    private Context context;
    private View.OnClickListener checkListener;
    private int footerLayout;
    private View footerView;
    public ScreeningsAdapter(List<ScreeningsInfo> items,Context context) {
        this.items = items;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {

        // With a footer, the last position has no item, so binding stops before items.get.
        if (footerLayout!=0&&position == (getItemCount() - 1) ) {
            return;
        }

        if ((itemClickListener != null)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at click time, using the position captured at bind
                    // time.
                    itemClickListener.onItemClick(items.get(position));
                }
            });
        }
        try {
            ScreeningsInfo item = items.get(position);

            holder.setText2(R.id.tv_name, item.getNAME() );
            holder.setText2(R.id.tv_desc, item.getSTATERCN() );
            holder.setText2(R.id.tv_time, item.getBEGINTIME() +"-"+item.getENDTIME());

            CardView card=(CardView)holder.findView(R.id.cv_state);
            // The checkbox is re-enabled on every bind so a reused row that was disabled for state
            // 2 does not stay disabled.
            holder.setEnabled2(R.id.cb_check,true);
            // State 1 leaves the box unchecked, state 3 checks it and state 2 disables it; states
            // 2 and any other value leave the checked state as it was. Each branch also sets its
            // own card colour and text colour.
            if(item.getSTATER() == 1){
                holder.setChecked2(R.id.cb_check,false);
                holder.setTextColorRes(R.id.tv_desc, R.color.text_color_white);
                card.setCardBackgroundColor(Color.parseColor("#53ADF9"));
            }else if(item.getSTATER() == 2){
                holder.setEnabled2(R.id.cb_check,false);
                card.setCardBackgroundColor(Color.parseColor("#E9E9E9"));
                holder.setTextColorRes(R.id.tv_desc, R.color.text_color_hint);
            }else if(item.getSTATER() == 3){
                holder.setChecked2(R.id.cb_check,true);
                holder.setTextColorRes(R.id.tv_desc, R.color.text_color_white);
                card.setCardBackgroundColor(Color.parseColor("#FF6F6B"));
            }else {
                card.setCardBackgroundColor(Color.parseColor("#E9E9E9"));
                holder.setTextColorRes(R.id.tv_desc, R.color.text_color_hint);
            }

            if (checkListener != null) {
                // The tag is the item itself, not its position, so checkListener reads the item
                // from the clicked view.
                holder.setTag2(R.id.cb_check,item);

                holder.setOnClickListener2(R.id.cb_check,checkListener);
            }

        }catch (Exception ex){
            // Errors are printed, and the row keeps what was set before the failure.
            System.out.println("集合点数据适配异常：" + ex);
        }
    }

    @Override
    public int getItemCount() {
        int count = items == null ? 0 : items.size();
        // For example, 3 sessions and a footer give 4 rows.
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
            // Type 1 is every data row; any other type inflates the footer layout.
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_screenings, parent, false));
        } else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    //自定义点击回调
    private ScreeningsAdapter.OnItemClickListener itemClickListener;

    /**
     * 自定义点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param item 被点击的数据
         */
        void onItemClick(ScreeningsInfo item);
    }
    public void setOnItemClickListener(ScreeningsAdapter.OnItemClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }

    public void setCheckListener(View.OnClickListener checkListener) {
        this.checkListener = checkListener;
    }

}
