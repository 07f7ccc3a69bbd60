/*
 * Renders an inspection analysis ranking. Each XcfxInfo row from item_xcfx shows a name or
 * department, three counts, two percentages and a CustomProgressBar for the confirmation rate, and
 * the first three positions get medal images. The percentages divide by getMonthsl and are guarded
 * for a zero total. A non-zero footerLayoutId adds one footer row at the end, which getItemCount,
 * getItemViewType and onBindViewHolder identify as the last position. The footer view inflated in
 * onCreateViewHolder is kept for setFooterVisibility, and row taps are reported by position to the
 * listener from setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.XcfxInfo;
import com.talravia.safety.recycleview.BaseViewHolder;
import com.talravia.safety.widget.CustomProgressBar;

import java.util.List;

/**
 * 巡检分析Adapter
 */
public class XcfxAdapter extends RecyclerView.Adapter<com.talravia.safety.recycleview.BaseViewHolder> {

    /**
     * View type codes; only TYPE_Item gets item_xcfx, and any other type becomes the footer.
     */
    private static final int TYPE_FOOTER = 0;//底部view
    private static final int TYPE_Item = 1;

    private Context context;
    private View footerView;

    private int footerLayoutId;//底部布局文件的Id

    private List<XcfxInfo> items;//数据列表

    public interface XcfxItemClickListener{
        public void onItemClick(int position);
    }

    private XcfxItemClickListener itemClickListener;

    /**
     * 构造函数
     */
    public XcfxAdapter(List<XcfxInfo> items, Context context){
        this.items=items;
        this.context=context;
    }

    /**
     * 设置底部布局文件的Id
     * @param footerLayoutId
     */
    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        // Assigning before notifying lets getItemCount count the footer, so the insert lands at
        // index items.size().
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * 为每个Item绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position){
        // The footer position has no XcfxInfo, so it skips the click handler and all bars and
        // texts below.
        if(footerLayoutId!=0&&position==getItemCount()-1){//如果是底部布局，不进行任何操作
            return;
        }
        if(itemClickListener!=null) {
            // The handler reports the position of this bind; a listener set later reaches only
            // rows bound afterwards.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            XcfxInfo info=items.get(position);
            // Falls back to the department name only when NAME is empty and the department is not;
            // when both are empty, the empty NAME is shown.
            holder.setText2(R.id.tv_gh,info.getNAME().equals("") && !info.getDeptname().equals("") ?
                    info.getDeptname() : info.getNAME());

            holder.setText2(R.id.tv_mc,String.valueOf(info.getSL()));
            holder.setText2(R.id.tv_sb,String.valueOf(info.getMonthsl()));
            holder.setText2(R.id.tv_ja,String.valueOf(info.getErl()));

            CustomProgressBar progressBar = (CustomProgressBar) holder.findView(R.id.pb_qrl);
            // The rates below divide by this total, so a zero total gets fixed 0% texts and an
            // empty bar here.
            if(info.getMonthsl()==0){
                holder.setText2(R.id.tv_cl,"0%");
                holder.setText2(R.id.tv_wcl,"0%");
                progressBar.setCurProgress(0);
                progressBar.setProgressDesc("确认率 0%");
            }else{
                // tv_cl uses Wcl and tv_wcl uses Okl over the same total, e.g. Wcl 3 of 8 gives
                // "37.50%".
                holder.setText2(R.id.tv_cl,String.format("%.2f", (info.getWcl()*100.0)/info.getMonthsl())+"%");
                holder.setText2(R.id.tv_wcl,String.format("%.2f", (info.getOkl()*100.0)/info.getMonthsl())+"%");
                // d is the confirmation percentage from Okl, e.g. Okl 5 of 8 gives 62.5.
                double d = (info.getOkl() * 100.0) / info.getMonthsl();
                // An exact zero is labelled "确认率 0%" instead of the two-decimal "0.00%".
                if(d==0){
                    progressBar.setProgressDesc("确认率 0%");
                }else {
                    progressBar.setProgressDesc("确认率 " + String.format("%.2f", (info.getOkl() * 100.0) / info.getMonthsl()) + "%");
                }
                // A maximum of 10000 keeps two decimals of the percentage on the bar: 62.5 becomes
                // 6250 of 10000, and the int cast drops anything finer.
                progressBar.setMaxProgress(10000);
                progressBar.setCurProgress((int)(d*100));
            }
            // Medals follow list position: 0, 1 and 2 each get their own drawable and later rows
            // share one, so the order of items decides who gets them.
            switch (position){
                case 0:
                    holder.setImageRes(R.id.iv_medal, R.drawable.jp);
                    break;
                case 1:
                    holder.setImageRes(R.id.iv_medal, R.drawable.yp);
                    break;
                case 2:
                    holder.setImageRes(R.id.iv_medal, R.drawable.tp);
                    break;
                default:
                    holder.setImageRes(R.id.iv_medal, R.drawable.btn_round_blue_tag);
                    break;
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
            return new com.talravia.safety.recycleview.BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xcfx,parent,false));
        }else{
            // The footer view is stored for setFooterVisibility, which does nothing until this
            // branch has run.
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
    public void setOnItemClickListener(XcfxItemClickListener listener){
        this.itemClickListener=listener;
    }
}
