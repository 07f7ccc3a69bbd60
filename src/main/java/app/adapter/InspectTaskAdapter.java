/*
 * Binds the editable inspection checklist for PointTaskInfo records. Each row shows a title, an
 * optional text input, an optional photo area, and either a btn_djjc button or a cb_check box,
 * depending on isClick. Check, more and photo taps go to shared View.OnClickListener fields, and
 * text edits go to one shared TextWatcher. Binding tags each of those views with its row position.
 * The btn_djjc tap goes to an OnItemClickListener that captures its position directly. Every
 * listener field is read only when a row binds, so setting one later affects only rows bound
 * afterwards.
 */
package app.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PointTaskInfo;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.List;

/**
 * 描述：巡查内容列表适配器
 */
public class InspectTaskAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Stored by reference; nothing in this adapter modifies the records.
     */
    private List<PointTaskInfo> items;
    private Context context;
    private View footerView;
    private int footerLayoutId;
    private InspectTaskAdapter.OnItemClickListener itemClickListener;
    private View.OnClickListener checkClickListener;
    private View.OnClickListener moreClickListener;
    private View.OnClickListener gsClickListener;
    private TextWatcher textWatcher;

    public InspectTaskAdapter(List<PointTaskInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Indexes the list directly, with no footer adjustment. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public PointTaskInfo getItem(int postion){
        return items.get(postion);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The footer position, when present, is left unbound.
        if (footerLayoutId == 0 || position != (getItemCount() - 1)) {
            try {
                PointTaskInfo rpt = items.get(position);
                holder.setText2(R.id.tv_title, rpt.getProintTaskName());
                holder.setChecked2(R.id.cb_check, rpt.isChecked());
                //录入类型为1时显示输入框
                if("1".equals(rpt.getINPUTTYPE())){
                    holder.setVisible(R.id.et_jj,true);
                }else{
                    holder.setVisible(R.id.et_jj,false);
                }
                // Without a task, the input is cleared.
                if(rpt.getTask()!=null){
                    holder.setText2(R.id.et_jj,rpt.getTask().getInputvalue());
                }else{
                    holder.setText2(R.id.et_jj,"");
                }
                //需要拍照时显示拍照区域及图片
                if(rpt.getIsPhone()==0){
                    holder.setVisible(R.id.gs,false);
                }else{
                    holder.setVisible(R.id.gs,true);
                    ImageView iv_image = (ImageView) holder.findView(R.id.iv_image);
                    // A task with a non-empty NodeTaskPic shows that photo and hides tv_desc.
                    // Otherwise tv_desc and the ic_add_img placeholder appear. A task whose
                    // NodeTaskPic is null throws and ends binding.
                    if(rpt.getTask()!=null&&!rpt.getTask().getNodeTaskPic().equals("")){
                        holder.setVisible(R.id.tv_desc,false);
                        ImageLoader.loadUrlImage(context, rpt.getTask().getNodeTaskPic(), iv_image);
                    }else{
                        holder.setVisible(R.id.tv_desc,true);
                        ImageLoader.loadResImage(context, R.mipmap.ic_add_img, iv_image);
                    }
                }
                //已打点时显示复选框，否则显示打点按钮
                if(rpt.isClick()){
                    holder.setVisibility2(R.id.btn_djjc, View.GONE);
                    holder.setVisibility2(R.id.cb_check, View.VISIBLE);
                }else{
                    holder.setVisibility2(R.id.btn_djjc, View.VISIBLE);
                    holder.setVisibility2(R.id.cb_check, View.GONE);
                }
                int colorID;
                // Text and color are both set on every bind: checked gives "发现异常" in red, and
                // unchecked gives "未见异常" in colorPrimary. A reused row therefore never keeps the
                // other state's look.
                if(rpt.isChecked()) {
                    holder.setText2(R.id.cb_check, "发现异常");
                    colorID = ContextCompat.getColor(context, R.color.red);
                }else{
                    holder.setText2(R.id.cb_check, "未见异常");
                    colorID = ContextCompat.getColor(context, R.color.colorPrimary);
                }
                holder.setTextColor2(R.id.cb_check, colorID);
                if (itemClickListener != null) {
                    View view = holder.findView(R.id.btn_djjc);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onItemClick(position);
                        }
                    });
                }
                // 选中
                if (checkClickListener != null) {
                    // The position tag lets the single shared listener tell rows apart. It is
                    // refreshed on every bind because a recycled view moves to other positions.
                    holder.setTag2(R.id.cb_check, position);
                    holder.setOnClickListener2(R.id.cb_check, checkClickListener);
                }
                //更多
                if (moreClickListener != null) {
                    holder.setTag2(R.id.more, position);
                    holder.setOnClickListener2(R.id.more, moreClickListener);
                }
                //拍照
                if (gsClickListener != null) {
                    holder.setTag2(R.id.gs, position);
                    holder.setOnClickListener2(R.id.gs, gsClickListener);
                }
                //输入变化
                if (textWatcher != null) {
                    // Removing before adding keeps exactly one registration of the shared watcher
                    // on a repeatedly rebound EditText. Without the removal, each bind would stack
                    // another copy.
                    holder.setTag2(R.id.et_jj, position);
                    EditText et=(EditText) holder.findView(R.id.et_jj);
                    et.removeTextChangedListener(textWatcher);
                    et.addTextChangedListener(textWatcher);
                }


            } catch (Exception ex) {
                // Binding errors are only printed, and the views set before the failure keep their
                // values.
                System.out.println("巡查内容："+ex);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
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
                    inflate(R.layout.item_xcyc, parent, false));
        } else {
            // Each footer holder replaces footerView, so setFooterVisibility reaches only the
            // latest.
            footerView = LayoutInflater.from(context).
                    inflate(footerLayoutId, parent, false);
            return new BaseViewHolder(footerView);
        }
    }

    // 选中
    public void setCheckClickListener(View.OnClickListener listener) {
        this.checkClickListener = listener;
    }

    // 更多点击
    public void setMoreClickListener(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }
    public void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    // 打点巡检按键响应监听
    public void setItemClickListener(InspectTaskAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setGsClickListener(View.OnClickListener gsClickListener) {
        this.gsClickListener = gsClickListener;
    }

    /**
     * 设置文字变化事件
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }


}
