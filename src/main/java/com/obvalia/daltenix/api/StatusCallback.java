/*
 * Receives a status code with a non-null message, and separately a success flag when finished.
 */
package com.obvalia.daltenix.api;

import org.jetbrains.annotations.NotNull;

public interface StatusCallback {
    void onResult(int status, @NotNull String msg);
    void onFinished(boolean success);
}
