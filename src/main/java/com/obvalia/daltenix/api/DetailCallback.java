/*
 * Receives a detail load's outcome: a non-null detail bean, or a status code and a non-null
 * message.
 */
package com.obvalia.daltenix.api;

import com.obvalia.daltenix.china.detail.beans.ChineseBookDetailNetBean;

import org.jetbrains.annotations.NotNull;

public interface DetailCallback {
    void onDetailLoaded(@NotNull ChineseBookDetailNetBean bean);
    void onError(int status, @NotNull String msg);
}
