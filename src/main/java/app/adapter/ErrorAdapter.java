/*
 * Lists ErrorInfo records, each showing a type name and a date, in a RecyclerView that may end
 * with one footer row. The footer exists only while footerLayout is nonzero. It adds one to the
 * count, takes view type 0 at the last position, is inflated from that layout and is skipped by
 * onBindViewHolder. Row taps reach the listener with the position that was bound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.ErrorInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class ErrorAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<ErrorInfo> items;
    private int footerLayout;

    public ErrorAdapter(List<ErrorInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        // Notifies after storing the layout, so getItemCount() - 1 is the footer's new index; with
        // 3 errors that is 3.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, final int position) {
        // Only data positions are bound; the footer keeps its inflated content.
        if (footerLayout == 0 || position != getItemCount() - 1) {

            if (listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured when the row was bound.
                        listener.onItemClick(position);
                    }
                });
            }

            try {

                // Reads the record once and fills both text fields from it.
                ErrorInfo item = items.get(position);

                viewHolder.setText2(R.id.txt_type, item.getTYPENAME());
                viewHolder.setText2(R.id.txt_time, item.getSCDATE());
            } catch (Exception ex) {
                // Exceptions during binding are printed, not rethrown, leaving the row partly
                // filled.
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
            // 0 is the footer type and 1 a data row, matching the branch in onCreateViewHolder.
            return 0;
        }
        return 1;
    }

    private View footerView;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_error, parent, false));
            return viewHolder;

        } else {

            // Kept so setFooterVisibility can change the footer after it is inflated.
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
