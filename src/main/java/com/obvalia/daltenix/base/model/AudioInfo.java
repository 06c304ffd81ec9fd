/*
 * Holds one audio record read from a JSON object by parse, and the getters return whatever the
 * last parse set.
 */
package com.obvalia.daltenix.base.model;

import java.io.Serializable;

import org.json.JSONObject;

public class AudioInfo implements Serializable {
    public long getAudioId() {
        return audioId;
    }

    public long getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getUrl() {
        return url;
    }

    private long audioId;
    private long productId;
    private int productType;
    private String url;

    /**
     * Every key is read with an opt method, so a missing key leaves 0 for the numbers and an empty
     * string for the url instead of throwing.
     */
    public void parse(JSONObject obj) {
        audioId = obj.optLong("audioid");
        productId = obj.optLong("productid");
        productType = obj.optInt("producttype");
        url = obj.optString("url");
    }
}
