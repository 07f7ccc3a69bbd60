/*
 * Lists patrol points in order for editing, each row showing a 1-based sequence number and the
 * point name. Rows carry delete, move-up and move-down buttons. The three button listeners are
 * View.OnClickListener instances shared by all rows. Each bind stores the row position on its
 * button through setTag2, so the listener can tell which point was pressed. Footer handling
 * follows the same test as the other list adapters: with footerLayout non-zero, the last position
 * is a type-0 footer that is not bound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PatrolPointInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class PatrolPointEditAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private View.OnClickListener deleteClickListener;
    private View.OnClickListener upClickListener;
    private View.OnClickListener downClickListener;
    private PatrolPointEditItemClickListener itemClickListener;
    private List<PatrolPointInfo> items;
    private Context context;
    private View footerView;
    private int footerLayout;

    public PatrolPointEditAdapter( List<PatrolPointInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_patrolpoint, parent, false);
            return new BaseViewHolder(view);
        } else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (footerLayout != 0 && position == getItemCount() - 1) {
            return;
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is the one from this bind call, handed straight to the
                    // item listener.
                    itemClickListener.onItemClick(position);
                }
            });
        }

        try {
            PatrolPointInfo ysti=items.get(position);
            // The sequence number is position + 1, so the first point shows "1"; after the list is
            // reordered and refreshed, the numbers follow the new order.
            holder.setText2(R.id.xh,String.valueOf(position+1));
            holder.setText2(R.id.name,ysti.getNAME());
            //删除单独列出来
            if (deleteClickListener != null) {
                // The delete button is visible only while a delete listener is set and hidden
                // otherwise; this is reset on every bind because holders are reused.
                holder.setVisible( R.id.btn_delete,true);
                holder. setTag2(R.id.btn_delete, position);
                holder. setOnClickListener2(R.id.btn_delete,deleteClickListener);
            }else{
                holder. setVisible(R.id.btn_delete,false);
            }
            //下移
            if (downClickListener != null) {
                // The down and up buttons keep whatever visibility the layout gives them; only
                // their tag and listener depend on a listener being set.
                holder.setTag2(R.id.down, position);
                holder.setOnClickListener2(R.id.down,downClickListener);
            }
            //上移
            if (upClickListener != null) {
                // The shared up listener reads this tag to know which point to move.
                holder.setTag2(R.id.up, position);
                holder.setOnClickListener2(R.id.up,upClickListener);
            }
        }catch (Exception e){
            // Exceptions in binding are printed and swallowed, so the fields after the failing
            // step keep their old text.
            System.out.println("========="+e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (footerLayout != 0 && position == getItemCount() - 1) {
            return 0; // 使用布局项
        } else {
            return 1; // 主要布局项
        }
    }

    @Override
    public int getItemCount() {
        // Data rows plus one footer slot while a footer layout is set; a null list counts as zero
        // rows.
        return (items == null ? 0 : items.size()) + (footerLayout == 0 ? 0 : 1); // 根据定义的布局决定是否添加一项
    }

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }
    public void setDownClickListener(View.OnClickListener downClickListener) {
        this.downClickListener = downClickListener;
    }
    public void setUpClickListener(View.OnClickListener upClickListener) {
        this.upClickListener = upClickListener;
    }
    public void setFooterVisibility(int visibility) {
        // Does nothing until a footer view has been inflated.
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }
    // 定义一个接口用于处理item点击事件
    public interface PatrolPointEditItemClickListener {
        void onItemClick(int position);
    }
}
