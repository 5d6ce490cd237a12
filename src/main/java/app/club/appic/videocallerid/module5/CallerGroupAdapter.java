/*
 * Feeds an ExpandableListView with one header row per CallGroup and a flat list of text rows under
 * each header. Header rows show the group's title in bold, a count of its numbers, and a picture
 * loaded through Glide: either the first display entry's picture or a default person icon. Child
 * rows show a single string. All groups share one list of children, so every expanded group lists
 * the same strings. Both kinds of row reuse a recycled view when the list passes one in, and
 * otherwise inflate their layout.
 */
package app.club.appic.videocallerid.module5;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.club.appic.videocallerid.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class CallerGroupAdapter  extends BaseExpandableListAdapter {

    private Context context;
    private List<CallGroup> groups;
    /**
     * This is one list for all groups, because getChild and getChildrenCount ignore groupPosition.
     */
    private List<String> children;

    public CallerGroupAdapter(Context context, List<CallGroup> groups, List<String> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.children.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions. Because hasStableIds returns false, the list does not rely on
        // them staying the same when the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout's root is inflated without parent layout parameters.
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }
        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(childText);
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group gets the same count, the size of the shared list. An empty list makes every
        // group expand to nothing.
        return this.children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CallGroup group = (CallGroup) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        TextView tvNumber = convertView.findViewById(R.id.tv_number);
        ImageView imgVideo=convertView.findViewById(R.id.img_video);
        TextView tvTitle=convertView.findViewById(R.id.tv_title);
        tvTitle.setTypeface(null, Typeface.BOLD);
        // Both branches start a Glide load, so a recycled view never keeps another group's
        // picture.
        if (group.getArrDisplay().size()>0){
            // Only the first display entry's URI is used, even when the group has several.
            Glide.with(context).load(group.getArrDisplay().get(0).getUriDisplay()).into(imgVideo);
        }else {
            Glide.with(context).load(R.drawable.ic_person).into(imgVideo);
        }

        tvTitle.setText(group.getTitleRingtone());
        // This is plain concatenation, so a group with 3 numbers shows "3 Number".
        tvNumber.setText(group.getArrNumber().size()+" Number");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Returns false because ids are positions, which shift when the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }


}
