/*
 * Shows a list of pictures, each loaded from its record's thumbnail URL into the row image. Row
 * taps are forwarded to a PicItemClickListener with the data position. It uses the same footer
 * test as the other list adapters: a non-zero footerLayout adds one trailing slot of view type 0,
 * inflated from that layout and skipped in binding.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PicInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import app.util.ImageLoader;

import java.util.List;

public class PicAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private PicItemClickListener itemClickListener;
    private List<PicInfo> items;
    private Context context;
    private View footerView;
    private int footerLayout;

    public PicAdapter( List<PicInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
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

        // The listener is checked at bind time, so one set after rows are shown reaches only rows
        // bound later.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }

        try {
            PicInfo dsti=items.get(position);
            ImageView image=(ImageView) holder.findView(R.id.iv_image);
            // If the lookup throws, this load never runs and a recycled image view keeps what it
            // showed before.
            ImageLoader.loadUrlImage(context,dsti.getThumbnail(),image);
        }catch (Exception e){
            System.out.println("集合点数据适配异常："+e);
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
        // A null list counts as zero rows; the footer adds one slot only while footerLayout is
        // non-zero.
        return (items == null ? 0 : items.size()) + (footerLayout == 0 ? 0 : 1); // 根据定义的布局决定是否添加一项
    }
    // 定义一个接口用于处理item点击事件
    public interface PicItemClickListener {
        void onItemClick(int position);
    }
    // 设置item点击事件监听器
    public void setItemClickListener(PicItemClickListener listener) {
        itemClickListener = listener;
    }
}
