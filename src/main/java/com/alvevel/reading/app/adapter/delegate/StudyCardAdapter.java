/*
 * Adapter for LinkInfo items with one FeaturedBookAdapter delegate at view type 0, kept so its
 * layout flag can be changed later.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.content.Context;

import app.course.model.LinkInfo;
import com.alvevel.reading.app.home.adapter.FeaturedBookAdapter;

import java.util.List;

public class StudyCardAdapter extends DelegateAdapter<LinkInfo> {
    FeaturedBookAdapter cardDelegate;
    public StudyCardAdapter(List<LinkInfo> itemList, Context context, boolean isLandscape) {
        this.items = itemList;
        this.delegatesManager = new AdapterDelegatesManager<>();
        this.cardDelegate = new FeaturedBookAdapter(context, isLandscape);
        this.delegatesManager.addDelegate(this.cardDelegate);
    }

    /**
     * Forwards the flag to the delegate's setLandscape; nothing here triggers a rebind of existing
     * rows.
     */
    public void setCompact(boolean isLandscape) {
        if (cardDelegate != null) {
            cardDelegate.setLandscape(isLandscape);
        }
    }
}
