/*
 * Records that one user liked one podcast, as an id pair read from a JSON item.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import java.io.Serializable;

import org.json.JSONObject;

public class PodcastLike implements Serializable {

    private long mPodcastId;
    private long mUserId;

    public long getPodcastId() {
        return mPodcastId;
    }

    public long getUserId() {
        return mUserId;
    }

    /**
     * Missing keys read as 0 through optLong, and a null object leaves both ids at 0. Returning
     * this allows new PodcastLike().parse(o).
     */
    public PodcastLike parse(JSONObject object) {
        if (object != null) {
            mPodcastId = object.optLong("lid");
            mUserId = object.optLong("uid");
        }
        return this;
    }
}
