/*
 * Mutable data holder for one product's state, with a plain getter and setter per field and no
 * checks or derived values. Fields start at 0, false or null until set. Counts, flags and
 * timestamps are stored independently, so setting one never updates another.
 */
package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

/**
 * 阅读状态数据
 */
@Keep
public class ProductInfo {

    //图书id
    private long bookid;
    //创建时间
    private long ct;
    //删除时间
    private int dt;
    //是否收藏
    private boolean iscollect;
    //是否点赞
    private boolean islike;
    //点赞数
    private int likecount;
    //播放次数
    private long playcount;
    //私有产品id
    private long productid;
    //产品类型
    private int producttype;
    //发布时间
    private long publishtime;
    /**
     * Plain int with no link to score or likecount; setRank stores whatever it is given.
     */
    private int rank;
    //产品场景
    private int scene;
    //分数
    private int score;
    //状态
    private int state;
    //用户id
    private long uid;
    //更新时间
    private long ut;

    public long getBookid() {
        return bookid;
    }

    public long getCt() {
        return ct;
    }

    /**
     * dt is an int, while ct, ut and publishtime are long, so it cannot hold values above
     * Integer.MAX_VALUE.
     */
    public int getDt() {
        return dt;
    }

    /**
     * Boolean getters here use the get prefix, not is as in DalteNixNew, so accessor names
     * differ between the two classes.
     */
    public boolean getIscollect() {
        return iscollect;
    }

    /**
     * Returns the flag alone; likecount is not adjusted to match it.
     */
    public boolean getIslike() {
        return islike;
    }

    public int getLikecount() {
        return likecount;
    }

    /**
     * playcount is a long here, while DalteNixNew stores its playcount as an int.
     */
    public long getPlaycount() {
        return playcount;
    }

    public long getProductid() {
        return productid;
    }

    public int getProducttype() {
        return producttype;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public int getRank() {
        return rank;
    }

    public int getScene() {
        return scene;
    }

    public int getScore() {
        return score;
    }

    public int getState() {
        return state;
    }

    public long getUid() {
        return uid;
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

    public void setDt(int dt) {
        this.dt = dt;
    }

    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    /**
     * Stores the count as given, and calling setIslike does not change it.
     */
    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public void setPlaycount(long playcount) {
        this.playcount = playcount;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public void setProducttype(int producttype) {
        this.producttype = producttype;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * No other setter touches ut, so callers must set it themselves whenever they change other
     * fields.
     */
    public void setUt(long ut) {
        this.ut = ut;
    }
}
