/*
 * Shows the HistoryHeadData banner row in a MultiTypeAdapter list. The factory builds a
 * HistoryHeadView in code instead of inflating a layout, and the holder casts its itemView back to
 * that type so bindData can pass on the day count.
 */
package com.obvalia.daltenix.newpicturebook.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;

/**
 * 阅读记录banner
 */
public class HistoryHeadViewHolder extends BaseViewHolder<HistoryHeadData> {

    private HistoryHeadView headView;

    public HistoryHeadViewHolder(@NonNull View itemView) {
        super(itemView);
        // The cast holds only because the factory below always supplies a HistoryHeadView.
        headView = (HistoryHeadView) itemView;
    }

    @Override
    public void bindData(HistoryHeadData item) {
        headView.setDays(item.days);
    }

    /**
     * Factory类，负责生产ViewHolder。
     */
    public static class HistoryHeadViewHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {

            // Built from the parent's context; the inflater argument is not used.
            HistoryHeadView view = new HistoryHeadView(parent.getContext());
            return new HistoryHeadViewHolder(view);
        }
    }
}
