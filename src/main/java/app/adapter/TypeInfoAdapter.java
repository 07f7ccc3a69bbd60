/*
 * Lists TypeInfo names as rows of the item_string layout, with an optional footer row after the
 * data and an optional check mark per row. A non-zero footerLayoutId makes the last position a
 * footer of type 0 that binding skips. When checkable is on, each data row shows a checkbox
 * picture that follows the item's isChecked flag. Toggling a selection therefore means changing
 * the item and rebinding its row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.TypeInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class TypeInfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<TypeInfo> items;
    private TypeInfoAdapter.OnItemClickListener itemClickListener;

    private int footerLayoutId;
    private View footerView;
    /**
     * Off by default; setCheckable does not notify the adapter, so rows already on screen change
     * only when they are rebound.
     */
    private boolean checkable=false;
    public void setItemClickListener(TypeInfoAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        notifyItemInserted(getItemCount() - 1);
    }

    public boolean isCheckable()
    {
        return  this.checkable;
    }
    public TypeInfoAdapter(List<TypeInfo> items, Context context) {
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
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (footerLayoutId != 0 && position == getItemCount() - 1) return;

        if (itemClickListener != null) {
            // The lambda captures the position of this bind call and passes it to the listener as
            // the data index.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position));
        }
        try {
            TypeInfo item = items.get(position);
            // When not checkable, the checkbox visibility is left untouched here, so it follows
            // the layout or an earlier bind.
            if(this.checkable)
            {
                holder.setVisibility2(R.id.cb_check,View.VISIBLE);
                // The check state is drawn as a background picture: control_check when selected,
                // control_space otherwise.
                if (item.isChecked()) {
                    holder.setBackgroundRes(R.id.cb_check, R.mipmap.control_check);
                } else {
                    holder.setBackgroundRes(R.id.cb_check, R.mipmap.control_space);
                }
            }
            holder.setText2(R.id.tv_dept, item.getNAME());
        } catch (Exception ex) {
            // Failures are printed and swallowed, so one bad item does not stop the rest of the
            // list binding.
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
    public void setCheckable(boolean checkable) {
        this.checkable =checkable;
    }


    //自定义onItemClickListener
    public interface OnItemClickListener {
        void onItemClick(int index);
    }


}
