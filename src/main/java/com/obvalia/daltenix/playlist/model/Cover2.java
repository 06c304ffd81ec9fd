/*
 * Holds the tiny and origin cover urls read from a JSON object; a null object leaves both null,
 * and missing keys give empty strings.
 */
package com.obvalia.daltenix.playlist.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 封面
 *
 */
public class Cover2 implements Serializable {

    private String tinyUrl;
    private String originUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }

        tinyUrl = json.optString("tiny");
        originUrl = json.optString("origin");
    }
}
