/*
 * Shows function entries as icon-and-title tiles and keeps each tile's red badge in step with
 * events, and tapping a tile opens it through FuncNavigator. While the adapter is attached to a
 * RecyclerView it is subscribed to EventBus. onEvent turns each Message into refreshFunc,
 * clearRedPoint, setRedPointDot or setRedPointNum, which find the row by FUNC_ID through
 * indexOfFunc, update the FuncInfo and redraw only that row. bindItem then reads the badge count
 * and type back from the item to size and fill the badge.
 */
package app.adapter;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talravia.hprs.R;
import com.talravia.safety.bean.FuncInfo;
import com.talravia.safety.common.BaseListAdapter;
import com.talravia.safety.common.CommonViewHolder;
import com.talravia.safety.ui.func.FuncNavigator;

import base.app.common.action.ResourceResolvers;
import app.base.ImagePathResolver;
import app.base.ImagePathUtils;
import base.app.common.action.ResourceResolver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FuncAdapter extends BaseListAdapter<FuncInfo, CommonViewHolder> implements ResourceResolver, ImagePathResolver {
    /**
     * Picks the horizontal or vertical tile layout and, when true, enables the divider under every
     * tile but the last.
     */
    boolean horizontal = true;

    public FuncAdapter() {
        setItemClickListener(
                (item, pos, view, holder) -> FuncNavigator.openFunc(getContext(), this, item));
    }

    public void refreshFunc(String funcId) {
        int index = indexOfFunc(funcId);
        if (index < 0) return;
        notifyItemChanged(index);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final int position, FuncInfo item) {
        holder.setText(R.id.tv_name, item.getTitle());
        int defImage = FuncNavigator.getFuncIconById(item.getFUNC_ID());
        // Uses the resolved icon URL unless the item has that one fixed function id or an empty
        // icon, in which case the built-in icon from getFuncIconById is loaded instead.
        Object model = !item.getFUNC_ID().equals("7c8d7fd2-a8bf-4783-b408-0cffaf392239") && !TextUtils.isEmpty(item.getIcon()) ? resolveIconUrl(item.getIcon()) : Integer.valueOf(defImage);
        Glide.with(getContext())
                .load(model)
                .error(defImage)
                .placeholder(defImage)
                .into((ImageView) holder.findView(R.id.iv_func));


        //分隔线
        holder.setVisibility(R.id.view_bottom_line, horizontal && (position != getCount() - 1) ? View.VISIBLE : View.GONE);
        //红点
        TextView tvRedNum = (TextView) holder.findView(R.id.tv_red_num);
        // A count above zero shows the badge, so clearRedPoint hides it by storing 0. Type 1 is a
        // plain dot with no text and a fixed 10dp square, and type 0 shows the number and wraps
        // its content.
        tvRedNum.setVisibility(item.getRedPointNum() > 0 ? View.VISIBLE : View.GONE);
        tvRedNum.setText(item.getRedPointType() == 1 ? "" : String.valueOf(item.getRedPointNum()));
        ViewGroup.LayoutParams lp = tvRedNum.getLayoutParams();
        if (item.getRedPointType() == 0) {
            lp.width = lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (item.getRedPointType() == 1) {//红点固定宽高10dp
            lp.width = toPixels(10);
            lp.height = toPixels(10);
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(parent, horizontal ? R.layout.item_func_h : R.layout.item_func_v);
    }

    /**
     * Linear scan that returns the first row whose FUNC_ID matches, or -1 when none does, which
     * every caller treats as nothing to update.
     */
    private int indexOfFunc(String funcId) {
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).getFUNC_ID().equals(funcId)) return i;
        }
        return -1;
    }

    private void updateRedPoint(String funcId, int num, int type) {
        int index = indexOfFunc(funcId);
        if (index < 0) return;
        FuncNavigator.updateFuncCount(funcId);
        FuncInfo item = getItem(index);
        item.setRedPointNum(num);
        // A negative type keeps the item's current badge type, so clearing a count leaves the dot
        // or number style in place.
        if (type >= 0) item.setRedPointType(type);
        notifyItemChanged(index);
    }

    /**
     * 设置红点数 >0 显示
     */
    public void setRedPointNum(String funcId, int num) {
        updateRedPoint(funcId, num, 0);
    }

    /**
     * 设置红点，红点没数 显示
     */
    public void setRedPointDot(String funcId) {
        updateRedPoint(funcId, 1, 1);
    }

    /**
     * 清除红点
     */
    public void clearRedPoint(String funcId) {
        updateRedPoint(funcId, 0, -1);
    }

    @Override
    public String resolveIconUrl(String fileId) {
        return ImagePathUtils.resolveIconUrl(this, fileId);
    }

    @Override
    public String resolveTitle(String fileId) {
        return ImagePathUtils.resolveTitle(this, fileId);
    }

    @Override
    public int toPixels(int dpVal) {
        return ResourceResolvers.toPixels(this, dpVal);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration is tied to attachment so events arrive only while the list is shown;
        // detaching unregisters the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新单个功能
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        // Runs on the main thread. msg.obj must be a String FUNC_ID, and code 105 also takes the
        // count from arg1, so what 105 with arg1 3 shows a badge reading 3. Other codes are
        // ignored.
        switch (msg.what) {
            case 103:
                clearRedPoint((String) msg.obj);
                break;
            case 104:
                setRedPointDot((String) msg.obj);
                break;
            case 105:
                setRedPointNum((String) msg.obj, msg.arg1);
                break;
            case 102:
                refreshFunc((String) msg.obj);
                break;
        }
    }
}
