/*
 * Adapter for ImageInfo items with one PublisherBookAdapter delegate at view type 0, kept so its
 * cover flag can be toggled.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.content.Context;

import app.course.model.ImageInfo;
import com.alvevel.reading.app.home.adapter.PublisherBookAdapter;

import java.util.List;

public class ShopAdapter extends DelegateAdapter<ImageInfo> {
    PublisherBookAdapter shopDelegate;
    public ShopAdapter(List<ImageInfo> itemList, Context context, boolean isLandscape) {
        this.items = itemList;
        this.delegatesManager = new AdapterDelegatesManager<>();
        this.shopDelegate = new PublisherBookAdapter(context, isLandscape);
        this.delegatesManager.addDelegate(this.shopDelegate);
    }

    /**
     * Forwards the flag to setShowCover; nothing here triggers a rebind of existing rows.
     */
    public void setHighlighted(boolean isSelected) {
        if (shopDelegate != null) {
            shopDelegate.setShowCover(isSelected);
        }
    }
}
