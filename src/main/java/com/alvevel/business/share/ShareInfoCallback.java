/*
 * Receives share info as a non-null JSONObject, with errors through ErrorListener.
 */
package com.alvevel.business.share;

import app.network.ErrorListener;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface ShareInfoCallback extends ErrorListener {
    void onGetInfo(@NotNull JSONObject json);
}
