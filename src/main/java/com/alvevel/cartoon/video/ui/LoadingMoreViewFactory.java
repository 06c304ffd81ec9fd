/*
 * Builds the row holder for loading more items. It creates a CartoonLoadingMoreView in code from
 * the parent's context and wraps it in a LoadingMoreViewHolder, without using the inflater.
 */
package com.alvevel.cartoon.video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 加载更多-构造器
 */
public final class LoadingMoreViewFactory implements MultiTypeAdapter.ViewHolderCreator {
    @Override
    @NotNull
    public CartoonViewHolder<?> createViewHolder(@Nullable ViewGroup parent, @Nullable LayoutInflater inflater) {
        Context context;
        // A null parent leaves the context null, and that null is passed straight to the view's
        // constructor.
        if (parent != null) {
            context = parent.getContext();
        } else {
            context = null;
        }

        CartoonLoadingMoreView loadingMoreView = new CartoonLoadingMoreView(context);
        return (new LoadingMoreViewHolder(loadingMoreView));
    }
}
