/*
 * Base for binders that pair a view class and a layout resource with logic that fills a view of
 * that class for a list position. Each instance gets a random UUID string when it is created.
 * isFullSpan returns false unless a subclass overrides it.
 */
package com.alvevel.business.recycler;

import android.view.View;

import java.util.UUID;

public abstract class RecyclerItemBinder<T extends View> {
    protected String uuid = UUID.randomUUID().toString();
    protected Class<T> viewClass;
    protected int layoutRes;
    protected RefreshAdapter holder;

    private RecyclerItemBinder() {
    }

    public Class<T> getViewClass() {
        return viewClass;
    }


    public int getLayoutRes() {
        return layoutRes;
    }

    public RecyclerItemBinder(Class<T> clazz) {
        this();
        this.viewClass = clazz;
    }

    public RecyclerItemBinder(Class<T> clazz, int layoutRes) {
        this();
        this.viewClass = clazz;
        this.layoutRes = layoutRes;
    }

    public abstract void bindView(T t, int position, int mode);

    public boolean isFullSpan() {
        return false;
    }
}
