/*
 * Base RecyclerView adapter for lists that roll without end: with two or more items it reports
 * Integer.MAX_VALUE rows and maps each row back onto its stored items by remainder, so subclasses
 * bind views through getItem instead of indexing the list directly.
 */
package com.alvevel.reading.util.common.message.autoroll;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class AutoRollAdapter<T> extends RecyclerView.Adapter {
    private ArrayList<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        // With zero or one item the true count is reported, so a single entry is shown once rather
        // than repeated down the list.
        if (items.size() == 0 || items.size() == 1) {
            return items.size();
        }
        // More than one item: report a huge count so the list can roll endlessly
        return Integer.MAX_VALUE;
    }

    public T getItem(int position) {
        if (items.size() == 0) {
            return null;
        }
        // Row 7 of a three-item list gives 7 % 3 = 1, the second item, so every row index, however
        // large, lands on a stored item.
        return items.get(position % items.size());
    }

    /**
     * Returns the live backing list; edits made through it skip notifyDataSetChanged, so callers
     * that change it must notify the adapter themselves.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Items are copied into the adapter's own list; null data just empties it, and the adapter is
     * notified in both cases.
     */
    public void setItems(ArrayList<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }
}
