/*
 * Pairs a description text with a user id, read-only through getters.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

public class UserDesc {

    private String desc;
    private long uid;

    public String getDesc() {
        return desc;
    }

    public long getUid() {
        return uid;
    }
}
