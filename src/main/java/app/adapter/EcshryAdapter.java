/*
 * Lists EcshryInfo records as single text rows of name and department, with an optional footer
 * row. A nonzero footer layout adds one last position. That position is inflated from the footer
 * layout, never bound, and can be shown or hidden through setFooterVisibility. Taps on data rows
 * are passed to the registered listener as the bound position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.EcshryInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class EcshryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<EcshryInfo> items;
    private int footerLayout;

    public EcshryAdapter(List<EcshryInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        // The layout is stored before notifying, so the count already includes the footer and the
        // inserted index is the last one.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, final int position) {
        // Skips the footer position; every other position indexes straight into the list.
        if (footerLayout == 0 || position != getItemCount() - 1) {

            if (listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position);
                    }
                });
            }

            try {


                // Row text is the name followed by the department in brackets, e.g. name "A" in
                // department "B" shows "A[B]".
                viewHolder.setText2(R.id.tv_dept, items.get(position).getNAME() + "[" + items.get(position).getDEPTNAME() + "]");
            } catch (Exception ex) {

                // Binding errors are printed and swallowed, so a failing row stays unfilled
                // instead of stopping the list.
                System.out.println("=========" + ex);
            }
        }
    }

    @Override
    public int getItemCount() {
        int cnt = items == null ? 0 : items.size();
        // 如果footer布局为0，说明不需要footer布局，直接返回list的长度即可
        return footerLayout == 0 ? cnt : cnt + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 当前是否为footer样式
        if (footerLayout != 0 && position == getItemCount() - 1) {
            // The footer is view type 0 and data rows are 1; onCreateViewHolder relies on the same
            // values.
            return 0;
        }
        return 1;
    }

    private View footerView;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            BaseViewHolder viewHolder = new BaseViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_string, parent, false));
            return viewHolder;
        } else {

            // The latest footer view is kept so setFooterVisibility can change it later.
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
