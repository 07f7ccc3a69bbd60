/*
 * Lists TianInfo reports with title, status, time, number and reporter, followed by an optional
 * footer row. getItemCount, getItemViewType and onBindViewHolder share one rule: a non-zero
 * footerLayoutId adds a last row of type 0 that carries no data. Delete and content taps each go
 * through one shared listener, set by setDeleteClickListener and setContentClickListener. The
 * bound position is stored as the clicked view's tag so the listener can find the report.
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

public class ReportAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<TianInfo> items ;
    private ReportAdapter.OnItemClickListener itemClickListener;
    private View.OnClickListener deleteClickListener,contentClickListener;

    private int footerLayoutId;
    private View footerView;

    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // The count already includes the footer, so with 6 reports it is announced at position 6.
        notifyItemInserted(getItemCount() - 1);
    }

    public ReportAdapter(List<TianInfo> items, Context context) {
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
            TianInfo item = items.get(position);
            holder.setText2(R.id.tvDesc, item.getReptTitle());
            holder.setText2(R.id.tvbm, item.getStaterCN());
            holder.setText2(R.id.tvDate, item.getReptTime());
            holder.setText2(R.id.tv_dept, item.getReptNO());
            // If the reporter name already contains REPTGH, e.g. name abc007 and GH 007, it shows
            // dept/abc007; otherwise GH is appended with no separator, so abc and 007 also give
            // dept/abc007. An empty GH is found at index 0, so nothing is appended.
            holder.setText2(R.id.tv_info,item.getReptUserNAME().indexOf(item.getREPTGH())>-1? item.getReptUserDept()+"/"+item.getReptUserNAME() : item.getReptUserDept()+"/"+item.getReptUserNAME()+item.getREPTGH());
            // The delete button is shown only while a delete listener is set; its tag carries the
            // position for that listener.
            if (deleteClickListener != null) {
                holder.setVisible(R.id.btn_delete, true);
                holder.setTag2(R.id.btn_delete, position);
                holder.setOnClickListener2(R.id.btn_delete, deleteClickListener);
            } else {
                holder.setVisible(R.id.btn_delete, false);
            }
            // The content area reports its position the same way, through its tag.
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
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tian, parent, false));

        else {
            footerView = LayoutInflater.from(context).inflate(footerLayoutId, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        this.deleteClickListener = listener;
    }
    public void setContentClickListener(View.OnClickListener listener) {
        // Like the delete listener, it applies to rows bound after this call.
        this.contentClickListener = listener;
    }
    public void setFooterVisibility(int visibility) {
        if (footerView != null) footerView.setVisibility(visibility);
    }


    //自定义onItemClickListener
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
