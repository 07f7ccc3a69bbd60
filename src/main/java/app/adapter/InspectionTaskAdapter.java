/*
 * Lists the time slots of an inspection task, one row per T_InspectionTask_Child with its sequence
 * number, begin time and end time, plus an optional footer row. A non-zero footerLayoutId counts
 * one extra row at the end, which getItemViewType marks as type 0 and onBindViewHolder skips. Rows
 * can carry a delete button wired to the listener from setDeleteClickListener. That listener tells
 * rows apart by the position stored as the button's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.TaskInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class InspectionTaskAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<TaskInfo.T_InspectionTask_Child> items ;
    private InspectionTaskAdapter.OnItemClickListener itemClickListener;
    /**
     * Shared by all rows; each row identifies itself through the position stored as the clicked
     * view's tag, not through a listener of its own.
     */
    private View.OnClickListener deleteClickListener,contentClickListener;

    private int footerLayoutId;
    private View footerView;

    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // With 2 slots and a footer getItemCount() is 3, so the footer is announced at position 2.
        notifyItemInserted(getItemCount() - 1);
    }

    public InspectionTaskAdapter(List<TaskInfo.T_InspectionTask_Child> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        int itemCount = items == null ? 0 : items.size();
        if (footerLayoutId != 0) ++itemCount;
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        return (footerLayoutId != 0 && position == getItemCount() - 1) ? 0 : 1;
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (footerLayoutId != 0 && position == getItemCount() - 1) return;

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            TaskInfo.T_InspectionTask_Child item = items.get(position);
            // Sequence numbers are one-based, so position 0 shows 1.
            holder.setText2(R.id.xh,String.valueOf(position+1));
            holder.setText2(R.id.kssj, item.getBEGINTIME());
            holder.setText2(R.id.jssj, item.getENDTIME());

            // Without a delete listener the button is hidden, so deletion is offered only once
            // setDeleteClickListener has been called before binding.
            if (deleteClickListener != null) {
                holder.setVisible(R.id.btn_delete, true);
                holder.setTag2(R.id.btn_delete, position);
                holder.setOnClickListener2(R.id.btn_delete, deleteClickListener);
            } else {
                holder.setVisible(R.id.btn_delete, false);
            }

            if (contentClickListener != null) {
                holder.setTag2(R.id.ll_content, position);
                holder.setOnClickListener2(R.id.ll_content, contentClickListener);
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_executtime, parent, false));

        else {
            footerView = LayoutInflater.from(context).inflate(footerLayoutId, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        // Takes effect on rows bound after this call, since rows already on screen are not rebound
        // here.
        this.deleteClickListener = listener;
    }

    public void setFooterVisibility(int visibility) {
        if (footerView != null) footerView.setVisibility(visibility);
    }


    //自定义onItemClickListener
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
