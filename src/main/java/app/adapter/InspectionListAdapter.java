/*
 * Shows a list of XclbInfo rows in a RecyclerView, each inflated from item_xclb and filled with
 * its name and RETIME text, with an optional footer row at the end. The footer exists only while
 * footerLayoutId is non-zero. In that case getItemCount adds one slot, and getItemViewType and
 * onBindViewHolder both treat the last position as the footer, so those three checks must stay in
 * step. onCreateViewHolder keeps the footer view it inflates so that setFooterVisibility can show
 * or hide it later. Row taps are passed by position to the listener registered through
 * setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.XclbInfo;

import java.util.List;

public class InspectionListAdapter extends RecyclerView.Adapter<com.talravia.safety.recycleview.BaseViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any type other
     * than TYPE_Item is built as the footer.
     */
    private static final int TYPE_FOOTER = 0;//底部view
    private static final int TYPE_Item = 1;

    private Context context;
    private View footerView;

    /**
     * Zero means there is no footer; any other value both turns the footer on and names the layout
     * inflated for it.
     */
    private int footerLayoutId;//底部布局文件的Id

    private List<XclbInfo> items;//数据列表

    public interface InspectionListItemClickListener{
        public void onItemClick(int position);
    }

    private InspectionListItemClickListener itemClickListener;

    /**
     * 构造函数
     */
    public InspectionListAdapter(List<XclbInfo> items, Context context){
        this.items=items;
        this.context=context;
    }

    /**
     * 设置底部布局文件的Id
     * @param footerLayoutId
     */
    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // The id is stored before the notify call so getItemCount already counts the footer; with
        // three items the insert is reported at position 3.
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * 为每个Item绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(com.talravia.safety.recycleview.BaseViewHolder holder, int position){
        // With four items and a footer the count is 5, so position 4 is the footer and gets
        // neither data nor a click handler.
        if(footerLayoutId!=0&&position==getItemCount()-1){//如果是底部布局，不进行任何操作
            return;
        }
        if(itemClickListener!=null) {
            // The handler reports the position given to this bind call; a listener set later
            // reaches only rows bound after that.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            XclbInfo info=items.get(position);
            holder.setText2(R.id.tvDesc,info.getNAME());
            holder.setText2(R.id.state,info.getRETIME());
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
            return new com.talravia.safety.recycleview.BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xclb,parent,false));
        }else{
            // Only the most recently inflated footer is kept, and setFooterVisibility acts on that
            // view; before any footer holder exists it does nothing.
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
    public void setOnItemClickListener(InspectionListItemClickListener listener){
        this.itemClickListener=listener;
    }
}
