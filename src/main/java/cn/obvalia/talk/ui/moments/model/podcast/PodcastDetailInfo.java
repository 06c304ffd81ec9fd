/*
 * Bundles what one podcast detail response carries: the LiveInfo entry, its comment list, labels,
 * users who liked or sent, the author description, related users and ads, plus whether the viewer
 * follows. Getters and setters pass the stored references straight through, so a list taken from a
 * getter is the live list inside this object.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import java.util.List;

public class PodcastDetailInfo {

    private CommentListInfo comments;
    private LiveInfo info;
    private boolean isfollowed;
    private List<LabelInfo> labelinfos;
    private List<LikeUserInfo> likeusers;
    private List<SendUserInfo> sendusers;
    private UserDesc userdesc;
    private List<UserInfo> users;
    /**
     * Unlike the other fields, ad has a getter but no setter, so it cannot be assigned through the
     * public API.
     */
    private List<PodcastAd> ad;

    public List<PodcastAd> getAd() {
        return ad;
    }

    public CommentListInfo getComments() {
        return comments;
    }

    /**
     * Null until set. Check it before passing it to PodcastUpdateData.newInstance, which
     * dereferences its argument at once.
     */
    public LiveInfo getInfo() {
        return info;
    }

    public List<LabelInfo> getLabelinfos() {
        return labelinfos;
    }

    public List<LikeUserInfo> getLikeusers() {
        return likeusers;
    }

    public List<SendUserInfo> getSendusers() {
        return sendusers;
    }

    public UserDesc getUserdesc() {
        return userdesc;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public boolean isIsfollowed() {
        return isfollowed;
    }

    public void setComments(CommentListInfo comments) {
        this.comments = comments;
    }

    public void setInfo(LiveInfo info) {
        this.info = info;
    }

    public void setIsfollowed(boolean isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setLabelinfos(List<LabelInfo> labelinfos) {
        this.labelinfos = labelinfos;
    }

    public void setLikeusers(List<LikeUserInfo> likeusers) {
        this.likeusers = likeusers;
    }

    public void setSendusers(List<SendUserInfo> sendusers) {
        this.sendusers = sendusers;
    }

    public void setUserdesc(UserDesc userdesc) {
        this.userdesc = userdesc;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
