/*
 * Receives homepage JSON responses tagged with their request type; error reporting comes from the
 * inherited ErrorListener.
 */
package com.alvevel.reading.app.homepage;

import app.network.ErrorListener;

import com.alvevel.reading.app.homepage.data.HomePageRequestType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface HomepageDataListener extends ErrorListener {
    void onHomepageData(
            @NotNull HomePageRequestType type,
            @NotNull JSONObject response
    );
}
