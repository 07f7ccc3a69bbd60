/*
 * Lists TaskInfo entries in rows inflated from item_xcrw. Each row shows the task name, the path
 * name, a line combining executor, code and insert time, and a type label. A delete button and a
 * content area can each get one shared View.OnClickListener. Each bind passes the row position to
 * setTag2 for those views, and the delete button shows only while its listener is set. A footer
 * row is appended while footerLayoutId is non-zero; getItemCount, getItemViewType and
 * onBindViewHolder all take the last position as the footer, and the inflated footer view is kept
 * for setFooterVisibility.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.TaskInfo;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<com.talravia.safety.recycleview.BaseViewHolder> {
    /**
     * View type codes; onCreateViewHolder treats anything other than TYPE_Item as the footer.
     */
    private static final int TYPE_FOOTER = 0;//底部view
    private static final int TYPE_Item = 1;
    private Context context;
    private View footerView;
    /**
     * Zero means no footer row; a non-zero value is the layout inflated for it.
     */
    private int footerLayoutId;//底部布局文件的Id
    private List<TaskInfo> items;//数据列表
    public interface TaskItemClickListener{
        public void onItemClick(int position);
    }
    private TaskItemClickListener itemClickListener;
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener contentClickListener;
    /**
     * 构造函数
     */
    public TaskAdapter(List<TaskInfo> items, Context context){
        this.items=items;
        this.context=context;
    }
    /**
     * 设置底部布局文件的Id
     * @param footerLayoutId
     */
    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // The id is set before the notify call so the footer is already counted, e.g. three tasks
        // put the insert at position 3.
        notifyItemInserted(getItemCount()-1);
    }
    /**
     * 为每个Item绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(com.talravia.safety.recycleview.BaseViewHolder holder, int position){
        // With three tasks and a footer the count is 4, and position 3 is skipped because it has
        // no TaskInfo.
        if(footerLayoutId!=0&&position==getItemCount()-1){//如果是底部布局，不进行任何操作
            return;
        }
        if(itemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            TaskInfo task=items.get(position);
            holder.setText2(R.id.tv_title,task.getNAME());
            holder.setText2(R.id.tv_content,task.getPATROLPATHNAME());
            // The pattern gives the executor, the code in brackets, two spaces, then the insert
            // time, e.g. "A [01]  T".
            holder.setText2(R.id.tv_user,String.format("%s [%s]  %s",task.getEXECUTORMAN(),task.getGODOWNMANCODE(),task.getINSERTTIME()));
            holder.setText2(R.id.tv_type,task.getTYPECN());
            // The delete button appears only while a listener is set, and it carries the row
            // position through setTag2 so one listener can serve every row.
            if(deleteClickListener!=null){
                holder.setVisible(R.id.btn_delete,true);
                holder.setTag2(R.id.btn_delete,position);
                holder.setOnClickListener2(R.id.btn_delete,deleteClickListener);
            }else{
                holder.setVisible(R.id.btn_delete,false);
            }
            // With no content listener set, ll_content is left untouched here.
            if(contentClickListener!=null){
                holder.setTag2(R.id.ll_content,position);
                holder.setOnClickListener2(R.id.ll_content,contentClickListener);
            }
        }catch (Exception e){}
    }
    //获取列表项总数
    @Override
    public int getItemCount(){
        int count=items==null?0:items.size();
        if(footerLayoutId!=0){
            count++;
        }
        return count;
    }
    /**
     * 根据Item的位置，返回相应的viewType,用于判断是否为尾部布局
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position){
        if(footerLayoutId!=0&&position==getItemCount()-1){
            return TYPE_FOOTER;
        }else{
            return TYPE_Item;
        }
    }
    /**
     * 创建ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public com.talravia.safety.recycleview.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if(viewType==TYPE_Item){
            return new com.talravia.safety.recycleview.BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xcrw,parent,false));
        }else{
            // Only the last inflated footer is kept for setFooterVisibility.
            footerView=LayoutInflater.from(context).inflate(footerLayoutId,parent,false);
            return new com.talravia.safety.recycleview.BaseViewHolder(footerView);
        }
    }
    /**
     * Applies from the next bind of each row, since nothing is refreshed here.
     */
    public void setDeleteClickListener(View.OnClickListener listener){
        this.deleteClickListener=listener;
    }
    public void setContentClickListener(View.OnClickListener listener){
        this.contentClickListener=listener;
    }
    //设置尾部布局的可见性
    public void setFooterVisibility(int visibility){
        if(footerView!=null){
            footerView.setVisibility(visibility);
        }
    }
}
