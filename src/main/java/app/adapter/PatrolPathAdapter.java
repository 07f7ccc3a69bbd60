/*
 * Shows patrol path entries (PatrolPathInfo) in rows from item_xlgl, with the path name and an
 * availability label, plus optional edit and delete buttons and a tappable content area. Each of
 * those three controls uses one View.OnClickListener shared by every row. Each bind passes the row
 * position to setTag2 for the control, and the buttons are shown only while their listener is set.
 * The setters do not refresh the list, so a listener change appears only on rows bound afterwards.
 * A footer row is appended while footerLayoutId is non-zero; getItemCount, getItemViewType and
 * onBindViewHolder recognise it as the last position, and its inflated view is kept for
 * setFooterVisibility.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PatrolPathInfo;

import java.util.List;

/**
 * 巡检路线Adapter
 */
public class PatrolPathAdapter extends RecyclerView.Adapter<com.talravia.safety.recycleview.BaseViewHolder> {

    /**
     * View type codes; any type other than TYPE_Item is inflated from footerLayoutId.
     */
    private static final int TYPE_FOOTER = 0;//底部view
    private static final int TYPE_Item = 1;

    private Context context;
    private View footerView;

    private int footerLayoutId;//底部布局文件的Id

    private List<PatrolPathInfo> items;//数据列表

    public interface PatrolPathItemClickListener{
        public void onItemClick(int position);
    }

    private PatrolPathItemClickListener itemClickListener;
    /**
     * These listeners are shared across rows, so the row that was pressed has to come from what
     * setTag2 attached during onBindViewHolder.
     */
    private View.OnClickListener editClickListener;
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener contentClickListener;

    /**
     * 构造函数
     */
    public PatrolPathAdapter(List<PatrolPathInfo> items, Context context){
        this.items=items;
        this.context=context;
    }

    /**
     * 设置底部布局文件的Id
     * @param footerLayoutId
     */
    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // The id is assigned first so getItemCount includes the footer, and the insert is reported
        // at index items.size().
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * 为每个Item绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(com.talravia.safety.recycleview.BaseViewHolder holder, int position){
        // The footer slot has no PatrolPathInfo, so none of the buttons or labels below are bound
        // for it.
        if(footerLayoutId!=0&&position==getItemCount()-1){//如果是底部布局，不进行任何操作
            return;
        }
        if(itemClickListener!=null) {
            // The handler reports the position of this bind; a listener set later affects only
            // rows bound after it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            PatrolPathInfo path=items.get(position);
            holder.setText2(R.id.tv_dept,path.getNAME());
            // IsVisible "1" means available (可用, blue); every other value shows 不可用 in red.
            if(path.getIsVisible().equals("1"))
            {
                holder.setText2(R.id.tv_desc,"可用");
                holder.setTextColorRes(R.id.tv_desc,R.color.text_color_blue);
            }else{
                holder.setText2(R.id.tv_desc,"不可用");
                holder.setTextColorRes(R.id.tv_desc,R.color.text_color_red);
            }
            // The delete button is hidden whenever no listener is set, so a listener must be in
            // place before the rows bind for the button to appear.
            if(deleteClickListener!=null){
                holder.setVisible(R.id.btn_delete,true);
                holder.setTag2(R.id.btn_delete,position);
                holder.setOnClickListener2(R.id.btn_delete,deleteClickListener);
            }else{
                holder.setVisible(R.id.btn_delete,false);
            }
            // Unlike the buttons, ll_content has no else branch: with no listener set, its
            // visibility and click handling are not touched here.
            if(contentClickListener!=null){
                holder.setTag2(R.id.ll_content,position);
                holder.setOnClickListener2(R.id.ll_content,contentClickListener);
            }
            // Edit follows the same rule as delete: visible and tagged with the position only
            // while a listener exists.
            if(editClickListener!=null){
                holder.setVisible(R.id.btn_edit,true);
                holder.setTag2(R.id.btn_edit,position);
                holder.setOnClickListener2(R.id.btn_edit,editClickListener);
            }else{
                holder.setVisible(R.id.btn_edit,false);
            }
        }catch (Exception e){
            System.out.println("========="+e);
        }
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
            return new com.talravia.safety.recycleview.BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xlgl,parent,false));
        }else{
            // The footer view is stored for setFooterVisibility; until a footer holder is created
            // that method does nothing.
            footerView=LayoutInflater.from(context).inflate(footerLayoutId,parent,false);
            return new com.talravia.safety.recycleview.BaseViewHolder(footerView);
        }
    }

    /**
     * Takes effect on the next bind of each row; no notify call is made here.
     */
    public void setDeleteClickListener(View.OnClickListener listener){
        this.deleteClickListener=listener;
    }

    public void setContentClickListener(View.OnClickListener listener){
        this.contentClickListener=listener;
    }

    public void setEditClickListener(View.OnClickListener listener){
        this.editClickListener=listener;
    }

    //设置尾部布局的可见性
    public void setFooterVisibility(int visibility){
        if(footerView!=null){
            footerView.setVisibility(visibility);
        }
    }
    public void setOnItemClickListener(PatrolPathItemClickListener listener){
        this.itemClickListener=listener;
    }
}
