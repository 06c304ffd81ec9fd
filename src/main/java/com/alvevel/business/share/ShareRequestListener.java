/*
 * Callback that receives a ClassShareListBean once it is ready; errors come through ErrorListener.
 */
package com.alvevel.business.share;

import org.jetbrains.annotations.NotNull;

import app.network.ErrorListener;

public interface ShareRequestListener extends ErrorListener {
    void onReady(@NotNull ClassShareListBean shareListBean);
}
