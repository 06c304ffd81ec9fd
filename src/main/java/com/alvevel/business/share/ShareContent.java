/*
 * Holds a share's title, link and cover image, which Gson fills from the JSON keys title, url and
 * cover.
 */
package com.alvevel.business.share;

import com.google.gson.annotations.SerializedName;

public class ShareContent {
    @SerializedName("title")
    String title;

    @SerializedName("url")
    String url;

    @SerializedName("cover")
    String cover;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
