/*
 * Uses two view types chosen by whether the element is null: a row_loading row, whose holder is an
 * empty anonymous ViewHolder, and a row_store_book row, whose holder and binding come from
 * DashboardAdapter so a section's cards look like the catalogue's. Nothing here adds or removes
 * the null element.
 */
package com.valvora.PBD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.PBD.R;
import com.valvora.PBD.bean.BookStoreUniversalSearchClickDO;

import java.util.ArrayList;

/**
 * The book grid of one store section (MoreClickInBookStore). It shows the caller's live list; a
 * null element is the loading row.
 */
public class MoreClickInbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_BOOK = 0;
    private static final int VIEW_LOADING = 1;

    private final Context mContext;
    private final ArrayList<BookStoreUniversalSearchClickDO> items;

    public MoreClickInbookAdapter(Context context, ArrayList<BookStoreUniversalSearchClickDO> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A list [book, book, null] gives types 0, 0, 1: two cards and a loading row at the end.
        return items.get(position) == null ? VIEW_LOADING : VIEW_BOOK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_LOADING) {
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; the loading row
            // needs no fields.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_loading, parent, false)) {
            };
        }
        return new DashboardAdapter.BookHolder(inflater.inflate(R.layout.row_store_book, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows have nothing to bind, and testing the holder class keeps the cast below
        // from failing for them.
        if (!(viewHolder instanceof DashboardAdapter.BookHolder)) {
            return;
        }
        DashboardAdapter.bind(mContext, (DashboardAdapter.BookHolder) viewHolder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
