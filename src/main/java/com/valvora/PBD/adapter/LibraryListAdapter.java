/*
 * Keeps two lists: allBooks, copied once from the caller's list in the constructor, and shown, the
 * subset the ListView draws. filter rebuilds shown from allBooks in their original order, so later
 * changes to the caller's list never reach the adapter. Elements are held as Object and cast to
 * LibraryBean when filtered or drawn, so any other element type throws ClassCastException.
 */
package com.valvora.PBD.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvora.PBD.R;
import com.valvora.PBD.bean.LibraryBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The user's books on "My Books" (MainActivity): cover, title and author of each LibraryBean.
 * filter(text) shows the books whose title or author contains the text; "" shows them all.
 */
public class LibraryListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Object> allBooks;
    private final ArrayList<Object> shown;

    public LibraryListAdapter(Context context, ArrayList<Object> books) {
        this.mContext = context;
        this.allBooks = new ArrayList<>(books);
        this.shown = new ArrayList<>(books);
    }

    public void filter(String text) {
        // The query is trimmed and lower-cased once with the default locale, the same locale
        // contains uses for the values, so " Tolkien " matches an author "J.R.R. TOLKIEN"; null
        // acts like "".
        String query = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        // Cleared and refilled in place rather than replaced, since getCount, getItem and getView
        // all read this same list.
        shown.clear();
        for (Object o : allBooks) {
            LibraryBean book = (LibraryBean) o;
            if (query.isEmpty() || contains(book.getBookName(), query) || contains(book.getBookAuthor(), query)) {
                shown.add(o);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String value, String query) {
        // A null title or author never matches a non-empty query.
        return value != null && value.toLowerCase(Locale.getDefault()).contains(query);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in shown, so the same book gets a different id after a filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; title, author and cover are all set again below so
        // nothing from the previous book stays.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.row_library_book, parent, false);
        LibraryBean book = (LibraryBean) shown.get(position);
        ((TextView) row.findViewById(R.id.row_library_book_title)).setText(book.getBookName());
        ((TextView) row.findViewById(R.id.row_library_book_author)).setText(book.getBookAuthor());
        String url = book.getImageThumbnailUrl();
        // An empty URL makes no request and leaves the placeholder.
        Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_report_image)
                .into((ImageView) row.findViewById(R.id.row_library_book_image));
        return row;
    }
}
