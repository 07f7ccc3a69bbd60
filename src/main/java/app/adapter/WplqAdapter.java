/*
 * Binds WplqInfo records to item_wplq rows showing name, state, type and request time, and colors
 * a state card from the record's stater and type codes. A nonzero footerLayout adds one footer
 * slot of view type 0 after the records. That slot is left unbound, and setFooterVisibility can
 * toggle its view. Taps and long presses on a row go to View.OnClickListener instances set by the
 * screen, which receive the row view tagged with its position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.wplq.WplqInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class WplqAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<WplqInfo> items;
    private Context context;
    private int footerLayout;
    private View footerView;

    public WplqAdapter(List<WplqInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int layout){
        footerLayout=layout;
        // The index is items.size() because getItemCount already includes the footer.
        notifyItemInserted(getItemCount()-1);
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (footerLayout != 0 && position == (getItemCount() - 1))
            return;// footerLayout不为空，且当前position是底部
        if (listener != null)
            holder.itemView.setOnClickListener(view -> listener.onItemClick(position));
        // The screen's listeners read the position from the tag.
        holder.itemView.setTag(position);
        // Assigned on every bind, so a listener set after the list is shown reaches rows only as
        // they are rebound.
        holder.itemView.setOnClickListener(itemClickListener);
        // The return value tells Android whether the long press was consumed: true only when a
        // long-click listener is set, so without one the press is not claimed.
        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) itemLongClickListener.onClick(v);
            return itemLongClickListener != null;
        });
        try {
            WplqInfo info = items.get(position);
            holder.setText2(R.id.tv_name, info.getName());
            holder.setText2(R.id.tv_state, info.getStaterCN());
            holder.setText2(R.id.tv_type, info.getTypeCN());
            holder.setText2(R.id.tv_time, info.getBorrowApplicationTime());
            // tv_state and cv_state are looked up after the texts are set, and cast to the
            // TextView and CardView that the color branches need.
            TextView textView = (TextView) holder.findView(R.id.tv_state);
            CardView cv = (CardView) holder.findView(R.id.cv_state);
            int color;
            // States "0" and "1" get their own card colors with white text. State "2" shares state
            // "1"'s card only when type is "1". Every other combination gets the fallback card
            // with hint-colored text, as does a null stater or type.
            if ("0".equals(info.getStater())){
                cv.setCardBackgroundColor(Color.parseColor("#61A5F2"));
                color = textView.getResources().getColor(R.color.text_color_white);
            }else if ("1".equals(info.getStater())){
                cv.setCardBackgroundColor(Color.parseColor("#4DD1AB"));
                color = textView.getResources().getColor(R.color.text_color_white);
            }else if ("2".equals(info.getStater())
                    &&"1".equals(info.getType())){
                // For example, stater "2" with type "1" gets this card, while stater "2" with type
                // "0" falls through to the fallback below.
                cv.setCardBackgroundColor(Color.parseColor("#4DD1AB"));
                color = textView.getResources().getColor(R.color.text_color_white);
            } else {
                cv.setCardBackgroundColor(Color.parseColor("#F0F0F0"));
                color = textView.getResources().getColor(R.color.text_color_hint);
            }
            // The text color is applied once for whichever branch ran, so each branch only has to
            // pick a value.
            textView.setTextColor(color);
        }catch (Exception e){
            // A failure at any step is printed, not rethrown; the steps before it stay applied.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // With a footer, 5 records give 6 slots and position 5 is the footer.
        int size = items == null ? 0 : items.size();
        return footerLayout!=0?++size:size;//多返回一个用于显示列表底部
    }

    @Override
    public int getItemViewType(int position) {
        return footerLayout!=0&&position==(getItemCount()-1)?0:1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==1){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wplq, parent, false));
        }else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }
    private View.OnClickListener itemClickListener, itemLongClickListener;
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        // Read on each bind, so rows bound before this call keep their old handler until they are
        // rebound.
        this.itemClickListener = itemClickListener;
    }
    public void setItemLongClickListener(View.OnClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
    public void setFooterVisibility(int visibility) {
        // Does nothing until onCreateViewHolder has inflated the footer view.
        if (footerView != null)
            footerView.setVisibility(visibility);
    }

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
