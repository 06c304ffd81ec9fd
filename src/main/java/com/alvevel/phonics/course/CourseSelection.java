/*
 * Mutable holder that pairs a title with an advert list request as its entry. Both start null and
 * both setters accept null, so readers must check each one.
 */
package com.alvevel.phonics.course;

import app.adverts.AdvertListRequest;

import org.jetbrains.annotations.Nullable;

public final class CourseSelection {
    @Nullable
    private String title;

    @Nullable
    private AdvertListRequest entry;


    @Nullable
    public final String getTitle() {
        return title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final AdvertListRequest getEntry() {
        return entry;
    }

    public final void setEntry(@Nullable AdvertListRequest entry) {
        this.entry = entry;
    }
}
