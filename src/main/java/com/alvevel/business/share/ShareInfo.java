package com.alvevel.business.share;

import org.json.JSONObject;

/**
 * The share info a screen receives from ShareViewModel (ClassShareInfo).
 */
public interface ShareInfo {

    /**
     * The info object of a successful request; null when the request failed.
     */
    JSONObject getInfoObject();
}
