/*
 * Shows inspection results for PointTaskValInfo records in item_xcyc_val rows. Each row has a
 * numbered title, a pass or fail icon, optional entered text and an optional node photo. Failed
 * checks also get a nested three-column grid of up to five error photos. Tapping the node photo
 * opens PhotoActivity with the full-size url, and tapping a grid photo opens ImagePreviewActivity
 * over all of that record's error photos. Because any exception in the try block silently ends
 * binding, the btn_djjc listener, wired last, exists only on rows that bound without error.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PicInfo;
import com.talravia.safety.bean.PointTaskValInfo;
import com.talravia.safety.lookimg.ImagePreviewActivity;
import com.talravia.safety.photoview.PhotoActivity;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查结果列表适配器，异常时展示异常说明及图片
 */
public class InspectResultAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Stored by reference, and binding writes back into its records through setPics.
     */
    private List<PointTaskValInfo> items;
    private Context context;
    private View footerView;
    private int footerLayoutId;
    private InspectResultAdapter.OnItemClickListener itemClickListener;

    public InspectResultAdapter(List<PointTaskValInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The footer position, when there is one, is skipped entirely.
        if (footerLayoutId == 0 || position != (getItemCount() - 1)) {
            try {
                PointTaskValInfo rpt = items.get(position);
                // Numbering is 1-based: position 0 shows "1：" followed by NODETASKNAME.
                holder.setText2(R.id.tv_title,(position+1) +"："+ rpt.getNODETASKNAME());
                holder.setText2(R.id.btn_djjc,""); //点巡检为空
                holder.setText2(R.id.tv_err,"异常说明：" +rpt.getERRORText());
                // An empty INPUTVALUE hides tv_input; a null one throws and ends binding here.
                if(!rpt.getINPUTVALUE().equals("")){
                    holder.setText2(R.id.tv_input,"巡查录入信息：" + rpt.getINPUTVALUE());
                    holder.setVisible(R.id.tv_input,true);
                }else{
                    holder.setVisible(R.id.tv_input,false);
                }
                // Only "0" counts as normal; every other ISERROR value shows ic_no.
                if (rpt.getISERROR().equals("0")) {
                    holder.setVisible(R.id.iv_check,true);
                    holder.setImageRes(R.id.iv_check, R.mipmap.ic_yes);
                } else {
                    holder.setVisible(R.id.iv_check,true);
                    holder.setImageRes(R.id.iv_check, R.mipmap.ic_no);
                }
                ImageView iv_image = (ImageView) holder.findView(R.id.iv_image);
                // Whether the photo shows depends on NodeTaskPic, but the row loads the thumbnail
                // url. The tap passes the full NodeTaskPic url as IMGURL.
                if(rpt.getNodeTaskPic()!=null&&!rpt.getNodeTaskPic().equals("")){
                    iv_image.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrlImage(context, rpt.getNodeTaskthumbnailpic(), iv_image);
                    iv_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(new Intent(context, PhotoActivity.class).
                                    putExtra("IMGURL",rpt.getNodeTaskPic()));
                        }
                    });
                }else{
                    iv_image.setVisibility(View.GONE);
                }
                //绑定异常图片
                if (rpt.getISERROR().equals("1")){
                    // The list is rebuilt on every bind, so binding the same record again never
                    // duplicates pictures. Slots 1 to 5 are checked in order, and each non-empty
                    // ERRORPICn is paired with its ERRORthumbnailn. With slots 1 and 3 filled, the
                    // list holds those two in that order.
                    rpt.setPics(new ArrayList<>());
                    if(!rpt.getERRORPIC1().equals("")) {
                        rpt.getPics().add(new PicInfo(rpt.getERRORPIC1(),rpt.getERRORthumbnail1()));
                    }
                    if(!rpt.getERRORPIC2().equals("")) {
                        rpt.getPics().add(new PicInfo(rpt.getERRORPIC2(),rpt.getERRORthumbnail2()));
                    }
                    if(!rpt.getERRORPIC3().equals("")){
                        rpt.getPics().add(new PicInfo(rpt.getERRORPIC3(),rpt.getERRORthumbnail3()));
                    }
                    if(!rpt.getERRORPIC4().equals("")) {
                        rpt.getPics().add(new PicInfo(rpt.getERRORPIC4(),rpt.getERRORthumbnail4()));
                    }
                    if(!rpt.getERRORPIC5().equals("")){
                        rpt.getPics().add(new PicInfo(rpt.getERRORPIC5(),rpt.getERRORthumbnail5()));
                    }
                }
                // When ISERROR is not "1", whatever pics list the record already holds is used. A
                // null list throws here and ends binding.
                if(rpt.getPics().size()>0){
                    holder.setVisible(R.id.recyclerView,true);
                    RecyclerView recyclerView =(RecyclerView) holder.findView(R.id.recyclerView);
                    // Three columns, filled row by row top to bottom. A fresh PicAdapter is
                    // attached on every bind.
                    LinearLayoutManager layoutManager = new GridLayoutManager(context, 3);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    PicAdapter adapter = new PicAdapter(rpt.getPics(),context);
                    adapter.setItemClickListener(new PicAdapter.PicItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            ArrayList<String> bigPic = new ArrayList<>();
                            for (PicInfo val :rpt.getPics() ) {
                                // Full-size PIC urls are sent, not the thumbnails shown in the
                                // grid.
                                bigPic.add(val.getPIC());
                            }
                            context.startActivity(new Intent(context, ImagePreviewActivity.class).
                                    putStringArrayListExtra("IMGLIST", bigPic).
                                    putExtra("SELECTITEM", position));
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }else{
                    holder.setVisible(R.id.recyclerView,false);
                }
                // The button reports the row position captured at this bind.
                if (itemClickListener != null) {
                    View view = holder.findView(R.id.btn_djjc);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onItemClick(position);
                        }
                    });
                }

            } catch (Exception ex) {

            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; a footer, if set, adds one final position.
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
                    inflate(R.layout.item_xcyc_val, parent, false));
        } else {
            // Each footer holder replaces footerView, so setFooterVisibility reaches only the
            // latest.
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

    // 打点巡检按键响应监听
    public void setItemClickListener(InspectResultAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
