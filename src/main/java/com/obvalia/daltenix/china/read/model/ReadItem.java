/*
 * Represents one page of a book. It holds the page's book and page ids, its position index, text,
 * a Picture object, a separate picturev2 string, several int status fields and a read flag. Each
 * accessor reads or writes one field directly, without validation. Numbers start at 0, the
 * booleans at false, and text, picture and picturev2 at null.
 */
package com.obvalia.daltenix.china.read.model;

import androidx.annotation.Keep;

@Keep
public class ReadItem {
    private long bookid;
    private long ct;
    private int flag;
    private int index;
    private boolean isstandard;
    private long pageid;
    /**
     * picture and picturev2 are separate fields with no link between them, and setting one leaves
     * the other unchanged.
     */
    private Picture picture;
    private String picturev2;
    private int state;
    private String text;
    private long ut;

    private int topicstate;
    private boolean hasRead; // true:读过，false:没读过

    public long getBookid() {
        return bookid;
    }

    public long getCt() {
        return ct;
    }

    public int getFlag() {
        return flag;
    }

    public int getIndex() {
        return index;
    }

    public long getPageid() {
        return pageid;
    }

    public Picture getPicture() {
        return picture;
    }

    public String getPicturev2() {
        return picturev2;
    }

    public int getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    public int getTopicstate() {
        return topicstate;
    }

    /**
     * Named hasRead() rather than isHasRead() or getHasRead(), so bean-style introspection finds
     * setHasRead without a matching read accessor.
     */
    public boolean hasRead() {
        return hasRead;
    }

    public long getUt() {
        return ut;
    }

    /**
     * The is prefix on the isstandard field gives the doubled name isIsstandard.
     */
    public boolean isIsstandard() {
        return isstandard;
    }

    public void setBookid(long bookid) {
        this.bookid = bookid;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsstandard(boolean isstandard) {
        this.isstandard = isstandard;
    }

    public void setPageid(long pageid) {
        this.pageid = pageid;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setPicturev2(String picturev2) {
        this.picturev2 = picturev2;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTopicstate(int topicstate) {
        this.topicstate = topicstate;
    }

    public void setUt(long ut) {
        this.ut = ut;
    }

}
