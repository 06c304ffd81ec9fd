/*
 * Gson model for share content: the picture part read from the "picinfo" key and the link part
 * from "urlinfo".
 */
package com.alvevel.business.share;

import com.google.gson.annotations.SerializedName;

public class ShareData {

    @SerializedName("picinfo")
    private ShareImage picInfo;

    @SerializedName("urlinfo")
    private ShareContent urlInfo;

    public ShareImage getPicInfo() {
        return picInfo;
    }

    public ShareContent getUrlInfo() {
        return urlInfo;
    }
}
