/*
 * Callback that receives a loaded EntityMsg; errors come through the inherited ErrorListener.
 */
package com.alvevel.business.share;

import org.jetbrains.annotations.NotNull;

import app.msg.old2new.EntityMsg;
import app.network.ErrorListener;

public interface ShareDataListener extends ErrorListener {
    void onDataLoaded(@NotNull EntityMsg msg);
}
