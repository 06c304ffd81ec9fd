/*
 * Handles type-7 sections by inflating a placeholder layout; binding does nothing, so the row
 * shows only what the layout itself contains.
 */
package com.alvevel.reading.app.home.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;

import app.daltenix.section.Section;

import java.util.List;

public class PlaceholderAdapter implements AdapterDelegate<Section> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PlaceholderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_placeholder, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Matches on type code 7; the element at position must be non-null.
        return items.get(position).type == 7;
    }

    /**
     * No data is bound, so a recycled placeholder view needs no reset.
     */
    @Override
    public void onBindViewHolder(List<Section> items, int position, RecyclerView.ViewHolder holder) {

    }

    private class PlaceholderHolder extends RecyclerView.ViewHolder {
        PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }
}
