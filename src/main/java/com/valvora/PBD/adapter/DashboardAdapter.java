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
import com.valvora.PBD.bean.BookStoreUniversalSearchClickDO;
import com.valvora.PBD.bean.Dashboard_DO;

import java.util.List;

/**
 * The publisher's catalogue grid (PublisherFragment): cover, name, author and price of each book.
 * It shows the caller's live list until setFilter hands it a filtered one.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.BookHolder> {

    private final Context mContext;
    private List<Dashboard_DO> items;

    public DashboardAdapter(Context context, List<Dashboard_DO> items) {
        this.mContext = context;
        this.items = items;
    }

    /** Shows the given rows instead of the current ones; the caller's full list is left as is. */
    public void setFilter(List<Dashboard_DO> filtered) {
        items = filtered;
        notifyDataSetChanged();
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_store_book, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        bind(mContext, holder, items.get(position));
    }

    /** Shows a book's cover, name, author and price in a row_store_book row. */
    static void bind(Context context, BookHolder holder, BookStoreUniversalSearchClickDO book) {
        holder.title.setText(book.getName());
        holder.author.setText(book.getAuthorName());
        holder.price.setText(priceText(book.getPrice(), book.getTotal_amt()));
        String url = book.getAppended_url();
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_report_image)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** The price to pay: the discounted total when there is one, "FREE" when both are zero. */
    private static String priceText(String price, String total) {
        if ("0".equals(price) && "0".equals(total)) {
            return "FREE";
        }
        return "Rs." + ("0".equals(total) || TextUtils.isEmpty(total) ? price : total);
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView author;
        final TextView price;

        BookHolder(View v) {
            super(v);
            image = v.findViewById(R.id.row_book_image);
            title = v.findViewById(R.id.row_book_title);
            author = v.findViewById(R.id.row_book_author);
            price = v.findViewById(R.id.row_book_price);
        }
    }
}
