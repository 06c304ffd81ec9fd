/*
 * Single-method callback whose onError receives a NetworkErrorBean parameter annotated @NotNull.
 */
package app.network;

import org.jetbrains.annotations.NotNull;

public interface ErrorListener {
    void onError(@NotNull NetworkErrorBean errorBean);
}
