/*
 * Binds each AnnounceBean, or a subclass through the wildcard list, to a cell inflated from the
 * layout the caller passes, setting its name and loading image_path with Picasso. An empty or null
 * path makes no request, so the cell keeps the gallery placeholder; a path that fails to load
 * shows the error drawable.
 */
package com.valvora.PBD.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.PBD.R;
import com.valvora.PBD.bean.AnnounceBean;

import java.util.ArrayList;

/**
 * The institution library's books (EbooksFragment) and, through OthersLibraryAdapter, its other
 * items in a grid: cover and name. Each cell is the given item layout, which holds the ImageView row_library_image and the TextView row_library_name (see institution_library.xml).
 * It shows the caller's live list.
 */
public class Institution_LibraryAdapter extends RecyclerView.Adapter<Institution_LibraryAdapter.ItemHolder> {

    /**
     * Wildcard type so OthersLibraryAdapter can pass an ArrayList<OthersFragmentBean>; the adapter
     * only reads from it.
     */
    private final ArrayList<? extends AnnounceBean> items;
    /**
     * Layout resource id; if it lacks row_library_image or row_library_name, the holder's fields
     * are null and binding throws.
     */
    private final int itemLayout;
    private final Context mContext;

    public Institution_LibraryAdapter(ArrayList<? extends AnnounceBean> items, int itemLayout, Context context) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.mContext = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        AnnounceBean item = items.get(position);
        holder.name.setText(item.getName());
        String url = item.getImage_path();
        Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_report_image)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of throwing.
        return items == null ? 0 : items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ItemHolder(View v) {
            super(v);
            image = v.findViewById(R.id.row_library_image);
            name = v.findViewById(R.id.row_library_name);
        }
    }
}
