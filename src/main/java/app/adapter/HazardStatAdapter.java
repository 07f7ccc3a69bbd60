/*
 * Shows a ranking of YhfxInfo records in item_yhfx rows. The top three positions get their own
 * images, and each record's JALNumber percentage is drawn in a CustomProgressBar. Rank comes
 * purely from list order, so the list must already be sorted when it is passed in. A nonzero
 * footer layout id adds one final position of view type 0, which onBindViewHolder skips.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.YhfxInfo;
import com.talravia.safety.recycleview.BaseViewHolder;
import com.talravia.safety.widget.CustomProgressBar;

import java.util.List;

/**
 * 描述：排名列表适配器，前三名显示奖牌
 */
public class HazardStatAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<YhfxInfo> items;
    private Context context;
    private View footerView;
    private int footerLayoutId;
    private OnItemClickListener itemClickListener;

    public HazardStatAdapter(List<YhfxInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterLayout(int layoutId) {
        footerLayoutId = layoutId;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Only record positions are bound; the footer position falls through untouched.
        if (footerLayoutId == 0 || position != (getItemCount() - 1)) {
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(position);
                    }
                });
            }
            try {
                // The image follows list position, not any field: positions 0, 1 and 2 get jp, yp
                // and tp, and every later row gets btn_round_blue_tag. Every case sets an image,
                // so a recycled row never keeps an earlier one.
                switch (position) {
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
                YhfxInfo rpt = items.get(position);
                // USERGH only decides whether the label appears; the text shown is DEPTNAME.
                // INVISIBLE, unlike GONE, keeps the label's space in the layout.
                if(rpt.getUSERGH()!=null&&!rpt.getUSERGH().equals("")){
                    holder.setText2(R.id.tv_gh, rpt.getDEPTNAME());
                    holder.setVisibility2(R.id.tv_gh,View.VISIBLE);
                }else{
                    holder.setVisibility2(R.id.tv_gh,View.INVISIBLE);
                }
                holder.setText2(R.id.tv_mc, rpt.getNAME());
                holder.setText2(R.id.tv_cl, rpt.getHandleNumber());
                holder.setText2(R.id.tv_sb, rpt.getREPTNUM());
                holder.setText2(R.id.tv_ja, rpt.getJANumber());
                CustomProgressBar pb=  (CustomProgressBar)holder.findView(R.id.pb_wcl);
                // The description uses the raw string, so "87.5" reads "完成度 87.5%".
                pb.setProgressDesc("完成度 " +rpt.getJALNumber()+"%");

                // Progress is kept in hundredths of a percent: "87.5" becomes 8750 of 10000. The
                // int cast drops anything past two decimals, so 33.333 gives 3333. A value that
                // doesn't parse throws after the description is already set.
                pb.setMaxProgress(10000);
                pb.setCurProgress((int)(Double.parseDouble(rpt.getJALNumber())*100));
            }
            catch (Exception ex){
                System.out.println("========="+ex);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so with a footer the count is 1 and position 0 is the
        // footer.
        int count = (items == null) ? 0 : items.size();
        if (footerLayoutId != 0) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (footerLayoutId != 0 && position == (getItemCount() - 1)) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BaseViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_yhfx, parent, false));
        } else {
            // Each footer holder replaces footerView; setFooterVisibility only reaches the latest
            // one.
            footerView = LayoutInflater.from(context).
                    inflate(footerLayoutId, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
