/*
 * Binds each category's title into a row. The cast in onCreateViewHolder requires the root of
 * row_bookstore_category to be a TextView. The category list is held by reference, not copied, so
 * a caller that changes it must notify the adapter before the rows reflect the change.
 */
package com.valvora.PBD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.PBD.R;
import com.valvora.PBD.bean.Bookstore_CategoriesBean;

import java.util.ArrayList;

/** The store's horizontal category strip (PublisherBookstoreFragment): one title per category. */
public class BookstoreAdapter extends RecyclerView.Adapter<BookstoreAdapter.CategoryHolder> {

    private final ArrayList<Bookstore_CategoriesBean> categories;

    public BookstoreAdapter(ArrayList<Bookstore_CategoriesBean> categories, Context context) {
        this.categories = categories;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bookstore_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        holder.title.setText(categories.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView title;

        /**
         * The holder keeps the row view itself as its title, so binding sets the text of the whole
         * row.
         */
        CategoryHolder(TextView v) {
            super(v);
            title = v;
        }
    }
}
