/*
 * Adapts a list of EntryItem rows through delegates; the constructor registers a single
 * IconAdapter delegate in a new AdapterDelegatesManager.
 */
package com.alvevel.reading.app.ybook.adapter;

import android.content.Context;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegatesManager;
import com.alvevel.reading.app.adapter.delegate.DelegateAdapter;
import com.alvevel.reading.app.ybook.home.IconAdapter;
import com.alvevel.reading.app.ybook.feed.EntryItem;

import java.util.List;

public class FeedAdapter extends DelegateAdapter<EntryItem> {
    public FeedAdapter(Context ctx, List<EntryItem> items) {
        // Holds the caller's list by reference, so the caller's later edits to it show through.
        this.items = items;
        delegatesManager = new AdapterDelegatesManager<>();
        delegatesManager.addDelegate(new IconAdapter(ctx));
    }
}
