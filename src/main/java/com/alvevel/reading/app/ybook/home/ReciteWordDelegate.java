/*
 * Hands each type-11 feed entry, cast to WordBookCard, to a HomeYearReciteWordSignalView, whose
 * bind method fills the whole card.
 */
package com.alvevel.reading.app.ybook.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.feed.WordBookCard;
import com.alvevel.reading.app.ybook.homeview.HomeYearReciteWordSignalView;
import com.alvevel.reading.app.ybook.model.BaseItem;

import java.util.List;

public class ReciteWordDelegate implements AdapterDelegate<BaseItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The view is built in code, and the holder casts itemView back to that class, so the two
        // must stay paired.
        return new ReciteWordHolder(new HomeYearReciteWordSignalView(parent.getContext()));
    }

    @Override
    public boolean isForViewType(List<BaseItem> list, int position) {
        return list.get(position).type == 11;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> list, int position, RecyclerView.ViewHolder holder) {
        ReciteWordHolder reciteWordHolder = (ReciteWordHolder) holder;
        // The cast requires every type-11 entry to be a WordBookCard. Any other class throws
        // ClassCastException.
        reciteWordHolder.bindItem((WordBookCard) list.get(position));
    }

    public class ReciteWordHolder extends RecyclerView.ViewHolder {
        HomeYearReciteWordSignalView reciteWordView;
        public ReciteWordHolder(@NonNull View itemView) {
            super(itemView);
            reciteWordView = (HomeYearReciteWordSignalView) itemView;
        }

        public void bindItem(WordBookCard item) {
            reciteWordView.bind(item);
        }
    }
}
