/*
 * Shows a list of ErrorInfo records in a RecyclerView, each row giving type name, time and user,
 * with an optional footer row after the data. getItemCount, getItemViewType and onBindViewHolder
 * agree on one rule: the footer exists only while footerLayoutId is non-zero, and it then sits at
 * the last position. onCreateViewHolder inflates the footer for view type 0 and keeps it so
 * setFooterVisibility can show or hide it later. Row taps reach OnItemClickListener as the data
 * index.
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

public class ErrorInfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<ErrorInfo> items;
    private ErrorInfoAdapter.OnItemClickListener itemClickListener;

    /**
     * Zero means no footer; any non-zero value is the layout resource inflated as the footer row.
     */
    private int footerLayoutId;
    private View footerView;
    public void setItemClickListener(ErrorInfoAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // The footer is already counted in getItemCount, so getItemCount() - 1 is its position;
        // with 5 items it is announced at position 5.
        notifyItemInserted(getItemCount() - 1);
    }

    public ErrorInfoAdapter(List<ErrorInfo> items, Context context) {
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
            ErrorInfo item = items.get(position);
            holder.setText2(R.id.txt_type, item.getTYPENAME());
            holder.setText2(R.id.txt_time, item.getSCDATE());
            // An empty GH shows only the user name; otherwise GH follows in brackets, e.g. name
            // abc and GH 007 give abc[007].
            holder.setText2(R.id.txt_userinfo, item.getGH().equals("") ? item.getUSERNAME(): item.getUSERNAME() + "["+item.getGH()+"]");

        } catch (Exception ex) {
            System.out.println("=========" + ex);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_error_list, parent, false));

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
