/*
 * Holds one homework assignment as read from JSON, with owner uid, business id, work id, creation
 * time, deadline, description and its HomeworkTopic list. fillFromJson sets the scalar fields from
 * their keys. It rebuilds the topic list only when the JSON carries a non-empty topicinfos array.
 */
package com.alvevel.reading.classroom.model.homework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeworkInfo {

    private long uid;
    private long bussId;
    private long workId;
    private long createTime;
    private long deadline;
    private String desc;
    /**
     * Starts empty and is reused, because fillFromJson clears and refills it in place; a list
     * taken from getTopicInfos therefore shows later fills.
     */
    private List<HomeworkTopic> topicInfos = new ArrayList<>();

    public long getBussId() {
        return bussId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getDesc() {
        return desc;
    }

    public List<HomeworkTopic> getTopicInfos() {
        return topicInfos;
    }

    /**
     * Treats a null list as 0 topics.
     */
    public int getTopicCount() {
        if (topicInfos == null) {
            return 0;
        }

        return topicInfos.size();
    }

    public long getUid() {
        return uid;
    }

    public long getWorkId() {
        return workId;
    }

    /**
     * jWork must not be null. Missing numeric keys become 0, and a missing desc becomes an empty
     * string through optString.
     */
    public void fillFromJson(JSONObject jWork) {
        uid = jWork.optLong("uid");
        bussId = jWork.optLong("bussid");
        workId = jWork.optLong("workid");

        createTime = jWork.optLong("ct");
        deadline = jWork.optLong("deadline");

        desc = jWork.optString("desc");
        int workType = jWork.optInt("worktype");
        int finishCount = jWork.optInt("finishcount");

        JSONArray topicInfos = jWork.optJSONArray("topicinfos");
        // An absent or empty topicinfos keeps the previous topics, and non-object entries are
        // skipped.
        if (null != topicInfos && topicInfos.length() > 0) {
            this.topicInfos.clear();
            int count = topicInfos.length();
            JSONObject jTopic;
            HomeworkTopic ht;
            for (int i = 0; i < count; i++) {
                jTopic = topicInfos.optJSONObject(i);
                if (null != jTopic) {
                    ht = new HomeworkTopic();
                    ht.parse(jTopic);
                    this.topicInfos.add(ht);
                }
            }
        }
    }
}
