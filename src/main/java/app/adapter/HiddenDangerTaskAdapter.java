/*
 * Binds hidden-danger task records to item_aqyh rows, with the same fields and thumbnail handling
 * as the hidden-danger list. An optional footer row is appended while footerLayout is non-zero.
 * getItemCount, getItemViewType and onBindViewHolder use the same footer test, so the last
 * position is the footer only while a footer layout is set. Three listeners can be attached. The
 * item listener receives the position directly. The delete and content View.OnClickListener
 * instances are shared by all rows and get the position through setTag2.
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

public class HiddenDangerTaskAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private View.OnClickListener deleteClickListener;
    private HiddenDangerTaskItemClickListener itemClickListener;
    private View.OnClickListener contentClickListener;
    private List<AqyhInfo> items;
    private Context context;
    private View footerView;
    private int footerLayout;

    public HiddenDangerTaskAdapter( List<AqyhInfo> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_aqyh, parent, false);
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
            // The listener object is built fresh on each bind and captures the position of this
            // call.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }

        try {
            AqyhInfo info=items.get(position);
            holder.setText2(R.id.tvTitle,info.getHiddenDangerFCN()+" / "+info.getHIDDENDANGERL());
            holder.setText2(R.id.tvStater,info.getSTATERCN());
            holder.setText2(R.id.tvDesc,info.getHIDDENDANGERMS());
            holder.setText2(R.id.tv_bm,info.getNAME()+"["+info.getDEPTNAME()+"]");
            holder.setText2(R.id.tv_clbm,info.getHANDLEORGNAME());
            holder.setText2(R.id.tvDate,info.getREPTDATE());

            // Empty or null promise times write an empty string, so a recycled row does not keep
            // the previous record's completion time.
            if(info.getCLWCSJ()!=null&&!info.getCLWCSJ().equals("")){
                holder.setText2(R.id.tv_cnwcsj,"承诺完成时间："+info.getCLWCSJ());
            }else{
                holder.setText2(R.id.tv_cnwcsj,"");
            }

            ImageView ivNews= (ImageView) holder.findView( R.id.ivNews);
            // With no thumbnail, Glide's request on the view is cleared and its drawable removed,
            // so a reused row shows no stale image.
            if(info.getThumbnail()!=null&&!info.getThumbnail().equals("")){
                ImageLoader.loadUrlImage(context,info.getThumbnail(),ivNews);
            }else{
                com.bumptech.glide.Glide.with(context.getApplicationContext()).clear(ivNews);
                ivNews.setImageDrawable(null);
            }

            //删除单独列出来
            if (deleteClickListener != null) {
                // The delete button shows whenever a delete listener is set, whatever the record's
                // state; without a listener, the else branch hides it on every bind because
                // holders are reused.
                holder.setVisible( R.id.btn_delete,true);
                holder. setTag2(R.id.btn_delete, position);
                holder. setOnClickListener2(R.id.btn_delete,deleteClickListener);
            }else{
                holder. setVisible(R.id.btn_delete,false);
            }
            //大布局的点击事件
            if (contentClickListener != null) {
                // The position is stored with the content area so the shared content listener can
                // look up the tapped record.
                holder. setTag2(R.id.ll_content, position);
                holder. setOnClickListener2(R.id.ll_content,contentClickListener);
            }
        }catch (Exception e){
            // Exceptions in binding are printed and swallowed, so the fields after the failing
            // step keep their old contents.
            System.out.println("安全隐患"+e);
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
        // Called after the field changes, so the count already includes the footer and
        // getItemCount() - 1 is its index.
        notifyItemInserted(getItemCount() - 1);
    }
    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }
    public void setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }
    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }
    // 定义一个接口用于处理item点击事件
    public interface HiddenDangerTaskItemClickListener {
        void onItemClick(int position);
    }
    // 设置item点击事件监听器
    public void setItemClickListener(HiddenDangerTaskItemClickListener listener) {
        // Replaces any earlier listener; since it is attached in onBindViewHolder, only rows bound
        // after this call pick it up.
        itemClickListener = listener;
    }
}
