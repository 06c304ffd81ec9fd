/*
 * Describes one stored recording, identified by book, page, product and record ids and pointing to
 * a url, with an int duration and two long fields ct and ut. The getters and setters copy values
 * directly. Until set, numbers read as 0 and url as null.
 */
package com.obvalia.daltenix.china.read.model;

import androidx.annotation.Keep;

@Keep
public class Records {
    private long bookid;
    private long ct;
    private int duration; // 时长
    private long pageid;
    private long productid;
    /**
     * Evaluations declares productid and recordid with the same names and long type.
     */
    private long recordid;
    /**
     * The url is stored as given and is not checked for format or emptiness.
     */
    private String url;
    private long ut;

    public long getBookid() {
        return bookid;
    }

    public long getCt() {
        return ct;
    }

    public int getDuration() {
        return duration;
    }

    public long getPageid() {
        return pageid;
    }

    public long getProductid() {
        return productid;
    }

    public long getRecordid() {
        return recordid;
    }

    public String getUrl() {
        return url;
    }

    public long getUt() {
        return ut;
    }

    public void setBookid(long bookid) {
        this.bookid = bookid;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPageid(long pageid) {
        this.pageid = pageid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public void setRecordid(long recordid) {
        this.recordid = recordid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUt(long ut) {
        this.ut = ut;
    }

}
