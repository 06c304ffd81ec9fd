/*
 * Sums up one homework item from JSON as business id, status and creation time, and orders items
 * so that active ones come first, newest first among them.
 */
package com.alvevel.reading.classroom.model.homework;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class HomeworkItemInfo implements Comparable<HomeworkItemInfo> {

    private long bussId;
    private long createTime;
    private int status;


    /**
     * Items with status 1 sort ahead of all others. Two active items compare by createTime in
     * descending order, so ct 200 comes before ct 100. Two inactive items compare equal, so a
     * stable sort keeps their order.
     */
    @Override
    public int compareTo(@NonNull HomeworkItemInfo o) {
        if (o.isActive() && isActive()) {
            if (o.getCreateTime() == getCreateTime()) {
                return 0;
            }
            return getCreateTime() > o.getCreateTime() ? -1 : 1;
        } else if (o.isActive() && !isActive()) {
            return 1;
        } else if (!o.isActive() && isActive()) {
            return -1;
        } else {
            return 0;
        }
    }

    public long getBussId() {
        return bussId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isActive() {
        return status == 1;
    }

    public boolean isEnded() {
        return status == 2;
    }

    /**
     * Returns this so calls can be chained, or null for a null object with the fields untouched;
     * isActive and isEnded read status 1 and 2 from here.
     */
    public HomeworkItemInfo fillFromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        bussId = jsonObject.optLong("bussid");
        status = jsonObject.optInt("status");
        createTime = jsonObject.optLong("ct");
        return this;
    }


    public void bindHomeworkInfo(HomeworkInfo homework) {

    }

}
