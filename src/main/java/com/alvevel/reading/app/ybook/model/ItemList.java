/*
 * Append-only DataSource over an ArrayList. itemAt returns null rather than throwing outside 0 to
 * itemCount()-1; for example, with 3 items, both -1 and 3 give null.
 */
package com.alvevel.reading.app.ybook.model;

import java.util.ArrayList;

import app.feature.query.DataSource;

public class ItemList<T> extends DataSource<T> {
    private ArrayList<T> items = new ArrayList<>();

    public void add(T item) {
        items.add(item);
    }

    @Override
    public T itemAt(int index) {
        if (index < 0 || index >= itemCount()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int itemCount() {
        return items.size();
    }
}
