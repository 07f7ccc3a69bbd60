/*
 * Binds borrow-history records into RecyclerView rows showing number, title, state, department,
 * borrower, date range and a thumbnail loaded through ImageLoader. A nonzero footerLayout adds one
 * extra row after the data. getItemCount, getItemViewType and onBindViewHolder all treat the last
 * position as that footer. A single delete listener and a single content listener serve every row,
 * and each finds its row through the position stored as the view's tag.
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
import com.talravia.safety.bean.BorrowBookHistoryInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

import app.util.ImageLoader;

public class BorrowBookHistoryAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    private List<BorrowBookHistoryInfo> items;
    private Context context;
    private int footerLayout;
    private View.OnClickListener deleteListener,contentListener;
    /**
     * Holds the most recently inflated footer so setFooterVisibility can reach it; it is null
     * until the footer row is first created.
     */
    private View footerView;

    public BorrowBookHistoryAdapter(List<BorrowBookHistoryInfo> items,Context context ) {
        this.items = items;
        this.context = context;
    }

    /**
     * 设置底部
     */
    public void setFooterLayout(int layout) {
        this.footerLayout = layout;
        // The count is read after the field is set, so with 3 items getItemCount() is 4 and index
        // 3, the new footer, is the one announced.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position) {
        // The footer has nothing to bind, and skipping it keeps items.get from reading one past
        // the list's end.
        if (footerLayout!=0&&position == (getItemCount() - 1) ) {
            return;
        }
        if ((itemClickListener != null)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, not the adapter's current
                    // position.
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            BorrowBookHistoryInfo item = items.get(position);
            holder.setText2(R.id.tv_bh, item.getBORROWBOOKNO() );
            holder.setText2(R.id.tv_title, "["+item.getBOOKNAME()+"]" );
            holder.setText2(R.id.tv_state, item.getBORROWSTATERCN() );
            holder.setText2(R.id.tv_bm,item.getDEPTNAME() );
            // Joins the name with the user code in brackets, e.g. "name[1024]".
            holder.setText2(R.id.tv_name,item.getNAME() +"["+item.getUSERCODE()+"]");
            holder.setText2(R.id.tv_date,item.getINSERTDATE()+" - "+item.getOPDATETIME());
            ImageView imageView=(ImageView) holder.findView(R.id.iv_pic);
            ImageLoader.loadUrlImage(context,item.getThumbnail(),imageView);

            // The delete button appears only when a delete listener is set and the borrow state is
            // not "1". A null state counts as not "1".
            if (deleteListener != null&&!"1".equals(item.getBORROWSTATER())) {
                holder.setVisible(R.id.btn_delete,true);
                // With the position as its tag, the shared deleteListener can tell which row's
                // button was tapped.
                holder.setTag2(R.id.btn_delete,position);
                holder.setOnClickListener2(R.id.btn_delete,deleteListener);
            }else{
                // Holders are reused, so the button is hidden explicitly rather than left as a
                // previous row set it.
                holder.setVisible(R.id.btn_delete,false);
            }

            if (contentListener != null) {
                holder.setTag2(R.id.ll_content,position);
                holder.setOnClickListener2(R.id.ll_content,contentListener);
            }
        }catch (Exception ex){
            // A failure while binding is printed, and the row keeps whatever was set before the
            // failure.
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
        // Type 0 selects the footer layout in onCreateViewHolder, and type 1 selects the record
        // layout.
        if (footerLayout != 0&&position == (getItemCount() - 1) ) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_jyjl, parent, false));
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
    private OnItemClickListener itemClickListener;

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

    /**
     * 删除点击事件
     */
    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

}
