/*
 * Feeds a RecyclerView with approval records, one item_audit row per record, plus an optional
 * footer row at the end. getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder
 * share one rule: when footerLayoutId is nonzero, the last position is the footer and every other
 * position is a record. Row taps go to the one OnItemClickListener field. setFooterVisibility acts
 * on the footer view most recently built by onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.AuditInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

/**
 * 描述：审批适配器
 */
public class AuditAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Stored by reference, so the caller's later changes to this list show up only after the
     * caller notifies the adapter.
     */
    private List<AuditInfo> items;
    private Context context;
    /**
     * Stays null until onCreateViewHolder builds a footer holder, which is why setFooterVisibility
     * checks for null.
     */
    private View footerView;
    private int footerLayoutId;
    private OnItemClickListener itemClickListener;

    public AuditAdapter(List<AuditInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int layoutId) {
        footerLayoutId = layoutId;
        // getItemCount already includes the footer once the id is set, so getItemCount() - 1 is
        // the footer's index: with 4 records the count becomes 5 and position 4 is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            // Leaves the footer position unbound; only record positions get a click handler and
            // data.
            if (footerLayoutId == 0 || position != (getItemCount() - 1)) {
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onItemClick(position);
                        }
                    });
                }
                try {
                    AuditInfo info = items.get(position);
                    holder.setText2(R.id.tvTitle, info.getAppNAME() + "(" + info.getAppDeptName() + ")");
                    // A STATER of "0" hides the status label, and any other value shows STATERCN.
                    // A null STATER throws into the catch, so the fields after it stay as they
                    // were.
                    if (!info.getSTATER().equals("0")) {
                        holder.setText2(R.id.tvStater, info.getSTATERCN());
                        holder.setVisible(R.id.tvStater, true);
                    } else {
                        holder.setVisible(R.id.tvStater, false);
                    }
                    holder.setText2(R.id.tvDesc, info.getApplicationReason());
                    holder.setText2(R.id.tv_clbm, info.getExDeptName());
                    // The period is the begin time, the "至" separator, then the end time.
                    holder.setText2(R.id.tv_time, info.getApplicationBegTime() + "至" + info.getApplicationEndTime());

                } catch (Exception e) {
                    System.out.println("拍照申请："+e);
                }
            }
    }

    @Override
    public int getItemCount() {
        int count = (items == null) ? 0 : items.size();
        if (footerLayoutId != 0) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (footerLayoutId != 0 && position == (getItemCount() - 1)) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BaseViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_audit, parent, false));
        } else {
            footerView = LayoutInflater.from(context).
                    inflate(footerLayoutId, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }




    // 按键响应监听
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    // 按键响应监听
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
