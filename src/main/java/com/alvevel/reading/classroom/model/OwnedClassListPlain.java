/*
 * Pages through the classes owned by a given user from the same endpoint as OwnedClassList, but
 * keeps every parsed group, VIP ones included, and offers no reordering.
 */
package com.alvevel.reading.classroom.model;

import app.net.ApiQuery;

import app.chat.group.GroupInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所负责班级列表
 */
public class OwnedClassListPlain extends ApiQuery<GroupInfo> {
    private final long owner;

    public OwnedClassListPlain(long uid) {
        owner = uid;
    }

    @Override
    protected void fillQueryBody(JSONObject data) throws JSONException {
        super.fillQueryBody(data);

        // The owner id is fixed at construction and is always sent.
        data.put("owner", owner);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/im/class/create/list";
    }

    @Override
    protected GroupInfo parseItem(JSONObject itemJson) {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.parseFromJson(itemJson);
        return groupInfo;
    }
}
