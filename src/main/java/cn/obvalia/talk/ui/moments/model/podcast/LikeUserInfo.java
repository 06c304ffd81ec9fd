/*
 * A mutable pair of a user id and an avatar string; id is 0 and avatar is null until set.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

public class LikeUserInfo {
    /**
     * 用户id id 用户头像 avatar
     */
    private long id;

    private String avatar;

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
