/*
 * Shows WplzDetail records as a vertical timeline from item_wplz_list_v1. Each row has handler,
 * time, content and status text, plus a GridView of up to six pictures. For each record,
 * onBindViewHolder builds a list of maps from the non-empty picture fields, gives them to an
 * ImageGridAdapter and wires grid taps to open ImagePreviewActivity on the full-size paths. Each
 * map keeps a thumbnail under "path" and a full path from getFullPath under "thumPath".
 * getFullPath and convertPath come from the PathConverter interface and pass this adapter to
 * PathConverterHelper. Connector views above the first row and below the last row are hidden by
 * adapter position.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PathConverter;
import app.util.PathConverterHelper;

import com.talravia.hprs.R;
import com.talravia.safety.bean.PicInfo;
import com.talravia.safety.bean.WplzDetail;
import com.talravia.safety.lookimg.ImagePreviewActivity;
import com.talravia.safety.recycleview.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WplzDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> implements PathConverter {

    private List<WplzDetail> items;
    private ItemClickListener itemClickListener;
    private Context context;
    private int footerLayout;
    private View footerView;

    public interface ItemClickListener {
        /**
         * Called with the position the row was bound at when a row is tapped.
         */
        void onItemClick2(int position);
    }

    public WplzDetailAdapter(List<WplzDetail> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Footer rows, when a footer layout is set, skip all of the binding below.
        if (footerLayout == 0 || position != getItemCount() - 1) {
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick2(position);
                    }
                });
            }

            try {
                WplzDetail item = items.get(position);
                holder.setText2(R.id.tv_point, item.getNAME());
                holder.setText2(R.id.tv_userinfo, item.getHandleMan()+"["+item.getHandleManGH()+"]");
                holder.setText2(R.id.txt_time, item.getHandleDate());
                holder.setText2(R.id.tv_content,item.getHandleOption());
                holder.setText2(R.id.tvStater,item.getStaterCN());

                // datas feeds the grid adapter, and picLists only decides whether the grid is
                // shown.
                List<Map<String, Object>> datas = new ArrayList<>();
                List<PicInfo> picLists = new ArrayList<>();

                // An empty picture field is skipped. A null field throws, and the catch prints the
                // stack trace, skipping the rest of the bind.
                if (!item.getPointPic1().equals("")) {
                    picLists.add(new PicInfo(item.getPointPic1(), item.getThumbnail1()));
                    Map<String, Object> map = new HashMap<>();
                    // "path" holds the thumbnail and "thumPath" holds the full path of the picture
                    // itself; the preview reads only "thumPath".
                    map.put("path", item.getThumbnail1());
                    map.put("thumPath", getFullPath(item.getPointPic1()));
                    // Status "4" changes the captions of the first two slots; slots three to six
                    // always use fixed captions.
                    map.put("name", (item.getStater().equals("4"))?"路中照片1":"人照片");
                    datas.add(map);
                }
                if (!item.getPointPic2().equals("")) {
                    picLists.add(new PicInfo(item.getPointPic2(), item.getThumbnail2()));
                    Map<String, Object> map = new HashMap<>();
                    map.put("path", item.getThumbnail2());
                    map.put("thumPath", getFullPath(item.getPointPic2()));
                    map.put("name", (item.getStater().equals("4"))?"路中照片2":"物品照片");
                    datas.add(map);
                }
                if (!item.getPointPic3().equals("")) {
                    picLists.add(new PicInfo(item.getPointPic3(), item.getThumbnail3()));
                    Map<String, Object> map = new HashMap<>();
                    map.put("path", item.getThumbnail3());
                    map.put("thumPath", getFullPath(item.getPointPic3()));
                    map.put("name", "人与物品照片");
                    datas.add(map);
                }
                if (!item.getPointPic4().equals("")) {
                    picLists.add(new PicInfo(item.getPointPic4(), item.getThumbnail4()));
                    Map<String, Object> map = new HashMap<>();
                    map.put("path", item.getThumbnail4());
                    map.put("thumPath", getFullPath(item.getPointPic4()));
                    map.put("name", "单据照片");
                    datas.add(map);
                }
                if (!item.getPointPic5().equals("")) {
                    picLists.add(new PicInfo(item.getPointPic5(), item.getThumbnail5()));
                    Map<String, Object> map = new HashMap<>();
                    map.put("path", item.getThumbnail5());
                    map.put("thumPath", getFullPath(item.getPointPic5()));
                    map.put("name", "开封照片");
                    datas.add(map);
                }
                if (!item.getPointPic6().equals("")) {
                    picLists.add(new PicInfo(item.getPointPic6(), item.getThumbnail6()));
                    Map<String, Object> map = new HashMap<>();
                    map.put("path", item.getThumbnail6());
                    map.put("thumPath", getFullPath(item.getPointPic6()));
                    map.put("name", "粉碎照片");
                    datas.add(map);
                }

                // The grid is shown again whenever this record has pictures, because a recycled
                // holder may have hidden it for an earlier record.
                if(picLists.size()>0) {
                    holder.setVisible(R.id.gw, true);
                    GridView gw = holder.findView(R.id.gw);
                    // A new grid adapter is built on every bind, so the grid always shows this
                    // record's pictures.
                    ImageGridAdapter imageAdapter = new ImageGridAdapter(datas, context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    imageAdapter.setEditable(false);
                    gw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Collects the full paths in grid order so SELECTITEM indexes the same
                            // list that IMGLIST holds.
                            ArrayList<String> imglist = new ArrayList<>();
                            for (int i = 0; i < imageAdapter.getItems().size(); i++) {
                                imglist.add(imageAdapter.getItems().get(i).get("thumPath").toString());
                            }
                            // context must be able to start an activity, because this call passes
                            // no extra intent flags.
                            context.startActivity(new Intent(context, ImagePreviewActivity.class).putStringArrayListExtra("IMGLIST", imglist).putExtra("SELECTITEM", position));
                        }
                    });
                    gw.setAdapter(imageAdapter);
                } else {
                    // Records with no pictures hide both the grid and the recyclerView view.
                    holder.setVisible(R.id.recyclerView, false);
                    holder.setVisible(R.id.gw, false);
                }

                // 根据位置隐藏首项的上方视图和末项的下方视图
                int position1 = holder.getAbsoluteAdapterPosition();
                Log.d("TAG", "onBindViewHolder: "+position1 +"   "+item.getNAME()+"  "+getItemCount());
                holder.setVisibility2(R.id.v_top, position1 == 0 ? View.GONE : View.VISIBLE);
                // For a list of 3 with no footer, row 0 hides v_top, row 2 hides v_bottom and row
                // 1 shows both.
                holder.setVisibility2(R.id.v_bottom, position1 == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null items count as empty; a nonzero footerLayout adds one row.
        int count = (items == null) ? 0 : items.size();
        if (footerLayout != 0) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (footerLayout != 0 && position == getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wplz_list_v1, parent, false);
            return new BaseViewHolder(view);
        }
        // View type 0 inflates footerLayout and stores the view in footerView.
        footerView = LayoutInflater.from(context).inflate(footerLayout, parent, false);
        return new BaseViewHolder(footerView);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public String convertPath(String x0) {
        // Both PathConverter methods pass this adapter and the raw path to PathConverterHelper and
        // return its result.
        return PathConverterHelper.convertPath(this,x0);
    }

    @Override
    public String getFullPath(String path) {
        return PathConverterHelper.getFullPath(this,path);
    }
}
