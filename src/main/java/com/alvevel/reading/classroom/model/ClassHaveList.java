/*
 * Pages through the classes the logged-in user belongs to and marks each parsed group as a member.
 * Alongside the items, parseExtension collects side data from each response: the newest homework
 * and homework statuses keyed by business id, a per-class publish JSON map, and award and
 * publish-school texts. parseItem reads that publish map to build ClassHomeworkInfo entries keyed
 * by dialog id. hasMore turns false once a VIP group is seen and stays false until the next
 * refresh.
 */
package com.alvevel.reading.classroom.model;

import android.util.LongSparseArray;

import app.core.AppGlobals;

import app.chat.group.GroupInfo;

import com.alvevel.reading.classroom.model.homework.ClassHomeworkInfo;
import com.alvevel.reading.classroom.model.homework.HomeworkInfo;
import com.alvevel.reading.classroom.model.homework.HomeworkItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiQuery;

/**
 * 我加入的班级列表
 */
public class ClassHaveList extends ApiQuery<GroupInfo> {
    /**
     * Homework statuses keyed by business id; each one is linked to the newest homework with the
     * same id when there is one.
     */
    private final LongSparseArray<HomeworkItemInfo> statuses = new LongSparseArray<>();
    private final LongSparseArray<HomeworkInfo> newestHomeworks = new LongSparseArray<>();
    private final LongSparseArray<ClassHomeworkInfo> homeworkInfos = new LongSparseArray<>();
    private String awardText;
    /**
     * Per-class publish data keyed by the dialog id as a string; it starts empty and is replaced
     * on every extension parse, so it is never null.
     */
    private JSONObject publishClassInfo = new JSONObject();

    /**
     * Cleared when a VIP group is parsed, and set again by refresh.
     */
    private boolean hasMore = true;

    private boolean publishSchoolEnabled;
    private String publishSchoolIcon;
    private String publishSchoolText;

    @Override
    protected void fillQueryBody(JSONObject data) throws JSONException {
        super.fillQueryBody(data);
        // The owner is the current login uid, read each time a request body is built.
        data.putOpt("owner", AppGlobals.getLoginManager().getUid());
    }

    public String getAwardText() {
        return awardText;
    }

    public HomeworkItemInfo getStatus(long key) {
        return statuses.get(key);
    }

    public LongSparseArray<ClassHomeworkInfo> getHomeworkInfos() {
        return homeworkInfos;
    }

    public String getPublishSchoolIcon() {
        return publishSchoolIcon;
    }

    public String getPublishSchoolText() {
        return publishSchoolText;
    }

    public boolean isPublishSchoolEnabled() {
        return publishSchoolEnabled;
    }

    public boolean hasMore() {
        return hasMore;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/class/have/list";
    }

    @Override
    protected GroupInfo parseItem(JSONObject itemJson) {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.parseFromJson(itemJson);
        groupInfo.setIsMember(true);

        // Only classes found in the publish map stored last get a ClassHomeworkInfo; a repeated
        // dialog id overwrites the earlier entry.
        JSONObject publishClassJson = this.publishClassInfo.optJSONObject(String.valueOf(groupInfo.getDialogId()));
        if (null != publishClassJson) {
            ClassHomeworkInfo classHomeworkInfo = new ClassHomeworkInfo();
            classHomeworkInfo.fillFromJson(publishClassJson);

            homeworkInfos.put(groupInfo.getDialogId(), classHomeworkInfo);
        }

        if (groupInfo.isVip()) {
            hasMore = false;
        }

        return groupInfo;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);
        JSONArray homeworks = ext.optJSONArray("newesthomeworkinfos");
        // The null check sits in the loop condition, so a missing array skips the loop.
        for (int i = 0; null != homeworks && i < homeworks.length(); ++i) {
            JSONObject homeworkJson = homeworks.optJSONObject(i);
            HomeworkInfo homeworkInfo = new HomeworkInfo();
            homeworkInfo.fillFromJson(homeworkJson);
            newestHomeworks.put(homeworkInfo.getBussId(), homeworkInfo);
        }

        // The newest homeworks are parsed first so that each status below can find its homework by
        // the same business id.
        JSONArray statuses = ext.optJSONArray("homeworkstatuses");
        if (null != statuses && statuses.length() > 0) {
            final int count = statuses.length();
            for (int i = 0; i < count; ++ i) {
                JSONObject statusJson = statuses.optJSONObject(i);
                if (null != statusJson) {
                    HomeworkItemInfo itemInfo = new HomeworkItemInfo();
                    itemInfo.fillFromJson(statusJson);
                    this.statuses.put(itemInfo.getBussId(), itemInfo);

                    HomeworkInfo homeworkInfo = this.newestHomeworks.get(itemInfo.getBussId());
                    if (null != homeworkInfo) {
                        itemInfo.bindHomeworkInfo(homeworkInfo);
                    }
                }
            }
        }

        this.publishClassInfo = ext.optJSONObject("publishclassinfo");
        // Falling back to an empty object keeps the lookup in parseItem from running on null.
        if (null == this.publishClassInfo) {
            this.publishClassInfo = new JSONObject();
        }

        awardText = ext.optString("awardtext");
        publishSchoolEnabled = ext.optBoolean("publishschoolenable", false);
        publishSchoolIcon = ext.optString("puclishschoolicon");
        publishSchoolText = ext.optString("puclishschooltext");
    }

    @Override
    public void refresh() {
        super.refresh();
        hasMore = true;
    }
}
