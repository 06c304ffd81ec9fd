/*
 * Holds the uri and md5 returned by an upload call.
 */
package com.obvalia.network.upload;

import org.json.JSONObject;

public class UploadResult {

    private String uri;
    private String md5;

    public UploadResult(String uri, String md5) {
        this.uri = uri;
        this.md5 = md5;
    }

    public static UploadResult fromJson(JSONObject jsonObject) {
        // Missing fields become empty strings, so hasUri is false when the response carries no
        // uri.
        String uri = jsonObject.optString("uri", "");
        String md5 = jsonObject.optString("md5", "");

        return new UploadResult(uri, md5);
    }

    /**
     * A null uri, possible only through the constructor, also counts as absent.
     */
    public boolean hasUri() {
        return uri != null && uri.length() > 0;
    }

    public String getMd5() {
        return md5;
    }

    public String getUri() {
        return uri;
    }
}
