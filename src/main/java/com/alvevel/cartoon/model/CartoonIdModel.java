/*
 * Holds a long id and reports it as its Taggable tag, which is 0 until setId is called.
 */
package com.alvevel.cartoon.model;

import ad.exposure.Taggable;

public final class CartoonIdModel extends Taggable {
    private long id;

    public final void setId(long id) {
        this.id = id;
    }

    public final long getId() {
        return this.id;
    }

    @Override
    public long getTag() {
        return this.id;
    }
}
