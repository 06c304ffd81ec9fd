/*
 * Keeps one EngBookName placeholder for a loading-more row, created once in the static
 * initializer, and getLoadingItem returns that same instance on every call.
 */
package com.obvalia.daltenix.listquery;

import com.obvalia.daltenix.booklist.beans.EngBookName;

import org.jetbrains.annotations.NotNull;

public final class LoadingMoreFooter {

    @NotNull
    private static final EngBookName loadingItem;

    static {
        loadingItem = new EngBookName("eng_loading_more.item");
        new EngBookName("eng_loading_more.error");
    }

    @NotNull
    public static final EngBookName getLoadingItem() {
        return loadingItem;
    }
}
