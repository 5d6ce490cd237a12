/*
 * Backs a grid of MediaItem thumbnails. Each cell is a square one third of the screen width, shows
 * a play overlay for videos, and gets its image from Glide using the item's path. The adapter
 * keeps the caller's own list, so callers add to that list and then call notifyDataSetChanged.
 */
package app.club.appic.videocallerid.module2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.club.appic.videocallerid.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoVideoAdapter extends BaseAdapter {
    private ArrayList<MediaItem> items;
    private LayoutInflater inflater;
    private Context context;
    private int itemSize;

    public PhotoVideoAdapter(Context context, ArrayList<MediaItem> data) {
        super();
        this.items = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // This is the full screen width in pixels, not the grid's width; for example, 1080 pixels
        // gives 360-pixel cells in getView.
        itemSize = context.getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new cell is inflated and its views cached in a ViewHolder tag only when no recycled
        // view is offered; a recycled view reuses its tagged holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_photovideo, viewGroup, false);

            holder.mImageView = (ImageView) convertView.findViewById(R.id.img_item);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.img_button_video = (ImageView) convertView.findViewById(R.id.img_button_video);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Nothing is bound when the list is empty, and the view is still returned.
        if (items.size() > 0) {

            // Visibility is set in both branches because a recycled cell may still show the
            // overlay from a previous video item.
            if (items.get(position).isVideo()) holder.img_button_video.setVisibility(View.VISIBLE);
            else holder.img_button_video.setVisibility(View.GONE);

            if (items.get(position).isSelect()) {
            }

            holder.mImageView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize / 3, itemSize / 3));

            Glide.with(context).load(items.get(position).getUriDisplay()).into(holder.mImageView);
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView mImageView;
        public ImageView img_button_video;
        public RelativeLayout rl_item;

    }

}
