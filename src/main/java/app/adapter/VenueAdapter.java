/*
 * Shows venues as rows with a name and a picture, built on ItemListAdapter, which supplies the
 * items through getItem along with the click listener. Each bind fills the holder through
 * VenueViewHolder.bind and attaches a click handler that reports the row position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.VenueInfo;
import com.talravia.safety.recycleview.ItemListAdapter;

import app.util.ImageLoader;

public class VenueAdapter extends ItemListAdapter<VenueInfo, VenueAdapter.VenueViewHolder> {

    private final Context context;

    public VenueAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(VenueViewHolder holder, final int position) {
        holder.bind(getItem(position), position, context);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so it may be set after rows are bound.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public VenueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VenueViewHolder(LayoutInflater.from(context).inflate(R.layout.item_venue_list, parent, false));
    }

    class VenueViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;

        public VenueViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            // Views are looked up once when the holder is created and reused on every bind.
            icon = (ImageView) itemView.findViewById(R.id.iv_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(VenueInfo item, int position, Context mContext) {
            nameText.setText(item.getNAME());
            // One fixed venue name gets a bundled mipmap icon; every other venue loads its PIC
            // value through ImageLoader.
            if (item.getNAME().equals("共享书屋")) {
                icon.setImageResource(R.mipmap.gxbook);
            } else {

                ImageLoader.loadUrlImage(mContext, item.getPIC(), icon);
            }
        }
    }
}
