/*
 * Holds a podcast id, a user id and an experience amount read from one JSON item. Only the
 * experience can be changed afterwards.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import java.io.Serializable;

import org.json.JSONObject;

public class PodcastSend implements Serializable {

    private long mPodcastId;
    private long mUserId;
    private long mExperience;

    public long getExperience() {
        return mExperience;
    }

    public long getPodcastId() {
        return mPodcastId;
    }

    public long getUserId() {
        return mUserId;
    }

    /**
     * Keys absent from o read as 0 through optLong, and a null o leaves every field at 0. The
     * method returns this so it can chain onto the constructor.
     */
    public PodcastSend parse(JSONObject o) {
        if (o != null) {
            mPodcastId = o.optLong("lid");
            mUserId = o.optLong("uid");
            mExperience = o.optLong("experience");
        }
        return this;
    }

    public void setExperience(long experience) {
        this.mExperience = experience;
    }
}
