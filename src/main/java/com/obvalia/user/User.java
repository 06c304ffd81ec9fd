package com.obvalia.user;

import java.io.Serializable;

/**
 * A user as lists show one: id, name and avatar. app.picture.UserInfo2, the full user record the
 * server sends, is a User, so its instances go wherever a User is asked for; it answers these
 * accessors from its own fields.
 */
public class User implements Serializable {
    private long id;
    private String name;
    private String avatar;
    private String origAvatar;
    private int cate;

    protected User() {
    }

    public User(long id, String name, String avatar, String origAvatar, int cate) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.origAvatar = origAvatar;
        this.cate = cate;
    }

    public long id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String avatarStr() {
        return avatar;
    }
}
