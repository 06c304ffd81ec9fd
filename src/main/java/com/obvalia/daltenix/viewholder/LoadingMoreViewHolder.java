package com.obvalia.daltenix.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.newpicturebook.model.LoadingMoreModel;
import com.obvalia.daltenix.newpicturebook.view.DaltenixLoadingMoreView;

/**
 * Footer row. The item view itself must be a DaltenixLoadingMoreView, since the constructor
 * casts it.
 */
public class LoadingMoreViewHolder extends BaseViewHolder<LoadingMoreModel> {

    DaltenixLoadingMoreView loadingView;

    public LoadingMoreViewHolder(@NonNull View itemView) {
        super(itemView);
        loadingView = (DaltenixLoadingMoreView) itemView;
    }

    @Override
    public void bindData(LoadingMoreModel object) {
        // Each bind hides the error view, so a reused footer starts out without it.
        loadingView.hideErrorView();
    }
}
