/*
 * Names the two kinds of comment event: a comment list update and a comment deletion.
 */
package com.obvalia.daltenix.productcomment;

public enum CommentEventType {
    kUpdateCommentList,
    kDeleteComment
}
