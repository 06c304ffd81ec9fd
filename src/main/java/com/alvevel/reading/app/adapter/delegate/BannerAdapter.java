/*
 * List adapter with one row kind: a MediaCardAdapter at view type 0 creates and binds every item,
 * and getItems returns the same list reference the adapter displays.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.content.Context;

import app.course.model.BaseModel;
import com.alvevel.reading.app.home.adapter.MediaCardAdapter;

import java.util.List;

public class BannerAdapter extends DelegateAdapter<BaseModel> {
    public BannerAdapter(List<BaseModel> itemList, Context context, boolean isLandscape) {
        this.items = itemList;
        this.delegatesManager = new AdapterDelegatesManager<BaseModel>();
        this.delegatesManager.addDelegate(new MediaCardAdapter(context, isLandscape));
    }

    public List<BaseModel> getItems() {
        return items;
    }
}
