/*
 * Pairs a group with its business score for one row of the class list; either may be null until
 * set.
 */
package com.alvevel.reading.classroom.model;

import app.chat.group.BusinessScore;
import app.chat.group.GroupInfo;

public class ClassListItem {
    private GroupInfo group;
    private BusinessScore info;

    public BusinessScore getInfo() {
        return info;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public void setInfo(BusinessScore info) {
        this.info = info;
    }

    public void setGroup(GroupInfo group) {
        this.group = group;
    }
}
