/*
 * Shows each PrincipalDataBean as a row_planned_topic TextView whose left padding grows with the
 * topic's level: 12dp plus 20dp per level, converted to pixels with the screen density. The row
 * layout's root must itself be a TextView, since getView casts it.
 */
package com.valvora.PBD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.PBD.R;
import com.valvora.PBD.bean.PrincipalDataBean;

import java.util.ArrayList;

/** A course's table of contents (PlannedTopics): one row per topic, indented by its level. */
public class PlannedTopicAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<PrincipalDataBean> topics;

    public PlannedTopicAdapter(Context context, ArrayList<PrincipalDataBean> topics) {
        this.mContext = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.row_planned_topic, parent, false));
        PrincipalDataBean topic = topics.get(position);
        int level;
        // A null, blank or non-numeric level is caught here, and a negative one is clamped by
        // Math.max, so each of them is drawn at level 0.
        try {
            level = Math.max(0, Integer.parseInt(topic.getLevel().trim()));
        } catch (Exception e) {
            level = 0;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        // For level 2 on a density 2.0 screen the padding is (12 + 40) * 2 = 104 px. Only the left
        // padding is replaced, so a recycled row loses the previous topic's indent but keeps the
        // layout's other padding.
        row.setPadding((int) ((12 + 20 * level) * density), row.getPaddingTop(),
                row.getPaddingRight(), row.getPaddingBottom());
        row.setText(topic.getTocName());
        return row;
    }
}
