/*
 * Creates the loading-more footer row for a MultiTypeAdapter by wrapping a new
 * DaltenixLoadingMoreView in a LoadingMoreViewHolder.
 */
package com.obvalia.daltenix.pad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.view.DaltenixLoadingMoreView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingMoreViewHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

    @Override
    @NotNull
    public BaseViewHolder<?> createViewHolder(@Nullable ViewGroup parent, @Nullable LayoutInflater inflater) {
        // When there is no parent, the view is built with a null context.
        Context context = parent != null?parent.getContext():null;
        return new LoadingMoreViewHolder(new DaltenixLoadingMoreView(context));
    }
}
