/*
 * Lists ExecutorInfo entries as single text rows in the item_string layout, with an optional
 * trailing footer row. A non-zero footerLayoutId adds one to getItemCount and turns the last
 * position into view type 0. onBindViewHolder skips that row, and onCreateViewHolder inflates it
 * from that layout and stores it for setFooterVisibility. Data rows report taps to
 * OnItemClickListener with their list index.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.ExecutorInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class ExecutorInfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<ExecutorInfo> items;
    private ExecutorInfoAdapter.OnItemClickListener itemClickListener;

    private int footerLayoutId;
    /**
     * Holds the most recently inflated footer; it stays null until the footer row is first
     * created, so setFooterVisibility does nothing before then.
     */
    private View footerView;
    public void setItemClickListener(ExecutorInfoAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        notifyItemInserted(getItemCount() - 1);
    }

    public ExecutorInfoAdapter(List<ExecutorInfo> items, Context context) {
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
        // Footer rows carry no data and no click handling, so binding stops here; with 4 items and
        // a footer, position 4 returns early.
        if (footerLayoutId != 0 && position == getItemCount() - 1) return;

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position passed to this bind call, not one looked up at click
                    // time.
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            ExecutorInfo item = items.get(position);
            // Shows the name followed by the department in brackets, as NAME[DEPTNAME]; any
            // exception is printed and the row's text is left as it was.
            holder.setText2(R.id.tv_dept, item.getNAME() +"["+item.getDEPTNAME()+"]");

        } catch (Exception ex) {
            System.out.println("=========" + ex);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_string, parent, false));

        else {
            footerView = LayoutInflater.from(context).inflate(footerLayoutId, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public void setFooterVisibility(int visibility) {
        if (footerView != null) footerView.setVisibility(visibility);
    }


    //自定义onItemClickListener
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
