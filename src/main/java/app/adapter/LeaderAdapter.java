/*
 * Lists LeaderInfo entries in rows inflated from item_leader. Each row shows the task number,
 * title, the inserting person's name and GH value, and the insert date. A footer row is added at
 * the end while footerLayoutId is non-zero: getItemCount counts it, and getItemViewType and
 * onBindViewHolder both treat the last position as that footer. onCreateViewHolder keeps the
 * inflated footer so setFooterVisibility can toggle it. setOnItemClickListener supplies the
 * callback that row taps report their position to.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.LeaderInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

/**
 * 领导Adapter
 */
public class LeaderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type codes; only TYPE_Item gets item_leader, any other type becomes the footer.
     */
    private static final int TYPE_FOOTER = 0;//底部view
    private static final int TYPE_Item = 1;

    private Context context;
    private View footerView;

    private int footerLayoutId;//底部布局文件的Id

    private List<LeaderInfo> items;//数据列表

    public interface LeaderItemClickListener{
        public void onItemClick(int position);
    }

    private LeaderItemClickListener itemClickListener;

    /**
     * 构造函数
     */
    public LeaderAdapter(List<LeaderInfo> items,Context context){
        this.items=items;
        this.context=context;
    }

    /**
     * 设置底部布局文件的Id
     * @param footerLayoutId
     */
    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // Storing the id first makes getItemCount count the footer, so the notified position is
        // items.size(), e.g. 2 for two entries.
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * 为每个Item绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position){
        // With two entries and a footer the count is 3, and position 2 is skipped here because it
        // has no LeaderInfo.
        if(footerLayoutId!=0&&position==getItemCount()-1){//如果是底部布局，不进行任何操作
            return;
        }
        if(itemClickListener!=null) {
            // The lambda keeps the position of this bind; a listener set later applies only to
            // rows bound after it.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position));
        }
        try {
           LeaderInfo info=items.get(position);
           holder.setText2(R.id.tvDesc,info.getTaskNO());
           holder.setText2(R.id.tvStater,info.getTITLE());
           // Name and GH are joined with a slash, e.g. "A/12".
           holder.setText2(R.id.tvTitle,info.getInsertManName()+"/"+info.getInsertManGH());
           holder.setText2(R.id.tv_time,info.getInsertDate());
        }catch (Exception e){
            // A failure while reading or binding an entry is printed to standard output with a
            // label, and binding of that row ends there.
            System.out.println("拍照申请："+e);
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
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if(viewType==TYPE_Item){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_leader,parent,false));
        }else{
            // The footer view is kept for setFooterVisibility; before this runs that method has no
            // view to act on.
            footerView=LayoutInflater.from(context).inflate(footerLayoutId,parent,false);
            return new BaseViewHolder(footerView);
        }
    }

    //设置尾部布局的可见性
    public void setFooterVisibility(int visibility){
        if(footerView!=null){
            footerView.setVisibility(visibility);
        }
    }
    public void setOnItemClickListener(LeaderItemClickListener listener){
        this.itemClickListener=listener;
    }
}
