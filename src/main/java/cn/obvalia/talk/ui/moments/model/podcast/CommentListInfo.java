package cn.obvalia.talk.ui.moments.model.podcast;

import java.util.List;

/**
 * One page of top-level comments: the comments, the offset to ask the next page from, and whether
 * there is a next page.
 */
public class CommentListInfo {

    private List<ParentCommentInfo> items;

    private long offset;

    private boolean more;

    public List<ParentCommentInfo> getItems() {
        return items;
    }

    public long getOffset() {
        return offset;
    }

    public boolean isMore() {
        return more;
    }

    public void setItems(List<ParentCommentInfo> items) {
        this.items = items;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
