package com.obvalia.daltenix.comment;

import com.obvalia.daltenix.ugc.helper.CommentOperation;

import comment.model.Comment;

import org.json.JSONArray;

/**
 * Comment and reply requests with one callback shape for screens that show comments: adding gives
 * the new Comment, deleting gives only success. The requests themselves are CommentOperation's.
 */
public class CommentApi {

    /**
     * Adds a comment to a general comment thread (commenttype srcType, bussid srcId). replyTo is
     * the comment answered, or null for a top-level comment; audio, when given, is sent instead of
     * the text.
     */
    public static void addComment(int srcType, long srcId, Comment replyTo, String audio, int audioLength,
                                  String text, ReplyCallback callback) {
        CommentOperation.addComment(srcType, srcId, replyTo, audio, audioLength, text,
                new AddListener(callback));
    }

    public static void deleteComment(int srcType, long srcId, long commentId, SimpleCallback callback) {
        CommentOperation.deleteComment(srcType, srcId, commentId, new DeleteListener(callback));
    }

    /**
     * Adds a reply under a live or podcast (lid). images may be null.
     */
    public static void addReply(long liveId, Comment replyTo, String audio, int audioLength, String text,
                                JSONArray images, ReplyCallback callback) {
        CommentOperation.addLiveReply(liveId, replyTo, audio, audioLength, text, images,
                new AddListener(callback));
    }

    public static void deleteReply(long liveId, long commentId, SimpleCallback callback) {
        CommentOperation.deleteLiveReply(liveId, commentId, new DeleteListener(callback));
    }

    public interface ReplyCallback {
        void onSuccess(Comment comment);

        void onFailure(String reason);
    }

    public interface SimpleCallback {
        void onSuccess();

        void onFailure(String reason);
    }

    /**
     * A null callback means the result is ignored.
     */
    private static class AddListener implements CommentOperation.OnCommentAddListener {
        private final ReplyCallback callback;

        AddListener(ReplyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAddSuccess(Comment comment) {
            if (callback != null) {
                callback.onSuccess(comment);
            }
        }

        @Override
        public void onAddFailed(String errorMsg) {
            if (callback != null) {
                callback.onFailure(errorMsg);
            }
        }
    }

    private static class DeleteListener implements CommentOperation.OnCommentDeleteListener {
        private final SimpleCallback callback;

        DeleteListener(SimpleCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDeleteSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onDeleteFailed(String errorMsg) {
            if (callback != null) {
                callback.onFailure(errorMsg);
            }
        }
    }
}
