/*
 * Groups three SelectSchoolItemInfo slots, first, second and third, each set and read on its own;
 * a slot that was never set stays null.
 */
package com.alvevel.reading.classroom.model;

public class SelectSchoolItemInfos {

    /**
     * The setters store the reference they are given without checks, so passing null clears a
     * slot.
     */
    private SelectSchoolItemInfo firstItem;
    private SelectSchoolItemInfo secondItem;
    private SelectSchoolItemInfo thirdItem;

    public SelectSchoolItemInfo getSecondItem() {
        return secondItem;
    }

    public SelectSchoolItemInfo getThirdItem() {
        return thirdItem;
    }

    public SelectSchoolItemInfo getFirstItem() {
        return firstItem;
    }

    public void setSecondItem(SelectSchoolItemInfo secondItem) {
        this.secondItem = secondItem;
    }

    public void setThirdItem(SelectSchoolItemInfo thirdItem) {
        this.thirdItem = thirdItem;
    }

    public void setFirstItem(SelectSchoolItemInfo firstItem) {
        this.firstItem = firstItem;
    }
}
