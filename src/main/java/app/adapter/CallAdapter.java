/*
 * Lists call entries as single-line RecyclerView rows showing department and phone name, using
 * CommonViewHolder, with an optional trailing footer row. A nonzero footer layout adds one
 * position after the data. That position gets view type 0 and is skipped when binding, and every
 * other position is a data row of type 1. Taps on data rows report their position to an
 * OnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.CallInfo;
import com.talravia.safety.common.CommonViewHolder;

import java.util.List;

public class CallAdapter extends RecyclerView.Adapter<CommonViewHolder>  {

    private List<CallInfo> items;
    private Context context;
    private int footerLayout;
    private View footerView;

    public CallAdapter(List<CallInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * 设置底部
     */
    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommonViewHolder holder, final int position) {
        // The footer is the last position only while footerLayout is nonzero.
        if (footerLayout!=0&&position == (getItemCount() - 1) ) {
            return;
        }
        if ((itemClickListener != null)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time.
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            CallInfo item = items.get(position);
            // Shows the department followed by the phone name in parentheses, e.g. "dept(phone)".
            holder.setText(R.id.tv_dept, item.getDEPTNAME() +"("+item.getPHONENAME()+")" );
        }catch (Exception ex){
            // Errors in binding are printed rather than thrown.
            System.out.println("========="+ex);
        }

    }

    @Override
    public int getItemCount() {

        int count = items == null ? 0 : items.size();

        // A null list counts as empty, so a footer alone still gives one row.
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
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CommonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_call, parent, false));
        } else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            // Kept so setFooterVisibility can reach the footer later.
            return new CommonViewHolder(footerView);
        }
    }
    public void setFooterVisibility(int visibility){
        if(footerView!=null){
            footerView.setVisibility(visibility);
        }
    }
//自定义点击回调
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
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
