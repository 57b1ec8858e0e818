package com.valvora.PBD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvora.PBD.bean.StoreLandingPageCardView;

import java.util.ArrayList;

/**
 * The store landing cards of DashboardTabs, which gives the cards no content and
 * attaches this adapter to no view, so each card is an empty view.
 */
public class StoreLandingAdapterNew extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<StoreLandingPageCardView> cards;

    public StoreLandingAdapterNew(Context context, ArrayList<StoreLandingPageCardView> cards) {
        this.mContext = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(mContext);
    }
}
