package com.valvora.PBD.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.PBD.R;
import com.valvora.PBD.StoreBookDetail;
import com.valvora.PBD.bean.BookStoreUniversalSearchClickDO;
import com.valvora.PBD.util.Common;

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
        return items.get(position) == null ? VIEW_LOADING : VIEW_BOOK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_loading, parent, false)) {
            };
        }
        return new DashboardAdapter.BookHolder(inflater.inflate(R.layout.row_store_book, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof DashboardAdapter.BookHolder)) {
            return;
        }
        DashboardAdapter.BookHolder holder = (DashboardAdapter.BookHolder) viewHolder;
        final BookStoreUniversalSearchClickDO book = items.get(position);
        holder.title.setText(book.getName());
        holder.author.setText(book.getAuthorName());
        holder.price.setText(priceText(book.getPrice(), book.getTotal_amt()));
        String url = book.getAppended_url();
        Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_report_image)
                .into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Common.isOnline(mContext)) {
                    Toast.makeText(mContext, "Sorry..!!No Internet connection found", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, StoreBookDetail.class);
                intent.putExtra("book_id", book.getId());
                intent.putExtra("book_name", book.getName());
                intent.putExtra("book_author", book.getAuthorName());
                intent.putExtra("subject_code", book.getContent_code());
                intent.putExtra("book_image", book.getAppended_url());
                intent.putExtra("book_expiry", "");
                intent.putExtra("book_category", book.getCatName());
                intent.putExtra("book_university", book.getUnivName());
                intent.putExtra("book_desc", "");
                intent.putExtra("publisher_name", book.getPublisherName());
                intent.putExtra("price", book.getPrice());
                intent.putExtra("discount_price", book.getDiscount_price());
                intent.putExtra("discount_total", book.getTotal_amt());
                intent.putExtra("discount_percentage", book.getDiscount_percent());
                intent.putExtra("book_read_type", "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The price to pay: the discounted total when there is one, "FREE" when both are zero. */
    private static String priceText(String price, String total) {
        if ("0".equals(price) && "0".equals(total)) {
            return "FREE";
        }
        return "Rs." + ("0".equals(total) || TextUtils.isEmpty(total) ? price : total);
    }
}
