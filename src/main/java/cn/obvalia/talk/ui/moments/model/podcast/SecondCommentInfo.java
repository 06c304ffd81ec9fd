/*
 * Holds one page of second-level comments: the CommentInfo items, whether more exist, the paging
 * offset and total, and the users they reference.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import java.util.List;

public class SecondCommentInfo {

    private List<CommentInfo> items;
    private boolean more;
    private int offset;
    private int total;
    private List<UserInfo> users;

    public List<CommentInfo> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public boolean isMore() {
        return more;
    }

    /**
     * users is the only field with a setter, so callers can swap in a different user list after
     * the page is read.
     */
    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
