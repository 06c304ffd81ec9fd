/*
 * Card contract: a thumbnail URL and a title, each of which may be null.
 */
package app.card;

import org.jetbrains.annotations.Nullable;

public interface CardItem {
    @Nullable String getThumbUrl();

    @Nullable String getTitle();
}
