/*
 * Shows TaskInfo records as task cards with title, route, executor, type and an enabled-state tag,
 * optionally followed by a footer row. Besides a whole-row listener, three View.OnClickListener
 * setters wire the enable/disable button, the content area and the edit button. Each bound view
 * gets its adapter position as a tag, so one shared listener can tell which task was pressed. The
 * buttons appear only while their listener is set. Setting a listener does not rebind rows, so the
 * change shows on the next bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.TaskInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

public class TaskAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;

    public TaskAdapter2(List<TaskInfo> tasks, Context context) {
        this.tasks = tasks;
        this.context = context;
    }

    private List<TaskInfo> tasks;

    private int footerLayout;
    /**
     * Optional shared handlers; each receives the clicked view, whose tag is the row position.
     */
    private View.OnClickListener contentListener;
    private View.OnClickListener deleteListener;
    private View.OnClickListener editListener;

    public void setFooterLayout(int footerLayout) {
        this.footerLayout = footerLayout;
        // The layout is stored first, so the count includes the footer and the notified index is
        // the new last row.
        notifyItemInserted(getItemCount() - 1);
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, final int position) {
        // Only data rows are bound; the footer position at the end is left as inflated.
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

                final TaskInfo taskinfo = tasks.get(position);

                viewHolder.setText2(R.id.tv_title, taskinfo.getNAME());
                viewHolder.setText2(R.id.tv_content, taskinfo.getPATROLPATHNAME());
                // Shows the executor followed by a code in brackets, e.g. "A [001]".
                viewHolder.setText2(R.id.tv_user, String.format("%s [%s]", taskinfo.getEXECUTORMAN(), taskinfo.getGODOWNMANCODE()));
                viewHolder.setText2(R.id.tv_type, taskinfo.getTYPECN());


                String enableText;

                // IsEnable "1" marks the task usable with an orange tag, and the button offers to
                // disable it. Any other value, including "0", shows unusable in red and offers to
                // enable it. A null value is treated the same way.
                if("1".equals(taskinfo.getIsEnable()))
                {
                    enableText= "停用";

                    viewHolder.setText2(R.id.tv_state, "可用");
                    viewHolder.setTextColorRes(R.id.tv_state, R.color.text_color_orange);
                    viewHolder.setBackgroundRes(R.id.tv_state, R.drawable.bg_tag_orange_fillet3);
                }
                else
                {
                    enableText="启用";


                    viewHolder.setText2(R.id.tv_state, "不可用");
                    viewHolder.setTextColorRes(R.id.tv_state, R.color.text_color_red);
                    viewHolder.setBackgroundRes(R.id.tv_state, R.drawable.bg_tag_red_fillet3);
                }



                // btn_delete carries the enable/disable label chosen above, and its clicks go to
                // deleteListener.
                viewHolder.setText2(R.id.btn_delete, enableText);

                // Visibility is set in both branches because recycled holders would otherwise keep
                // the previous row's button.
                if (deleteListener != null) {
                    viewHolder.setVisible(R.id.btn_delete, true);
                    // The tag is the position, so the shared listener can look up the task.
                    viewHolder.setTag2(R.id.btn_delete, position);
                    viewHolder.setOnClickListener2(R.id.btn_delete, deleteListener);
                }
                else
                {
                    viewHolder.setVisible(R.id.btn_delete, false);
                }

                // Content-area clicks go to contentListener with the position in the tag.
                if (contentListener != null) {
                    viewHolder.setTag2(R.id.ll_content, position);
                    viewHolder.setOnClickListener2(R.id.ll_content, contentListener);
                }


                // The edit button is shown and wired only while an editListener is set.
                if (editListener != null) {
                    viewHolder.setVisible(R.id.btn_edit, true);
                    viewHolder.setTag2(R.id.btn_edit, position);
                    viewHolder.setOnClickListener2(R.id.btn_edit, editListener);
                }
                else
                {
                    viewHolder.setVisible(R.id.btn_edit, false);
                }


            } catch (Exception ex) {

                // Binding errors print a stack trace and leave the row partly filled.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        int cnt = tasks == null ? 0 : tasks.size();
        // 如果footer布局为0，说明不需要footer布局，直接返回list的长度即可
        return footerLayout == 0 ? cnt : cnt + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 当前是否为footer样式
        if (footerLayout != 0 && position == getItemCount() - 1) {
            // 0 is the footer type and 1 a task card; onCreateViewHolder inflates by the same
            // values.
            return 0;
        }
        return 1;
    }

    private View footerView;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据不同的type加载不同的布局文件
        if (viewType == 1) {
            BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_task, parent, false));
            return viewHolder;
        } else {
            // Kept for setFooterVisibility; the field is null until the footer is first inflated.
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;


    /**
     * Takes effect only for rows bound after this call.
     */
    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setContentListener(View.OnClickListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setEditListener(View.OnClickListener editListener) {
        this.editListener = editListener;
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
