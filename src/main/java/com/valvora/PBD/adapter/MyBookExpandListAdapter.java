/*
 * Adapts a list of MyBookGroupBean to an ExpandableListView: group rows come from the list itself
 * and child rows from each group's getItems list. Views are recycled through convertView and
 * filled again on each call. Images go through loadImage, which keeps the placeholder for an empty
 * URL and shows the error drawable when loading fails.
 */
package com.valvora.PBD.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.PBD.R;
import com.valvora.PBD.bean.MyBookChildBean;
import com.valvora.PBD.bean.MyBookGroupBean;

import java.util.ArrayList;

/**
 * A book's publishers and their collection items (MyBookExpandableMainActivity): each group shows
 * its name and image, each child (from the group's items) its name and image.
 */
public class MyBookExpandListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final ArrayList<MyBookGroupBean> groups;

    /** The flat child list is already split into the groups' items by the caller. */
    public MyBookExpandListAdapter(Context context, ArrayList<MyBookGroupBean> groups, ArrayList<Object> flatChildren) {
        // flatChildren is not stored; to change the children shown, change the groups' item lists.
        this.mContext = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose items are null reports no children rather than throwing.
        ArrayList<MyBookChildBean> items = groups.get(groupPosition).getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildView reaches this for each child row and casts the result to MyBookChildBean.
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so two groups share child ids; hasStableIds
        // returning false tells the list not to rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The list passes back a group view here and a child view in getChildView, so each
        // convertView is reused without checking its layout.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.row_mybook_group, parent, false);
        MyBookGroupBean group = groups.get(groupPosition);
        ((TextView) row.findViewById(R.id.row_group_name)).setText(group.getName());
        loadImage(group.getSub_image(), row.findViewById(R.id.row_group_image));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.row_mybook_child, parent, false);
        MyBookChildBean child = (MyBookChildBean) getChild(groupPosition, childPosition);
        ((TextView) row.findViewById(R.id.row_child_name)).setText(child.getName());
        loadImage(child.getImage(), row.findViewById(R.id.row_child_image));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the list can report child clicks to its OnChildClickListener.
        return true;
    }

    private void loadImage(String url, ImageView into) {
        Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_report_image)
                .into(into);
    }
}
