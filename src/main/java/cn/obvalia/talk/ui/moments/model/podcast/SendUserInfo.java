/*
 * Holds the avatar URL and id of one user, the element type of the sendusers list in
 * PodcastDetailInfo.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

public class SendUserInfo {

    private String avatar;
    private long id;

    public String getAvatar() {
        return avatar;
    }

    public long getId() {
        return id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        this.id = id;
    }
}
