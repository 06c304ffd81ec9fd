/*
 * Holds a topic header parsed from JSON; only the big name and series are read back, which
 * TopicBookListModel joins into a title. parse overwrites each field from its key, and a null
 * object leaves all fields as they were.
 */
package com.obvalia.daltenix.vip.model;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicInfo2 implements Serializable {
    private String serie;
    private String picV2;
    private String bigName;
    private String desc;
    private String officialPicV2;
    private String officialRoute;

    public String getBigName() {
        return bigName;
    }

    public String getSerie() {
        return serie;
    }

    public void parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        // optString turns a missing key into "", so fields are non-null after any non-null parse.
        picV2 = jsonObject.optString("picv2");
        serie = jsonObject.optString("serie");
        int bookCount = jsonObject.optInt("bookcn");
        long topicId = jsonObject.optLong("topicid");
        bigName = jsonObject.optString("bigname");
        desc = jsonObject.optString("desc");
        officialPicV2 = jsonObject.optString("officialpicv2");
        officialRoute = jsonObject.optString("officialroute");
    }

}
