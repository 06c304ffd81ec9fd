package com.alvevel.reading.classroom.model;

import androidx.annotation.Keep;

/**
 * One row of the region picker: a province, city or district with its region code and the
 * letter it is sorted and grouped under.
 */
@Keep
public class SelectSchoolItemInfo {

    private String username;
    private int code;
    private String sortLetters;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
