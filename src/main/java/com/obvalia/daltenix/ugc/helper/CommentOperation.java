/*
 * Sends add and delete requests for general comments and live replies as JSON posts to the server,
 * and reports the outcome through the two listener interfaces below. Each method first builds its
 * body, ignoring any JSONException, and then posts it. The callback checks the result and calls
 * the listener, which may be null. On a successful add, the response's user list is indexed by id
 * so the parsed comment can carry its author and replied-to user info.
 */
package com.obvalia.daltenix.ugc.helper;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import comment.model.Comment;

import com.alvevel.business.server.ServerHelper;
import app.picture.UserInfo2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentOperation {
    /**
     * Deletes one comment, addressed by comment type, business id and comment id; on failure the
     * listener gets the server's error message.
     */
    public static void deleteComment(int commentType, long bussId, long commentId, OnCommentDeleteListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("commenttype", commentType);
            object.put("bussid", bussId);
            object.put("cid", commentId);
        } catch (JSONException e) {}
        // The listener runs when the post finishes; result.success alone decides between the
        // success and failure callbacks.
        ServerHelper.post("/ugc/generalcomment/comment/delete", object, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.result;
                if (result.success) {
                    OnCommentDeleteListener deleteListener = listener;
                    if (deleteListener != null) {
                        deleteListener.onDeleteSuccess();
                    }
                } else {
                    OnCommentDeleteListener deleteListener = listener;
                    if (deleteListener != null) {
                        deleteListener.onDeleteFailed(result.errorMessage());
                    }
                }
            }
        });
    }

    /**
     * Deletes one live reply, addressed by live id and comment id, with the same listener handling
     * as deleteComment.
     */
    public static void deleteLiveReply(long liveId, long commentId, OnCommentDeleteListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("lid", liveId);
            object.put("cid", commentId);
        } catch (JSONException e) {}
        ServerHelper.post("/ugc/live/reply/del", object, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.result;
                if (result.success) {
                    OnCommentDeleteListener deleteListener = listener;
                    if (deleteListener != null) {
                        deleteListener.onDeleteSuccess();
                    }
                } else {
                    OnCommentDeleteListener deleteListener = listener;
                    if (deleteListener != null) {
                        deleteListener.onDeleteFailed(result.errorMessage());
                    }
                }
            }
        });
    }

    /**
     * Posts a comment; when replied is given, the uid of that replied comment is sent, otherwise
     * 0.
     */
    public static void addComment(int commentType, long bussId, Comment replied, String audio, int audioLength,
                                  String text, OnCommentAddListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("commenttype", commentType);
            object.put("bussid", bussId);
            if (replied != null) {
                object.put("replied", replied.getUid());
            } else {
                object.put("replied", 0);
            }
            // 没有语音时发送文字评论
            if (TextUtils.isEmpty(audio)) {
                // Text is trimmed and a null text is sent as an empty string; when audio is
                // present, only the audio and its length are sent and the text is dropped.
                object.put("text", text == null ? "" : text.trim());
            } else {
                object.put("audio", audio);
                object.put("audiolen", audioLength);
            }
        } catch (JSONException e) {}
        ServerHelper.post("/ugc/generalcomment/comment/add", object, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.result;
                if (result.success) {
                    HashMap map = new HashMap<>();
                    // If the response lacks ext, or further down lacks ent, the callback returns
                    // without calling either listener method.
                    if (!task.result.data.has("ext")) {
                        return;
                    }
                    // Users are keyed by id so the comment's uid and replied id can be looked up;
                    // an id with no matching user leaves that info null.
                    JSONArray users = task.result.data.optJSONObject("ext").optJSONArray("users");
                    for (int index = 0; index < users.length(); index++) {
                        UserInfo2 member = new UserInfo2().parse(users.optJSONObject(index));
                        map.put(member.id(), member);
                    }
                    if (!task.result.data.has("ent")) {
                        return;
                    }
                    Comment comment = new Comment().parse(task.result.data.optJSONObject("ent").optJSONObject("info"));
                    comment.setAuthorInfo((UserInfo2) map.get(comment.getUid()));
                    comment.setRepliedInfo((UserInfo2) map.get(comment.getReplied()));
                    OnCommentAddListener addListener = listener;
                    if (addListener != null) {
                        addListener.onAddSuccess(comment);
                    }
                } else {
                    OnCommentAddListener addListener = listener;
                    if (addListener != null) {
                        addListener.onAddFailed(result.errorMessage());
                    }
                }
            }
        });
    }

    /**
     * Posts a reply to a live item; replied, audio and text follow the same rules as addComment,
     * and images are added only when the array is non-null and non-empty.
     */
    public static void addLiveReply(long liveId, Comment replied, String audio, int audioLength, String text,
                                    JSONArray images, OnCommentAddListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("lid", liveId);
            if (replied != null) {
                object.put("replied", replied.getUid());
            } else {
                object.put("replied", 0);
            }
            // 没有语音时发送文字回复
            if (TextUtils.isEmpty(audio)) {
                object.put("text", text == null ? "" : text.trim());
            } else {
                object.put("audio", audio);
                object.put("audiolen", audioLength);
            }
            if (images != null && images.length() > 0) {
                object.put("image", images);
            }
        } catch (JSONException e) {}
        ServerHelper.post("/ugc/live/reply", object, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.result;
                // Success here also needs an ent object; a success response without it is reported
                // through onAddFailed.
                if (result.success && result.data.optJSONObject("ent") != null) {
                    // Keyed by the long user id, like the map in addComment.
                    LongSparseArray members = new LongSparseArray<>();
                    JSONArray users = task.result.data.optJSONObject("ext").optJSONArray("users");
                    for (int index = 0; index < users.length(); index++) {
                        UserInfo2 member = new UserInfo2().parse(users.optJSONObject(index));
                        members.put(member.id(), member);
                    }
                    Comment comment = new Comment().parse(task.result.data.optJSONObject("ent").optJSONObject("info"));
                    comment.setAuthorInfo((UserInfo2) members.get(comment.getUid()));
                    comment.setRepliedInfo((UserInfo2) members.get(comment.getReplied()));
                    OnCommentAddListener addListener = listener;
                    if (addListener != null) {
                        addListener.onAddSuccess(comment);
                    }
                } else {
                    OnCommentAddListener addListener = listener;
                    if (addListener != null) {
                        addListener.onAddFailed(result.errorMessage());
                    }
                }
            }
        });
    }

    /**
     * Outcome callbacks for the delete methods; exactly one of them is called for each finished
     * request when a listener is given.
     */
    public interface OnCommentDeleteListener {
        void onDeleteSuccess();

        void onDeleteFailed(String errorMsg);
    }

    /**
     * Outcome callbacks for the add methods; onAddSuccess receives the parsed comment with its
     * user info attached.
     */
    public interface OnCommentAddListener {
        void onAddSuccess(Comment comment);

        void onAddFailed(String errorMsg);
    }
}
