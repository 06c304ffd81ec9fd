/*
 * A mutable bean that pairs a CommentListInfo with a list of UserInfo. Both fields start null and
 * are read and written independently.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import java.util.List;

public class CommentFloorListInfo {

    private CommentListInfo comments;

    private List<UserInfo> users;

    public CommentListInfo getComments() {
        return comments;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setComments(CommentListInfo comments) {
        this.comments = comments;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
