/*
 * A plain holder for the post inside one feed item, with no logic: each getter returns its field
 * and each setter overwrites it. A key missing from the decoded JSON leaves its field at the Java
 * default: 0 for the numbers, false for is_like and null for the strings.
 */
package cn.obvalia.talk.ui.moments.model.feed;

/**
 * The post of one feed item (live_data): its id, text, cover and its size, video and like state.
 * Fields are named after the JSON keys.
 */
public class FeedLiveData {

    /**
     * A long, so ids beyond the int range still fit.
     */
    private long lid;

    private String title;

    private String content;

    private String cover;

    /**
     * cover_w and cover_h are both 0 when their keys are absent, so a reader computing an aspect
     * ratio from them has to check for 0 first.
     */
    private int cover_w;

    private int cover_h;

    /**
     * video and video_cover are independent fields; nothing here ties them together, so either may
     * be set without the other.
     */
    private String video;

    private String video_cover;

    private String stag;

    /**
     * like_cnt and is_like are independent; changing one through its setter leaves the other as it
     * was, so a caller recording a like has to set both.
     */
    private int like_cnt;

    private boolean is_like;

    public long getLid() {
        return lid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public int getCover_w() {
        return cover_w;
    }

    public int getCover_h() {
        return cover_h;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getStag() {
        return stag;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public boolean getIs_like() {
        return is_like;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_w(int cover_w) {
        this.cover_w = cover_w;
    }

    public void setCover_h(int cover_h) {
        this.cover_h = cover_h;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public void setStag(String stag) {
        this.stag = stag;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }
}
