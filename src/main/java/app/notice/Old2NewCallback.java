/*
 * Shared error callback that every listener in this package extends.
 */
package app.notice;

import org.jetbrains.annotations.Nullable;

public interface Old2NewCallback {
    void onError(int errId, @Nullable String what);
}
