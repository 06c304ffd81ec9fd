/*
 * Pages through the classes owned by a given user, returning null instead of an item for VIP
 * groups. moveToFront can bring one loaded class to the front of the list.
 */
package com.alvevel.reading.classroom.model;

import app.net.ApiQuery;

import app.chat.group.GroupInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所负责班级列表
 */
public class OwnedClassList extends ApiQuery<GroupInfo> {
    private final long owner;

    public OwnedClassList(long uid) {
        owner = uid;
    }

    /**
     * Returns 0 both for a class that is already first and for one that is not loaded, so
     * moveToFront treats both cases as nothing to do.
     */
    private int indexOf(long classId) {
        for (int i = 0; i < itemCount(); ++i ) {
            if (itemAt(i).getDialogId() == classId) {
                return i;
            }
        }

        return 0;
    }

    @Override
    protected void fillQueryBody(JSONObject data) throws JSONException {
        super.fillQueryBody(data);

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
        if (groupInfo.isVip()) {
            return null;
        }

        return groupInfo;
    }

    public boolean moveToFront(long classId) {
        final int index = indexOf(classId);
        if (index == 0) {
            return false;
        }

        // Swaps with the first item instead of shifting the list: moving C in [A, B, C, D] gives
        // [C, B, A, D].
        GroupInfo ownClass = mItems.get(index);
        mItems.set(index, mItems.get(0));
        mItems.set(0, ownClass);
        return true;
    }
}
