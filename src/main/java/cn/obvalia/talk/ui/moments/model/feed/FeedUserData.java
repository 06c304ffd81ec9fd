package cn.obvalia.talk.ui.moments.model.feed;

/**
 * The author of one feed item (user_data). Fields are named after the JSON keys.
 */
public class FeedUserData {

    private long uid;

    private String name;

    private String avatar;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
