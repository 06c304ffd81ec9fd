/*
 * Feeds a list of picture buckets to an AdapterView, one PictureCatalogItemView per row. Row views
 * are recycled and re-bound each time with the current highlight value and multi-select flag.
 * Replacing the buckets or the highlight through the setters triggers a full redraw.
 */
package com.alvevel.business.picture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import account.ThumbnailLoader;

import java.util.ArrayList;

class PictureCatalogAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<PictureLoadTask.PictureBucket> buckets;
    private final boolean multiSelect;
    private final ThumbnailLoader imageLoader;
    /**
     * Compared against each bucket's id in PictureCatalogItemView.bind, so it holds a bucket id
     * rather than a list position.
     */
    private int selectedIndex;

    public PictureCatalogAdapter(Context context, ArrayList<PictureLoadTask.PictureBucket> buckets,
                                 ThumbnailLoader imageLoader, int selectedIndex, boolean multiSelect) {
        this.context = context;
        this.buckets = buckets;
        this.imageLoader = imageLoader;
        this.selectedIndex = selectedIndex;
        this.multiSelect = multiSelect;
    }

    public void setBuckets(ArrayList<PictureLoadTask.PictureBucket> buckets) {
        this.buckets = buckets;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null buckets count as an empty list, which also keeps getItem from being called on a
        // null list.
        if (buckets == null) {
            return 0;
        } else {
            return buckets.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureCatalogItemView itemView;
        if (convertView != null) {
            // Only PictureCatalogItemView instances are ever returned from this method, so a
            // recycled view can be cast back.
            itemView = (PictureCatalogItemView) convertView;
        } else {
            itemView = new PictureCatalogItemView(context, imageLoader);
        }

        itemView.bind((PictureLoadTask.PictureBucket) getItem(position), selectedIndex, multiSelect);
        return itemView;
    }
}
