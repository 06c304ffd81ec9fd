/*
 * Serializable record of one like, holding the liked podcast's id and the liking user's id read
 * from a JSON item.
 */
package cn.obvalia.talk.ui.moments.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PodcastLike implements Serializable {

    private long mPodcastId;
    private long mUserId;

    /**
     * A null object leaves both ids at 0, and missing keys read as 0 through optLong. The method
     * returns this so it can be chained after construction.
     */
    public PodcastLike parse(JSONObject jsonObject) {
        if (null != jsonObject) {
            mPodcastId = jsonObject.optLong("lid");
            mUserId = jsonObject.optLong("uid");
        }

        return this;
    }

    public long getPodcastId() {
        return mPodcastId;
    }

    public long getUserId() {
        return mUserId;
    }
}
