/*
 * Groups one CommentInfo with a list of second-level CommentInfo entries and a more flag, exposed
 * read-only through getters with no setters.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import java.util.List;

public class ParentCommentInfo {

    private CommentInfo info;
    private boolean more;
    private List<CommentInfo> secondcomments;

    public CommentInfo getInfo() {
        return info;
    }

    public List<CommentInfo> getSecondcomments() {
        return secondcomments;
    }

    public boolean isMore() {
        return more;
    }
}
