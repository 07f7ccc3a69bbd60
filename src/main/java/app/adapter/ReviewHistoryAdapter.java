/*
 * Shows review history entries in RecyclerView rows with name, user code, state, time, opinion,
 * department and an optional opinion picture. The views v_top and v_bottom are hidden on the first
 * and last data rows respectively. Tapping a picture opens ImagePreviewActivity with every
 * non-empty picture in the list and the index of the tapped one. When footerLayout is nonzero, a
 * footer row of view type 0 follows the data and is never bound.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.ReviewHistoryInfo;
import com.talravia.safety.lookimg.ImagePreviewActivity;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoader;

public class ReviewHistoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<ReviewHistoryInfo> items;
    private Context context;
    private int footerLayout;
    private View footerView;

    public ReviewHistoryAdapter(List<ReviewHistoryInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * This list is reused on each picture tap: it is cleared, refilled from items, then passed to
     * the preview intent.
     */
    private ArrayList<String> imageUrls=new ArrayList<>();
    @Override
    public int getItemCount() {
        int count = items == null ? 0 : items.size();
        // A null list counts as empty, and a footer adds one row after the data.
        return footerLayout != 0 ? count + 1 : count;
    }

    /**
     * 设置item类型,来区分显示那个布局
     */
    @Override
    public int getItemViewType(int position) {
        if (footerLayout != 0&&position == (getItemCount() - 1) ) {
            return 0;
        }
        return 1;
    }
    /**
     * 设置底部
     */
    public void setFooterLayout(int layout) {
        this.footerLayout = layout;
        // The count is read after the field is set, so the notified index is the footer's.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // Footer rows have no data, and skipping them keeps items.get from reading past the end.
        if (footerLayout!=0&&position == (getItemCount() - 1) ) {
            return;
        }

        if ((itemClickListener != null)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        try {
            ReviewHistoryInfo item = items.get(position);
            holder.setText2(R.id.tv_name,item.getNAME());//建议评审历史
            holder.setText2(R.id.tv_gh,item.getUSERCODE());
            holder.setText2(R.id.tv_stater,item.getStaterCN());
            holder.setText2(R.id.tv_time,item.getINSERTDate());
            holder.setText2(R.id.tvDesc,item.getOpinion());
            holder.setText2(R.id.tv_dept,item.getDEPTNAME());
            // Both views are reset first because holders are reused; otherwise a row once bound at
            // an edge would keep its hidden view.
            holder.setVisibility2(R.id.v_top,View.VISIBLE);
            holder.setVisibility2(R.id.v_bottom,View.VISIBLE);
            if(position==0){
                holder.setVisibility2(R.id.v_top,View.INVISIBLE);
            }

            // Compared with the list size rather than getItemCount, so the footer does not count
            // as the last entry.
            if(position==items.size()-1){
                holder.setVisibility2(R.id.v_bottom,View.INVISIBLE);
            }

            if(item.getOpinionPic() == null||item.getOpinionPic().equals("")){
                holder.setVisible(R.id.ivNews,false);
            }else {
                holder.setVisible(R.id.ivNews,true);
                ImageView imageView=(ImageView) holder.findView(R.id.ivNews);
                ImageLoader.loadUrlImage(context,item.getOpinionPic(),imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is rebuilt on each tap so it matches items at that moment.
                        imageUrls.clear();
                        int selectItem=0;
                        int i=0;
                        for (ReviewHistoryInfo h:items) {
                            if(h.getOpinionPic()!=null && !h.getOpinionPic().equals("")){
                                imageUrls.add(h.getOpinionPic());
                                // selectItem becomes the tapped picture's index among picture rows
                                // only. For example, with pictures on rows 0 and 2 and none on row
                                // 1, tapping row 2 gives two URLs and selectItem 1.
                                if(i==position){
                                    selectItem=imageUrls.size()-1;
                                }

                            }
                            i++;
                        }
                        context.startActivity(new Intent(context, ImagePreviewActivity.class)
                                .putStringArrayListExtra("IMGLIST", imageUrls)
                                .putExtra("SELECTITEM", selectItem));
                    }
                });
            }

        } catch (Exception ex) {
            // Binding errors are printed with a fixed prefix, and the row keeps what was set
            // before the failure.
            System.out.println("建议评审历史：" + ex);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_review_history, parent, false));
        } else {
            footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
            return new BaseViewHolder(footerView);
        }
    }
    public void setFooterVisibility(int visibility){
        if(footerView!=null){
            footerView.setVisibility(visibility);
        }
    }
    //自定义点击回调
    private ReviewHistoryAdapter.OnItemClickListener itemClickListener;

    /**
     * 自定义点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param position 位置
         */
        void onItemClick(int position);


    }
}
