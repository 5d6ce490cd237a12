/*
 * Grid adapter over an array of drawable ids, with one cell per entry. It shows an overlay on the
 * cell whose position equals backgroundPos. backgroundPos starts from the "pos" value saved in the
 * Globals prefs and changes through background(). Cell images are not set here: they are requested
 * by position from the hosting FramActivity.
 */
package app.club.appic.videocallerid.module5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.club.appic.videocallerid.R;
import app.club.appic.videocallerid.splashexit.global.Globals;

public class FrameAdapter extends BaseAdapter {
    Integer[] frames;
    private int selectedpos,backgroundPos;
    Context context;
    int sp_position;
    private ViewHolder viewholder;
    private LayoutInflater inflater;
    public FrameAdapter(Context ctx, Integer[] frames) {
        this.sp_position = -1;
        this.frames = frames;
        this.context = ctx;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once, here. Later picks reach the adapter only through background().
        backgroundPos = Globals.getPrefint(ctx,"pos");
    }

    public void background(int position){
        backgroundPos = position;
    }
    public int getCount() {
        return this.frames.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call, with convertView unused. The context is cast to
        // FramActivity, so hosting this adapter anywhere else throws a ClassCastException.
        View view = inflater.inflate(R.layout.frame_item, null);
        ((FramActivity) context).setImage(position, ((ImageView) view.findViewById(R.id.img_theme)));
        ImageView overlay = view.findViewById(R.id.effect_thumb_overlay);
        if (backgroundPos == position) {
            overlay.setVisibility(View.VISIBLE);
        }else {
            overlay.setVisibility(View.GONE);
        }
        return view;
    }

    public class ViewHolder {
        ImageView img_gallery;

        public ViewHolder() {
        }
    }
}
