/*
 * Feeds a grid or list of attachment thumbnails from maps whose "path" entry is a remote URL, a
 * server-relative upload path or a local file. While the count is under maxCount, a trailing add
 * tile follows the attachments. getCount decides whether that extra slot exists, and getView
 * treats any position at or past items.size() as the add tile. Each real tile's close button
 * carries its position as a tag and uses closeClickListener, so the caller reads that tag to know
 * which attachment was closed.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talravia.hprs.R;

import app.util.AppPrefs;
import app.util.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 附件图片的添加和删除适配器，未达到最大个数时末尾显示新增图标
 */
public class ImageAddAdapter extends BaseAdapter {

    private List<Map<String ,Object>> items;
    private Context context;
    private View.OnClickListener closeClickListener;
    private LayoutInflater inflater;
    private boolean showDeleteButton = true;
    /**
     * Caps the number of attachments; setMaxCount sends no notify, so a new value shows at the
     * next refresh.
     */
    private int maxCount = 5; // 默认最大个数为5个

    public ImageAddAdapter(List<Map<String ,Object>> items, Context context,View.OnClickListener closeClickListener) {
        this.items = items;
        this.context = context;
        this.closeClickListener = closeClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives a single slot, the add tile; otherwise the add tile is one extra slot
        // while the delete button is shown, so 3 items give 4 slots.
        int count = items != null ? (showDeleteButton ? items.size() + 1 : items.size()) : 1;
        // 达到最大个数时不再显示新增项
        if (items != null && items.size() >= maxCount) {
            // When the size reaches or exceeds maxCount, for example 5 of 5, the add slot is dropped.
            return items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_image, parent, false);
            holder = new ImageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        // Visibility is set on every call because convertView may come from a tile of the other
        // kind.
        if (showDeleteButton == false) {
            holder.closeButton.setVisibility(View.GONE); // 隐藏关闭按钮
        } else{
            holder.closeButton.setVisibility(View.VISIBLE); // 显示关闭按钮
        }

        // Positions inside the data are attachments; the else branch draws the add tile and hides
        // its close button, overriding the setting above.
        if (items != null && position < items.size()) {
            String path=items.get(position).get("path").toString();
            // Paths ending in .pdf or .pdfx show a generic file icon instead of being decoded as
            // images.
            if(path.toLowerCase().endsWith(".pdf")||path.toLowerCase().endsWith(".pdfx")){
                ImageLoader.loadResImage(context,R.mipmap.rc_file_icon_file,holder.image);
            }else {
                // Any occurrence of the base URL in the path counts, not only a prefix.
                if(path.indexOf(AppPrefs.baseUrl)>-1){//网络地址
                    ImageLoader.loadUrlImage(context, path, holder.image);
                }else{
                    // Server-relative upload paths get the base URL prepended, so
                    // "/UploadImages/a.jpg" becomes baseUrl + "/UploadImages/a.jpg"; any other
                    // path is opened as a local file.
                    if(path.startsWith("/UploadImages/")||path.startsWith("/UploadSounds/")){
                        path=AppPrefs.baseUrl+path;
                        ImageLoader.loadUrlImage(context, path, holder.image);
                    }else{
                        File file = new File(path);
                        ImageLoader.loadFileImage(context, file, holder.image);
                    }
                }
            }
            // The position tag lets the single shared close listener find which entry to remove.
            holder.closeButton.setTag(position);
            holder.closeButton.setOnClickListener(closeClickListener);
        } else {
            // 显示新增图标逻辑
            ImageLoader.loadResImage(context,R.mipmap.ic_add_img,holder.image);
            holder.closeButton.setVisibility(View.GONE); // 隐藏关闭按钮
        }

        return convertView;
    }

    /**
     * Caches a row's two image views so recycled views skip findViewById.
     */
    public class ImageHolder {
        public final ImageView image;
        public final ImageView closeButton;

        public ImageHolder(View view) {
            image = view.findViewById(R.id.iv_image);
            closeButton = view.findViewById(R.id.iv_close);
        }
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        // Swaps the backing list and redraws all tiles, which also recomputes whether the add tile
        // appears.
        notifyDataSetChanged();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
