/*
 * A plain mutable holder for an integer count and five ordered string slots. Each slot has only a
 * getter and a setter, with no validation or parsing.
 */
package com.dralatro.personalsettingauth.model;

public class StatusInfo {

    /**
     * count is 0 and the strings are null until their setters run, and nothing links count to how
     * many slots are filled.
     */
    private int count;
    private String quaternary;
    private String tertiary;
    private String quinary;
    private String secondary;
    private String primary;

    public int getCount() {
        return count;
    }

    public String getQuaternary() {
        return quaternary;
    }

    public String getTertiary() {
        return tertiary;
    }

    public String getQuinary() {
        return quinary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setQuaternary(String quaternary) {
        this.quaternary = quaternary;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    public void setQuinary(String quinary) {
        this.quinary = quinary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

}
