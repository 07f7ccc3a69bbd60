/*
 * Shows a list of CmtInfo records in a RecyclerView, with an optional footer row at the end. A
 * nonzero footer layout adds one extra position at the end. getItemCount, getItemViewType and
 * onBindViewHolder all treat that last position as the footer. onCreateViewHolder inflates the
 * footer and keeps the view so setFooterVisibility can later show or hide it. Data rows are bound
 * from the list entry at the same index, and an optional listener receives the tapped position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.CmtInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class CmtAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<CmtInfo> items;
    private int footerLayout;

    public CmtAdapter(List<CmtInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * A nonzero layout id turns the footer on. The insert is announced after the id is stored, so
     * getItemCount already includes the footer and the notified index is the new last row; with 4
     * items that index is 4.
     */
    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, final int position) {
        // Binds data rows only. With no footer every position is data; otherwise the last position
        // is the footer and keeps its inflated content.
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

                CmtInfo item = items.get(position);


                // A STATER of "0" hides the state label, and any other value shows the Chinese
                // state text. Both branches set visibility because recycled holders keep the
                // previous row's state.
                if (!items.get(position).getSTATER().equals("0")) {
                    viewHolder.setText2(R.id.tvStater, item.getStaterCN());
                    viewHolder.setVisible(R.id.tvStater, true);
                }
                else
                {
                    viewHolder.setVisible(R.id.tvStater, false);
                }


                viewHolder.setText2(R.id.tv_type, item.getOutTypeCN());
                viewHolder.setText2(R.id.tvDesc, item.getOutDoorCN());
                // Joins number, department and time with this exact spacing, e.g. "A1 | Ops
                // |09:00".
                viewHolder.setText2(R.id.tv_content, String.format("%s | %s |%s",
                        item.getOUTDOORNO(), item.getDEPTNAME(), item.getOUTTIME()));

            } catch (Exception ex) {

                // Binding errors are printed, not thrown, so one bad record leaves its row partly
                // filled instead of stopping the list.
                System.out.println("" + "拍照申请：" + ex);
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
            // View type 0 marks the footer and 1 a data row; onCreateViewHolder picks the layout
            // by these same values.
            return 0;
        }
        return 1;
    }

    private View footerView;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            BaseViewHolder viewHolder = new BaseViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_cmt, parent, false));
            return viewHolder;
        } else {

            // Keeps the inflated footer so setFooterVisibility can reach it. If the footer is
            // created again, the field points at the newest view.
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setFooterVisibility(int visibility) {
        // Before the footer is first inflated there is no view, and the call does nothing.
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
