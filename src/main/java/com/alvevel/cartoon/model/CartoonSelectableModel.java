/*
 * Holds a long id and a selected flag, which default to 0 and false. getTag returns only the id,
 * so changing the selection never changes the tag.
 */
package com.alvevel.cartoon.model;

import ad.exposure.Taggable;

public final class CartoonSelectableModel extends Taggable {
    private long id;
    private boolean selected;

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final long getId() {
        return this.id;
    }

    @Override
    public long getTag() {
        return this.id;
    }
}
