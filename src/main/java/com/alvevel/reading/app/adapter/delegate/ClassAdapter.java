/*
 * Adapter for ProductInfo2 items with one ThemeCardAdapter delegate at view type 0, kept in a
 * field so its flag can be changed later.
 */
package com.alvevel.reading.app.adapter.delegate;

import android.content.Context;

import app.course.model.ProductInfo2;
import com.alvevel.reading.app.home.adapter.ThemeCardAdapter;

import java.util.List;

public class ClassAdapter extends DelegateAdapter<ProductInfo2> {
    ThemeCardAdapter classDelegate;
    public ClassAdapter(List<ProductInfo2> itemList, Context context, boolean isLandscape) {
        this.items = itemList;
        this.delegatesManager = new AdapterDelegatesManager<>();
        this.classDelegate = new ThemeCardAdapter(context, isLandscape);
        this.delegatesManager.addDelegate(this.classDelegate);
    }

    /**
     * Forwards the flag to the delegate's setLandscape; nothing here triggers a rebind of existing
     * rows.
     */
    public void setSelected(boolean isSelected) {
        if (classDelegate != null) {
            classDelegate.setLandscape(isSelected);
        }
    }
}
