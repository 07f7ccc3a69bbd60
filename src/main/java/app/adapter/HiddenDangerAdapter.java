/*
 * Binds hidden-danger records to item_yhcl rows. Each row shows title and level, state,
 * description, reporter with department, handling organisation, report date, an optional promised
 * completion time and a thumbnail. An optional footer row comes last. getItemCount,
 * getItemViewType and onCreateViewHolder share one test: while footerLayout is non-zero, the last
 * position is type 0 and onBindViewHolder leaves it unbound. Delete and content taps go to the
 * View.OnClickListener instances given to setDeleteClickListener and setContentClickListener. Each
 * listener is shared by all rows, and setTag2 pairs it with the row position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.AqyhInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import app.util.ImageLoader;

import java.util.List;

public class HiddenDangerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private View.OnClickListener deleteClickListener;
    private HiddenDangerItemClickListener itemClickListener;
    private View.OnClickListener contentClickListener;
    private List<AqyhInfo> items;
    private Context context;
    private View footerView;
    private int footerLayout;

    public HiddenDangerAdapter( List<AqyhInfo> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_yhcl, parent, false);
            return new BaseViewHolder(view);
        } else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (footerLayout != 0 && position == getItemCount() - 1) {
            return;
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }

        try {
            AqyhInfo info=items.get(position);
            // The title joins category and level with " / ", so category A and level B give "A /
            // B".
            holder.setText2(R.id.tvTitle,info.getHiddenDangerFCN()+" / "+info.getHIDDENDANGERL());
            holder.setText2(R.id.tvStater,info.getSTATERCN());
            holder.setText2(R.id.tvDesc,info.getHIDDENDANGERMS());
            // Reporter name followed by the department in brackets: name N and department D give
            // "N[D]".
            holder.setText2(R.id.tv_bm,info.getNAME()+"["+info.getDEPTNAME()+"]");
            holder.setText2(R.id.tv_clbm,info.getHANDLEORGNAME());
            holder.setText2(R.id.tvDate,info.getREPTDATE());

            // An empty or null promise time still writes an empty string instead of skipping the
            // view, so a recycled row never keeps the previous record's text.
            if(info.getCLWCSJ()!=null&&!info.getCLWCSJ().equals("")){
                holder.setText2(R.id.tv_cnwcsj,"承诺完成时间："+info.getCLWCSJ());
            }else{
                holder.setText2(R.id.tv_cnwcsj,"");
            }

            ImageView ivNews= (ImageView) holder.findView( R.id.ivNews);
            // With no thumbnail, the Glide request on this view is cleared and the drawable
            // removed. This stops a reused view from showing another record's image or receiving a
            // late load.
            if(info.getThumbnail()!=null&&!info.getThumbnail().equals("")){
                ImageLoader.loadUrlImage(context,info.getThumbnail(),ivNews);
            }else{
                com.bumptech.glide.Glide.with(context.getApplicationContext()).clear(ivNews);
                ivNews.setImageDrawable(null);
            }

            //状态为1时才显示删除按钮
            if(info.getSTATER().equals("1")){
                holder.setVisible( R.id.btn_delete,true);
            }else{
                holder.setVisible( R.id.btn_delete,false);
            }
            //删除单独列出来
            if (deleteClickListener != null) {
                // One listener serves every row, so the position passed to setTag2 is how it tells
                // whose delete button was pressed.
                holder. setTag2(R.id.btn_delete, position);
                holder. setOnClickListener2(R.id.btn_delete,deleteClickListener);
            }
            //大布局的点击事件
            if (contentClickListener != null) {
                // Same pairing for the content area, so the shared content listener can find the
                // tapped record.
                holder. setTag2(R.id.ll_content, position);
                holder. setOnClickListener2(R.id.ll_content,contentClickListener);
            }
        }catch (Exception e){
            // Any exception in the block above is printed and swallowed, and the fields after the
            // failing step stay as they were.
            System.out.println("========="+e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (footerLayout != 0 && position == getItemCount() - 1) {
            return 0; // 使用布局项
        } else {
            return 1; // 主要布局项
        }
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size()) + (footerLayout == 0 ? 0 : 1); // 根据定义的布局决定是否添加一项
    }
    public void setFooterLayout(int layoutResId) {
        footerLayout = layoutResId;
        // Runs after footerLayout is set, so getItemCount() - 1 already points at the new footer
        // slot.
        notifyItemInserted(getItemCount() - 1);
    }
    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }
    public void setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }
    // 定义一个接口用于处理item点击事件
    public interface HiddenDangerItemClickListener {
        void onItemClick(int position);
    }
    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }
}
