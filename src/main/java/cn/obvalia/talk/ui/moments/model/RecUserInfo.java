package cn.obvalia.talk.ui.moments.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended-users card of the moments list ("recommends"): a line of text and the users.
 * Fields are named after the JSON keys. It is Serializable because Podcast, which holds it, is.
 */
@Keep
public class RecUserInfo implements Serializable {
    private String desc;
    private List<UsersBean> users;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * One recommended user: id, name, avatar and the line telling why they are recommended.
     */
    @Keep
    public static class UsersBean implements Serializable {
        private long uid;
        private String name;
        private String avatar;
        private String tips;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
