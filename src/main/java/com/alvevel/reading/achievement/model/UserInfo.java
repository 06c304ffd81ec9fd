package com.alvevel.reading.achievement.model;

/**
 * The reader's study record as the achievement and reading pages show it: the days studied, the
 * days checked in, and whether today's check-in is done.
 */
public class UserInfo {
    private final int studyDays;
    private final int checkInDays;
    private final boolean checkedIn;

    public UserInfo(int studyDays, int checkInDays, boolean checkedIn) {
        this.studyDays = studyDays;
        this.checkInDays = checkInDays;
        this.checkedIn = checkedIn;
    }

    public int studyDays() {
        return studyDays;
    }

    public int checkInDays() {
        return checkInDays;
    }

    public boolean hasCheckedIn() {
        return checkedIn;
    }
}
