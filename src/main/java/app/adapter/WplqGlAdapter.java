/*
 * Binds WplqInfo records to item_wplq_gl rows showing name, state, a type tag, request time and a
 * requester line, with the state card colored from the stater code. A nonzero footerLayout adds a
 * footer slot of view type 0 after the records. onBindViewHolder skips that slot, and
 * setFooterVisibility can toggle it once onCreateViewHolder has inflated it. Three
 * View.OnClickListener hooks set by the screen handle row taps, long presses and taps on the state
 * card. Each hook is read at bind time, so it only reaches rows bound after it is set.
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

public class WplqGlAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<WplqInfo> items;
    private Context context;
    private int footerLayout;
    private View footerView;

    public WplqGlAdapter(List<WplqInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int layout){
        footerLayout=layout;
        // Because getItemCount already counts the footer, the announced index is items.size(): 4
        // records put it at 4.
        notifyItemInserted(getItemCount()-1);
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (footerLayout != 0 && position == (getItemCount() - 1))
            return;// footerLayout不为空，且当前position是底部
        if (listener != null)
            holder.itemView.setOnClickListener(view -> listener.onItemClick(position));
        // Row tap: click listener; tap on the state card: touch listener; long press: detail.
        // The screen's listeners read the position from the tag.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
        // Returns true, consuming the press, only when a long-click listener is set.
        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) itemLongClickListener.onClick(v);
            return itemLongClickListener != null;
        });
        // The state card carries the row position as its tag, so touchListener can tell which
        // record's card was tapped.
        holder.setTag2(R.id.cv_state, position);
        holder.setOnClickListener2(R.id.cv_state, touchListener);
        try {
            WplqInfo info = items.get(position);
            holder.setText2(R.id.tv_name, info.getName());
            holder.setText2(R.id.tv_state, info.getStaterCN());
            holder.setText2(R.id.tv_type, info.getTypeCN());
            // Type "1" gets a red tag, and every other value, null included, gets orange.
            if ("1".equals(info.getType())) {
                holder.setTextColorRes(R.id.tv_type, R.color.text_color_red);
                holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_tag_red_fillet3);
            }else{
                holder.setTextColorRes(R.id.tv_type, R.color.text_color_orange);
                holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_tag_orange_fillet3);
            }
            holder.setText2(R.id.tv_time, info.getBorrowApplicationTime());
            // Shows user, work number and department as "A 12[D]" for name A, number 12 and
            // department D.
            holder.setText2(R.id.tv_user, String.format("%s %s[%s]",
                    info .getBorrowUNAME(),
                    info.getBorrowUserGH(),
                    info.getBorrowUDEPTNAME()));
            // Made visible on every bind, whatever state the reused row was in.
            holder.setVisible(R.id.tv_user,true);
            //改变背景
            TextView textView = (TextView) holder.findView(R.id.tv_state);
            // textView is tv_state, the text shown on the state card. The card changed is
            // cv_state.
            CardView cv = (CardView) holder.findView(R.id.cv_state);
            int color;
            // States "0" and "3" get their own card colors with white text. Every other state gets
            // the fallback card with hint-colored text. A null stater gets the fallback as well.
            if ("0".equals(info.getStater())) {
                cv.setCardBackgroundColor(Color.parseColor("#61A5F2"));
                color = textView.getResources().getColor(R.color.text_color_white);
            } else if ("3".equals(info.getStater())) {
                // Unlike WplqAdapter, only the stater code decides the card here; the type code
                // plays no part.
                cv.setCardBackgroundColor(Color.parseColor("#4DD1AB"));
                color = textView.getResources().getColor(R.color.text_color_white);
            } else {
                cv.setCardBackgroundColor(Color.parseColor("#F0F0F0"));
                color = textView.getResources().getColor(R.color.text_color_hint);
            }
            // Applied after the branch, so each state path only has to pick a color.
            textView.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero records, so with a footer only the footer slot is shown.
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
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wplq_gl, parent, false));
        }else {
            // The footer view is kept so setFooterVisibility can reach it later.
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }
    private View.OnClickListener itemClickListener, itemLongClickListener, touchListener;
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setItemLongClickListener(View.OnClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
    public void setFooterVisibility(int visibility) {
        if (footerView != null)
            footerView.setVisibility(visibility);
    }

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public void setItemTouchListener(View.OnClickListener touchListener) {
        // Read on bind, so rows bound before this call keep the old card listener until they are
        // rebound.
        this.touchListener = touchListener;
    }
}
