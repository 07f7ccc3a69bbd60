package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.TodoInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TodoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<TodoInfo> items;
    private int footerLayout;

    public TodoAdapter(List<TodoInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Walks the whole list, so items must be non-null here. Returns a new list of the flagged
     * records in list order, or an empty list when none are selected.
     */
    public List<TodoInfo> getSelectedItems() {
        List<TodoInfo> selText = new ArrayList<>();
        for (TodoInfo item : items) {
            if (item.isSelect()) {
                selText.add(item);
            }
        }
        return selText;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        int cnt = items == null ? 0 : items.size();
        // 如果footer布局为0，说明不需要footer布局，直接返回list的长度即可
        return footerLayout == 0 ? cnt : cnt + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 当前是否为footer样式
        if (footerLayout != 0 && position == getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Only data rows are bound; a footer position is skipped.
        if (footerLayout == 0 || position != getItemCount() - 1) {

            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position);
                    }
                });
            }

            try {

                final TodoInfo item = items.get(position);
                // Hidden first on every bind, because only type 5 in select mode shows it and
                // recycled holders keep their old visibility.
                holder.setVisible(R.id.tv_tag, false);

                // TYPE picks the label, and types 2 and 6 are further split by JobType. A null
                // TYPE or JobType matches no branch.
                if ("1".equals(item.getTYPE())) {
                    holder.setText2(R.id.tv_type, "拍照申请");
                } else if ("2".equals(item.getTYPE())) {
                    if ("1".equals(item.getJobType())) {
                        holder.setText2(R.id.tv_type, "高空作业");
                    } else {
                        holder.setText2(R.id.tv_type, "动火作业");
                    }
                } else if ("3".equals(item.getTYPE())) {
                    holder.setText2(R.id.tv_type, "园区作业");
                } else if ("4".equals(item.getTYPE())) {
                    holder.setText2(R.id.tv_type, "洁净室作业");
                } else if ("5".equals(item.getTYPE())) {
                    holder.setText2(R.id.tv_type, "物品流转");
                    // Type 5 rows carry a note that item transfers are reviewed one at a time; the
                    // note is shown only in select mode.
                    holder.setText2(R.id.tv_tag, "物品流转需单条审核");
                    if (selectMode) {
                        holder.setVisible(R.id.tv_tag, true);
                    }

                } else if ("6".equals(item.getTYPE())) {
                    if ("1".equals(item.getJobType())) {
                        holder.setText2(R.id.tv_type, "换定位卡");
                    } else if ("2".equals(item.getJobType())) {
                        holder.setText2(R.id.tv_type, "申请区域");
                    } else if ("3".equals(item.getJobType())) {
                        holder.setText2(R.id.tv_type, "厂商注销");
                    }

                } else if ("7".equals(item.getTYPE())) {
                    holder.setText2(R.id.tv_type, "厂商入厂");
                }

                holder.setText2(R.id.tv_title, item.getTitle());
                holder.setText2(R.id.tv_user, item.getApNAME());
                holder.setText2(R.id.tvStater, item.getSTATERCN());
                holder.setText2(R.id.tv_clbm, item.getTASKNO());
                holder.setText2(R.id.tv_time, item.getINSERTDATE());
                // The checkbox state comes from the record, not the view, so recycled holders show
                // the right selection.
                holder.setChecked2(R.id.rb_body, item.isSelect());
                // The checkbox is visible only in select mode.
                holder.setVisible(R.id.rb_body, selectMode);
                if (selectMode) {
                    // In select mode a tap on the title row toggles the record's flag and mirrors
                    // it on the checkbox.
                    holder.findView(R.id.layout_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox rbSelect = (CheckBox) holder.findView(R.id.rb_body);
                            // Ignores taps while the checkbox is hidden, such as after a rebind
                            // with select mode off.
                            if (rbSelect.getVisibility() != View.VISIBLE) {
                                return;
                            }
                            // Flips the stored flag first, then copies it to the checkbox; e.g.
                            // false becomes true and the box is checked.
                            items.get(position).setSelect(!items.get(position).isSelect());
                            rbSelect.setChecked(items.get(position).isSelect());
                        }
                    });
                }
            } catch (Exception ex) {

                // Binding errors are printed and the row may show partial data.
                System.out.println("" + "拍照申请：" + ex);
            }
        }
    }

    private View footerView;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据不同的type加载不同的布局文件
        if (viewType == 1) {
            BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_todo, parent, false));
            return viewHolder;
        } else {
            // Kept so setFooterVisibility can reach the footer once it exists.
            footerView = LayoutInflater.from(context)
                    .inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;
    private boolean selectMode;

    /**
     * Does not notify, so rows show the new mode only after they are rebound, e.g. by
     * notifyDataSetChanged.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
