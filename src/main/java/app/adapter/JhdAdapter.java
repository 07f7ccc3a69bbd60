/*
 * Binds a list of JhdInfo records into a RecyclerView, one item_jhd row per record, numbering each
 * row and setting a checkbox from the record's check flag. getItemCount, getItemViewType and
 * onCreateViewHolder agree on an optional footer slot after the last record. When footerLayout is
 * nonzero, the count grows by one and that last position gets view type 0 and the footer layout.
 * Screens register a row-click callback and a checkbox click listener, and both are read at bind
 * time.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.JhdInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class JhdAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<JhdInfo> items;
    private Context context;
    private int footerLayout;
    private View footerView;

    public JhdAdapter(List<JhdInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer slot holds no record, so it gets no text and no listeners; otherwise
        // items.get would be asked for index items.size().
        if (footerLayout!=0&&position == (getItemCount() - 1))return;
        if (listener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });
        try {
            JhdInfo info = items.get(position);
            // Numbering is 1-based, so position 0 shows as "1." followed by the name.
            holder.setText2(R.id.tv_name, (position+1)+"."+info.getNAME());
            holder.setText2(R.id.tv_number,  info.getSM());
            holder.setChecked2(R.id.cb_check, info.ISCheck());
            if (checkListener != null) {
                // The checkbox carries its row position as a tag so the one shared checkListener
                // can tell which record was tapped.
                holder.setTag2(R.id.cb_check, position);
                holder.setOnClickListener2(R.id.cb_check, checkListener);
            }
        }catch (Exception e){
            // Failures are printed rather than thrown, so one bad record does not stop the rest of
            // the list from drawing.
            System.out.println("集合点数据适配异常："+e);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==1){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_jhd, parent, false));
        }else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    @Override
    public int getItemCount() {
        int size = items == null ? 0 : items.size();
        // With a footer, 3 records report a count of 4.
        return footerLayout!=0?++size:size;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks only the footer slot; every record row is type 1, which onCreateViewHolder
        // maps to item_jhd.
        return footerLayout!=0&&position==(getItemCount()-1)?0:1;
    }

    private View.OnClickListener checkListener;

    public void setCheckListener(View.OnClickListener checkListener) {
        this.checkListener = checkListener;
    }

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
