/*
 * Lists OrganInfo entries by name in rows inflated from item_string, with an optional footer row
 * after them. While footerLayoutId is non-zero, getItemCount adds one, and getItemViewType and
 * onBindViewHolder both take the last position as the footer, so those three checks must stay in
 * step. The footer view inflated in onCreateViewHolder is kept so setFooterVisibility can change
 * its visibility. Row taps are reported by position to the listener given to
 * setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.OrganInfo;

import java.util.List;

public class OrganAdapter extends RecyclerView.Adapter<com.talravia.safety.recycleview.BaseViewHolder> {

    /**
     * View type codes; onCreateViewHolder uses the footer layout for any type other than
     * TYPE_Item.
     */
    private static final int TYPE_FOOTER = 0;//底部view
    private static final int TYPE_Item = 1;

    private Context context;
    private View footerView;

    /**
     * Zero disables the footer; a non-zero value is also the layout inflated for it.
     */
    private int footerLayoutId;//底部布局文件的Id

    private List<OrganInfo> items;//数据列表

    public interface OrganItemClickListener{
        public void onItemClick(int position);
    }

    private OrganItemClickListener itemClickListener;

    /**
     * 构造函数
     */
    public OrganAdapter(List<OrganInfo> items,Context context){
        this.items=items;
        this.context=context;
    }

    /**
     * 设置底部布局文件的Id
     * @param footerLayoutId
     */
    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // The id is set before notifying so the footer is counted, e.g. with five entries the
        // insert is reported at position 5.
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * 为每个Item绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(com.talravia.safety.recycleview.BaseViewHolder holder, int position){
        // The footer position has no OrganInfo, so it gets neither a click handler nor text.
        if(footerLayoutId!=0&&position==getItemCount()-1){//如果是底部布局，不进行任何操作
            return;
        }
        if(itemClickListener!=null) {
            // The handler keeps the position of this bind; a listener assigned later reaches only
            // rows bound afterwards.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            OrganInfo organ=items.get(position);
            holder.setText2(R.id.tv_dept,organ.getNAME());
        }catch (Exception e){
            // A failure reading or binding the entry is printed to standard output instead of
            // being thrown.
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
            return new com.talravia.safety.recycleview.BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_string,parent,false));
        }else{
            // Only the most recently inflated footer is stored for setFooterVisibility.
            footerView=LayoutInflater.from(context).inflate(footerLayoutId,parent,false);
            return new com.talravia.safety.recycleview.BaseViewHolder(footerView);
        }
    }

    //设置尾部布局的可见性
    public void setFooterVisibility(int visibility){
        if(footerView!=null){
            footerView.setVisibility(visibility);
        }
    }
    public void setOnItemClickListener(OrganItemClickListener listener){
        this.itemClickListener=listener;
    }
}
