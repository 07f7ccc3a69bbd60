/*
 * Draws one node of a vertical timeline for each LogisticsInfoBean through BaseQuickAdapter, which
 * calls convert once per bound row. An XXME value of "1", compared with other values, picks the
 * text colour, the marker icon and the date text. An error count above zero turns the text red.
 * The row's position against the list length decides which connector lines show.
 */
package app.adapter;

import android.content.Context;

import com.talravia.hprs.R;
import com.talravia.safety.bean.LogisticsInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsInfoBean, BaseViewHolder> {
    private List<LogisticsInfoBean> items;//数据列表
    private Context context;
    public LogisticsAdapter(Context context, int layoutResId, List<LogisticsInfoBean> items) {
        super(layoutResId, items);
        this.context=context;
        this.items=items;
    }

    @Override
    protected void convert(BaseViewHolder holder, LogisticsInfoBean item) {
        int lineColor = context.getResources().getColor(item.getXXME().equals("1") ? R.color.colorPrimary : R.color.gray);
        // A positive error count overrides the primary-or-gray colour chosen from XXME.
        if(item.getISERROR()>0){
            lineColor = context.getResources().getColor(R.color.red);
        }
        // Markers appear only when there is more than one row: XXME "1" shows iv_new and "0" shows
        // iv_old, while any other value shows neither.
        holder.setGone(R.id.iv_new,!(item.getXXME().equals("1")&&items.size()>1?true:false));
        holder.setGone(R.id.iv_old,!(item.getXXME().equals("0")&&items.size()>1?true:false));
        //当前位置是第一个item时 显示下方节点线 不是第一个 显示上方节点线 当滚动到终点位置隐藏上下节点线
        holder.setVisible(R.id.v_short_line, holder.getLayoutPosition() != 0);
        // With 3 rows, positions 0 and 1 keep both lower lines and position 2 drops them; only
        // position 0 hides v_short_line.
        holder.setGone(R.id.v_long_line, !(holder.getLayoutPosition() != items.size() - 1));
        holder.setGone(R.id.v_bottom_line, !(holder.getLayoutPosition() != items.size() - 1));
        //根据状态设置颜色
        holder.setTextColor(R.id.tv_info, lineColor);
        holder.setTextColor(R.id.tv_date, lineColor);
        holder.setText(R.id.tv_info,item.getNAME());
        // Rows not marked "1" show 未巡查 in place of a report time.
        holder.setText(R.id.tv_date,item.getXXME().equals("1")?item.getReptTime():"未巡查");
    }
}
