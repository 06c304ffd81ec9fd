package com.alvevel.phonics.base.view;

import org.jetbrains.annotations.Nullable;

public interface TitleProvider {
    /**
     * May return null, so callers must handle a missing title. Named apart from Activity's final
     * getTitle(), which an activity implementing this could not override; pages without a title
     * of their own inherit null.
     */
    @Nullable default String getPageTitle() {
        return null;
    }
}
