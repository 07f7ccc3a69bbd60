/*
 * Binds inspection records (XcjlInfo) to rows inflated from item_xcjl. Each row shows task name,
 * person and code, a progress count, patrol time, category, department and type, and a status
 * label coloured from the record's error and progress counts. A footer row is appended at the end
 * while a non-zero footer layout id is set, and getItemCount, getItemViewType and onBindViewHolder
 * all identify it as the last position. The footer view inflated in onCreateViewHolder is kept for
 * setFooterVisibility. Row taps go by position to the listener from setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.XcjlInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

/**
 * 巡检记录Adapter
 */
public class InspectionLogAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type codes; onCreateViewHolder inflates the footer for anything that is not TYPE_Item.
     */
    private static final int TYPE_FOOTER = 0;//底部view
    private static final int TYPE_Item = 1;

    private Context context;
    private View footerView;

    private int footerLayoutId;//底部布局文件的Id

    private List<XcjlInfo> items;//数据列表

    public interface InspectionLogItemClickListener{
        public void onItemClick(int position);
    }

    private InspectionLogItemClickListener itemClickListener;

    /**
     * 构造函数
     */
    public InspectionLogAdapter(List<XcjlInfo> items, Context context){
        this.items=items;
        this.context=context;
    }

    /**
     * 设置底部布局文件的Id
     * @param footerLayoutId
     */
    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // The id is assigned before notifying so getItemCount already includes the footer, and the
        // insert lands at index items.size().
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * 为每个Item绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position){
        // The footer slot has no XcjlInfo behind it, so binding stops here before items.get is
        // reached for that position.
        if(footerLayoutId!=0&&position==getItemCount()-1){//如果是底部布局，不进行任何操作
            return;
        }
        if(itemClickListener!=null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position));
        }
        try {
            XcjlInfo info=items.get(position);
            holder.setText2(R.id.tvDesc,info.getTaskName());
            // Shown as name followed by the code in brackets, e.g. NAME A and USERCODE 12 give
            // "A[12]".
            holder.setText2(R.id.tvbm,info.getNAME()+"["+info.getUSERCODE()+"]");
            // Progress is the visited count over the path point count, e.g. "5/8".
            holder.setText2(R.id.txt_jd,info.getYXCDCOUNT()+"/"+info.getPATHPROINTCOUNT());
            holder.setText2(R.id.tvDate,info.getPATROLTIME());
            // Any error count takes priority over progress, e.g. ISERROR 2 shows "异常2项" in red
            // even when all 8 of 8 points are visited.
            if(info.getISERROR()>0){
                holder.setText2(R.id.state,"异常"+info.getISERROR()+"项");
                // The red branch resolves the colour value through ContextCompat before passing
                // it, while the other two branches give setTextColorRes the resource id.
                holder.setTextColor2(R.id.state, ContextCompat.getColor(context,R.color.red));
            }else{
                // With no errors, a visited count at or above the point total (8/8) shows 已完成, and
                // fewer (5/8) shows 正常.
                if(info.getYXCDCOUNT()>=info.getPATHPROINTCOUNT()){
                    holder.setText2(R.id.state,"已完成");
                    holder.setTextColorRes(R.id.state,R.color.text_color_title);
                }else{
                    holder.setText2(R.id.state,"正常");
                    holder.setTextColorRes(R.id.state,R.color.colorAccent);
                }
            }
            holder.setText2(R.id.txt_type,info.getInspectionCategoryCN());
            holder.setText2(R.id.txt_bm,info.getDEPTNAME());
            holder.setText2(R.id.txt_pl,info.getTYPECN());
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
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if(viewType==TYPE_Item){
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xcjl,parent,false));
        }else{
            // Only the last inflated footer is remembered; setFooterVisibility does nothing until
            // this branch has run once.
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
    public void setOnItemClickListener(InspectionLogItemClickListener listener){
        this.itemClickListener=listener;
    }
}
