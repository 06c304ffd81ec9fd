package com.alvevel.phonics.base.view;

import org.jetbrains.annotations.Nullable;

public interface TitleProvider {
    /**
     * May return null, so callers must handle a missing title.
     */
    @Nullable String getTitle();
}
