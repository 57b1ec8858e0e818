/*
 * Builds a center-cropped ImageView for a URL when the pager asks for that page, loads the image
 * with Picasso and adds the view to the container at full size. The view itself is the page's key
 * object, which isViewFromObject compares by identity and destroyItem removes. No views are kept,
 * so a page that scrolls out and back is built and loaded again.
 */
package com.valvora.PBD.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The store's slide show (PublisherBookstoreFragment): one page per image URL. */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<String> imageUrls;

    public ViewPagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.mContext = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = imageUrls.get(position);
        // An empty URL makes no request and leaves the gallery placeholder.
        Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_report_image)
                .into(image);
        // The pager does not add the page itself; without addView the page would stay blank.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
