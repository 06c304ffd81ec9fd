/*
 * Supplies the loading-more footer holder to a multi-type adapter by wrapping a newly created
 * DaltenixLoadingMoreView.
 */
package com.obvalia.daltenix.booklist.ui.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvalia.daltenix.newpicturebook.view.DaltenixLoadingMoreView;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingMoreViewFactory implements MultiTypeAdapter.ViewHolderFactory {

    @Override
    @NotNull
    public BaseViewHolder<?> createViewHolder(@Nullable ViewGroup parent, @Nullable LayoutInflater inflater) {
        // A null parent gives the view a null context; the inflater is not used.
        DaltenixLoadingMoreView loadingMoreView = new DaltenixLoadingMoreView(parent != null ? parent.getContext() : null);
        return new LoadingMoreViewHolder(loadingMoreView);
    }
}
