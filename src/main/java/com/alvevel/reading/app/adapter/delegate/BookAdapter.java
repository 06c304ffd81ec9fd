/*
 * Menu-item adapter whose single delegate is picked once at construction from hasMediaBook, so
 * every row uses view type 0.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.content.Context;

import app.course.model.MenuItem2;
import com.alvevel.reading.app.home.adapter.BannerAdapter;
import com.alvevel.reading.app.home.adapter.IconAdapter;

import java.util.List;

public class BookAdapter extends DelegateAdapter<MenuItem2> {
    /**
     * This is the imported home.adapter BannerAdapter, which shadows the same-package class here;
     * it stays null when hasMediaBook is false.
     */
    BannerAdapter cardDelegate;

    public BookAdapter(List<MenuItem2> itemList, Context context, boolean hasMediaBook, boolean isLandscape) {
        this.items = itemList;
        this.delegatesManager = new AdapterDelegatesManager<>();
        if (hasMediaBook) {
            this.cardDelegate = new BannerAdapter(context, isLandscape);
            this.delegatesManager.addDelegate(this.cardDelegate);
        } else {
            this.delegatesManager.addDelegate(new IconAdapter(context));
        }
    }
}
