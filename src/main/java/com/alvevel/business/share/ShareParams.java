/*
 * Gson model of share parameters under the keys dest, stype, scene and content, where content is a
 * nested ShareData. There are getters for content, scene and stype.
 */
package com.alvevel.business.share;

import com.google.gson.annotations.SerializedName;

public class ShareParams {
    @SerializedName("dest")
    private int dest;

    @SerializedName("stype")
    private int stype;

    @SerializedName("scene")
    private int scene;

    @SerializedName("content")
    private ShareData content;

    public ShareData getContent() {
        return content;
    }

    public int getScene() {
        return scene;
    }

    public int getStype() {
        return stype;
    }
}
