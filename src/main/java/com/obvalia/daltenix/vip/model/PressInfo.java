/*
 * Holds one press's fields, filled by JsonUtil in PressBookListModel from the pressinfo JSON by
 * field name. @Keep keeps the type from being removed or renamed by code shrinking. It implements
 * Serializable for Java serialization. Each of the twelve fields has a plain getter and setter,
 * with no checks or defaults.
 */
package com.obvalia.daltenix.vip.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PressInfo implements Serializable  {
    /**
     * Field names are spelled exactly as the lowercase JSON keys, since deserialization matches
     * fields by name.
     */
    private int bookcn;
    private String comment;
    private String cover;
    private int coverh;
    private int coverw;
    private long ct;
    /**
     * This is what PressBookListModel.getPressIntroducePic returns.
     */
    private String introducepic;
    /**
     * This is what PressBookListModel.getPressName returns.
     */
    private String name;
    private long pressid;
    private long sortedvalue;
    private int state;
    private long ut;

    public int getBookcn() {
        return bookcn;
    }

    public String getComment() {
        return comment;
    }

    public String getCover() {
        return cover;
    }

    public int getCoverh() {
        return coverh;
    }

    public int getCoverw() {
        return coverw;
    }

    public long getCt() {
        return ct;
    }

    public String getIntroducepic() {
        return introducepic;
    }

    public String getName() {
        return name;
    }

    public long getPressid() {
        return pressid;
    }

    public long getSortedvalue() {
        return sortedvalue;
    }

    public int getState() {
        return state;
    }

    public long getUt() {
        return ut;
    }

    public void setBookcn(int bookcn) {
        this.bookcn = bookcn;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverh(int coverh) {
        this.coverh = coverh;
    }

    public void setCoverw(int coverw) {
        this.coverw = coverw;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setIntroducepic(String introducepic) {
        this.introducepic = introducepic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPressid(long pressid) {
        this.pressid = pressid;
    }

    public void setSortedvalue(long sortedvalue) {
        this.sortedvalue = sortedvalue;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUt(long ut) {
        this.ut = ut;
    }
}
