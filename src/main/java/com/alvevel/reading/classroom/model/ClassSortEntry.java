/*
 * Orders classes in a list: private groups first, then class groups, then all others. Within a
 * tier, entries are ordered by homework status and then by latest activity through
 * ClassActivityOrder.
 */
package com.alvevel.reading.classroom.model;

import androidx.annotation.NonNull;

import app.chat.group.GroupInfo;

import com.alvevel.reading.classroom.model.homework.HomeworkItemInfo;

public class ClassSortEntry implements Comparable<ClassSortEntry> {
    private HomeworkItemInfo status;
    private GroupInfo item;
    private ClassActivityOrder sortKey;

    @Override
    public int compareTo(@NonNull ClassSortEntry o) {
        if (o == this) {
            return 0;
        }

        // These four checks set the tier: private groups before class groups, and class groups
        // before the rest. Example: when this is private and the other is a class group, the first
        // check returns -1.
        if (this.item.isPrivateGroup() && !o.item.isPrivateGroup()) {
            return -1;
        }

        if (o.item.isClassGroup() && !this.item.isClassGroup()) {
            return 1;
        }

        if (o.item.isPrivateGroup() && !this.item.isPrivateGroup()) {
            return 1;
        }

        if (this.item.isClassGroup() && !o.item.isClassGroup()) {
            return -1;
        }

        // sortKey must be set on both entries before sorting. A class without a homework status
        // sorts as one whose homework is not active.
        HomeworkItemInfo other = o.getStatus();
        // When both statuses are present, the status order decides; otherwise an active status
        // sorts ahead, e.g. this active and the other null gives Boolean.compare(false, true) =
        // -1.
        int result = null != status && null != other ? status.compareTo(other)
                : Boolean.compare(null != other && other.isActive(), null != status && status.isActive());
        if (0 != result) {
            return result;
        }

        return sortKey.compareTo(o.sortKey);
    }

    public HomeworkItemInfo getStatus() {
        return status;
    }

    public GroupInfo getItem() {
        return item;
    }

    public ClassActivityOrder getSortKey() {
        return sortKey;
    }

    public void setStatus(HomeworkItemInfo status) {
        this.status = status;
    }

    public void setItem(GroupInfo item) {
        this.item = item;
    }

    public void setSortKey(ClassActivityOrder sortKey) {
        this.sortKey = sortKey;
    }
}
