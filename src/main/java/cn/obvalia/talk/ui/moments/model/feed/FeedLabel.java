/*
 * A mutable bean for one feed label. It holds text and description strings, icon and image
 * strings, two route strings, a numeric id, priority and top values, an activity flag, a like
 * deadline, and the ct and ut values. Every field has a plain getter and setter with no validation
 * or defaults beyond Java's own.
 */
package cn.obvalia.talk.ui.moments.model.feed;

public class FeedLabel {
    private long ct;
    /**
     * The String fields stay null until they are set, and no getter substitutes a fallback value.
     */
    private String icon;
    private String image;
    private String imageroute;
    private boolean isactivity;
    private String labeldesc;
    private long labelid;
    private String labelroute;
    private String labeltext;
    /**
     * likedeadline, priority and top are longs that read as 0 when never set, so 0 cannot be told
     * apart from an absent value.
     */
    private long likedeadline;
    private long priority;
    private long top;
    private long ut;

    public long getCt() {
        return ct;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getImageroute() {
        return imageroute;
    }

    /**
     * This boolean getter uses the get prefix, while the boolean getters in CommentInfo use the is
     * prefix.
     */
    public boolean getIsactivity() {
        return isactivity;
    }

    public String getLabeldesc() {
        return labeldesc;
    }

    public long getLabelid() {
        return labelid;
    }

    public String getLabelroute() {
        return labelroute;
    }

    public String getLabeltext() {
        return labeltext;
    }

    public long getLikedeadline() {
        return likedeadline;
    }

    public long getPriority() {
        return priority;
    }

    public long getTop() {
        return top;
    }

    public long getUt() {
        return ut;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageroute(String imageroute) {
        this.imageroute = imageroute;
    }

    public void setIsactivity(boolean isactivity) {
        this.isactivity = isactivity;
    }

    public void setLabeldesc(String labeldesc) {
        this.labeldesc = labeldesc;
    }

    public void setLabelid(long labelid) {
        this.labelid = labelid;
    }

    public void setLabelroute(String labelroute) {
        this.labelroute = labelroute;
    }

    public void setLabeltext(String labeltext) {
        this.labeltext = labeltext;
    }

    public void setLikedeadline(long likedeadline) {
        this.likedeadline = likedeadline;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setTop(long top) {
        this.top = top;
    }

    public void setUt(long ut) {
        this.ut = ut;
    }

}
