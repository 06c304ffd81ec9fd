/*
 * Contract for loading data of type T into a given non-null request.
 */
package app.callbacks;

import org.jetbrains.annotations.NotNull;

public interface DataLoader<T> {
    void load(@NotNull Request2<T> request);
}
