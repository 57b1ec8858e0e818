/*
 * Binds each SectionDataModel to a row_first_card row with three parts: the header text, a click
 * handler that starts MoreClickInBookStore with the section's type and title as extras, and a
 * horizontal RecyclerView whose adapter is rebuilt on every bind. The paging listener is tied to
 * the bookstore page, which is looked up among the host activity's fragments. For that lookup to
 * work, mContext has to be a FragmentActivity.
 */
package com.valvora.PBD.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.PBD.MoreClickInBookStore;
import com.valvora.PBD.R;
import com.valvora.PBD.fragment.PublisherBookstoreFragment;
import com.valvora.PBD.util.SectionDataModel;

import java.util.ArrayList;

/**
 * The store's card list (PublisherBookstoreFragment): one row per section, its title and a More
 * link that opens the section's whole grid (MoreClickInBookStore) above a horizontal row of its
 * books bound by PublisherBookstoreFragment.SectionListDataAdapter. Each row loads its section's
 * next page through the page's CustomScrollListener when scrolled to its end.
 */
public class FirstCardAdapter extends RecyclerView.Adapter<FirstCardAdapter.SectionHolder> {

    private final Context mContext;
    private final ArrayList<SectionDataModel> sections;

    public FirstCardAdapter(Context context, ArrayList<SectionDataModel> sections) {
        this.mContext = context;
        this.sections = sections;
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_first_card, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        // section is captured by the click listener below, so each bound row opens the section it
        // currently shows; rebinding a recycled row replaces the listener.
        SectionDataModel section = sections.get(position);
        holder.title.setText(section.getHeaderTitle());
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MoreClickInBookStore.class);
                // Both extras are keyed by plain strings, so the receiving activity has to read
                // the same keys.
                intent.putExtra("typeformorebutton", section.getType());
                intent.putExtra("SectionTitle", section.getHeaderTitle());
                mContext.startActivity(intent);
            }
        });
        // A new row adapter is made on every bind, so a recycled holder never keeps the previous
        // section's adapter.
        PublisherBookstoreFragment.SectionListDataAdapter rowAdapter =
                new PublisherBookstoreFragment.SectionListDataAdapter(mContext, section.getAllItemsInSection());
        holder.items.setAdapter(rowAdapter);
        // Recycled holders still carry the listener of the section they showed before; without
        // clearing, scrolling one row could page several sections.
        holder.items.clearOnScrollListeners();
        // When no PublisherBookstoreFragment is attached, the row still shows its items but gets
        // no paging listener.
        PublisherBookstoreFragment page = bookstorePage();
        if (page != null) {
            // CustomScrollListener is an inner class of the fragment, so it is created through
            // that fragment instance; it gets the section type and this row's adapter.
            holder.items.addOnScrollListener(page.new CustomScrollListener(section.getType(), rowAdapter));
        }
    }

    /** The bookstore page among the host's fragments (the one that built this adapter). */
    private PublisherBookstoreFragment bookstorePage() {
        // The cast throws ClassCastException on the first bind if the context is not a
        // FragmentActivity; the first matching fragment in the manager's list wins.
        for (Fragment f : ((FragmentActivity) mContext).getSupportFragmentManager().getFragments()) {
            if (f instanceof PublisherBookstoreFragment) {
                return (PublisherBookstoreFragment) f;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Not static because the constructor uses the adapter's mContext for the layout manager.
     */
    class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView more;
        final RecyclerView items;

        SectionHolder(View v) {
            super(v);
            title = v.findViewById(R.id.row_section_title);
            more = v.findViewById(R.id.row_section_more);
            items = v.findViewById(R.id.row_section_items);
            items.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Nested scrolling is turned off so the inner horizontal list does not take part in
            // the parent list's nested scroll.
            items.setNestedScrollingEnabled(false);
        }
    }
}
