/*
 * Holds a user's learning statistics, filled either by Gson through the serialized names or by
 * fillFromJson, and exposes only the day count. The nested provider registers the class with the
 * router under a path, so other modules can look up the model class.
 */
package com.alvevel.reading.profile.achievement;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.annotations.SerializedName;

import app.route.model.RouteModel;
import app.player.model.Playable;

import java.io.Serializable;

import org.json.JSONObject;

public class AchievementStats implements Serializable, Playable {
    @SerializedName("continuoussigncount")
    private long continuousSignCount;
    @SerializedName("daycount")
    private long dayCount;
    @SerializedName("learncount")
    private long learnCount;
    @SerializedName("istodayperusal")
    private boolean todayPerusal;
    @SerializedName("totalsigncount")
    private long totalSignCount;
    @SerializedName("uid")
    private long uid;
    @SerializedName("readcount")
    private long readCount = 0;
    @SerializedName("publishcount")
    private long publishCount = 0;
    @SerializedName("playcount")
    private long playCount = 0;

    public long getDayCount() {
        return this.dayCount;
    }

    /**
     * There is no null check here, unlike AchievementBadge.fillFromJson, so the object must be
     * non-null. Every missing key resets its field to 0 or false, including the fields that have
     * initializers.
     */
    public void fillFromJson(JSONObject jsonObject) {
        this.uid = jsonObject.optLong("uid");
        this.dayCount = jsonObject.optLong("daycount");
        this.readCount = jsonObject.optLong("readcount");
        this.learnCount = jsonObject.optLong("learncount");
        this.publishCount = jsonObject.optLong("publishcount");
        this.playCount = jsonObject.optLong("playcount");
        this.totalSignCount = jsonObject.optLong("totalsigncount");
        this.continuousSignCount = jsonObject.optLong("continuoussigncount");
        this.todayPerusal = jsonObject.optBoolean("istodayperusal");
    }

    @Route(path = "/profile/study_info")
    public static class AchievementRouteProvider implements RouteModel {
        /**
         * There is nothing to set up; the provider only reports the model class.
         */
        @Override
        public void init(Context context) {
        }

        @Override
        public Class getModelClass() {
            return AchievementStats.class;
        }
    }
}
