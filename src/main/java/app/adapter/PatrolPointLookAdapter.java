/*
 * Shows patrol points read-only: each row has a 1-based sequence number and the name, with no
 * click handling. setFooterLayout adds a footer row. getItemCount, getItemViewType and
 * onCreateViewHolder then treat the last position as type 0, inflated from that layout, and
 * onBindViewHolder leaves it unbound. setFooterVisibility acts on the last footer view inflated,
 * if there is one.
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

public class PatrolPointLookAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<PatrolPointInfo> items;
    private Context context;
    private View footerView;
    private int footerLayout;

    public PatrolPointLookAdapter( List<PatrolPointInfo> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_patrolpoint_look, parent, false);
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

        try {
            PatrolPointInfo ysti=items.get(position);
            // Numbers start at 1: position 0 shows "1".
            holder.setText2(R.id.xh,String.valueOf(position+1));
            holder.setText2(R.id.name,ysti.getNAME());
        }catch (Exception e){
            // Any binding exception is printed and swallowed, so one bad record does not stop the
            // list.
            System.out.println("线路列表"+e);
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
        return (items == null ? 0 : items.size()) + (footerLayout == 0 ? 0 : 1); // 根据定义的布局决定是否添加一项
    }
    public void setFooterLayout(int layoutResId) {
        footerLayout = layoutResId;
        // Runs after the field changes, so getItemCount() - 1 is already the footer's index.
        notifyItemInserted(getItemCount() - 1);
    }
    public void setFooterVisibility(int visibility) {
        // Ignored until the footer has been inflated.
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }
}
