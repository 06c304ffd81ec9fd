package app.message.notice;

import android.content.Context;

import app.picture.PictureSource;
import app.res3.DrawableIds;
import app.res3.StringRes;
import comment.model.CommentMessageManager;
import app.chat.message.ChatItem;
import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pinned notice entry whose title, icon and unread count depend on the wrapped message type.
 */
public class PodcastNoticeMessage extends ChatItem {
    private ChatMessage2 message;

    public PodcastNoticeMessage(Context context, ChatMessage2 message) {
        super(context, message);
        this.chatType = ChatType.kNotice;
        this.message = message;
    }

    public PodcastNoticeMessage(Context context) {
        // Fixed chat id for the default entry, which is built without a real message.
        this.chatId = -10001L;
        this.chatType = ChatType.kNotice;
        this.status = MessageType.kFollowedPodcastMessage;
        this.content = context.getResources().getString(StringRes.moments_message_default_content);
        this.top = true;
        // Placeholder message, so getTitle, getIcon and getTitleResId always have a message to
        // read.
        message = new ChatMessage2(ChatType.kNotice, MessageType.kFollowedPodcastMessage.getValue());
    }

    public PodcastNoticeMessage(JSONObject jsonObject) {
        super(ChatType.kNotice, jsonObject);
        ChatMessage2 chatMessage2 = new ChatMessage2(this.getChatType());
        chatMessage2.parseJson(jsonObject.optJSONObject("message"));
        this.message = chatMessage2;
    }

    private PictureSource buildAvatar(Context context) {
        // The avatar appears only while there are unread messages; otherwise the icon is null.
        if (this.message != null && this.message.getPeerContact() != null && getUnreadCount() > 0) {
            return this.message.getPeerContact().avatar(context);
        }
        return null;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("message", this.message.toJson2());
        return jsonObject;
    }

    @Override
    public int getUnreadCount() {
        // Comment messages use the shared counter in CommentMessageManager instead of this item's
        // own count.
        if (CommentMessageManager.getInstance().validateMessage(this.message)) {
            return CommentMessageManager.getInstance().getUnreadCount();
        }
        return super.getUnreadCount();
    }

    @Override
    public void updateFromMessage(Context context, ChatMessage2 chatMessage2) {
        this.message = chatMessage2;
        super.updateFromMessage(context, chatMessage2);

        String remark;
        // A null remark gives no prefix; remark "Host" makes the preview "Host:" followed by the
        // text.
        if (this.message.getPeerContact().remark() == null) {
            remark = "";
        } else {
            remark = this.message.getPeerContact().remark() + ":";
        }

        // Comment messages preview the "content" field and followed-podcast messages the "title"
        // field. Either one replaces whatever super.updateFromMessage set.
        if (CommentMessageManager.getInstance().validateMessage(chatMessage2)) {
            try {
                this.content = remark + new JSONObject(this.message.getContent()).optString("content");
            } catch (JSONException e) {
                // malformed content keeps the current preview text
            }
        } else if (chatMessage2.getMessageType() == MessageType.kFollowedPodcastMessage) {
            try {
                this.content = remark + new JSONObject(this.message.getContent()).optString("title");
            } catch (JSONException e) {
                // malformed content keeps the current preview text
            }
        }
        // Saved on every update, even when neither branch changed the content.
        saveChat(context);
    }

    public int getTitleResId() {
        if (message.getMessageType() == MessageType.kFollowedPodcastMessage) {
            return DrawableIds.podcast_create_messge;
        }
        return DrawableIds.podcast_comment_message;
    }

    @Override
    public PictureSource getIcon(Context context) {
        if (message.getMessageType() == MessageType.kFollowedPodcastMessage) {
            return buildAvatar(context);
        }
        return null;
    }

    @Override
    public String getTitle(Context context) {
        // Followed-podcast is checked first, so it wins over the comment check.
        if (this.message.getMessageType() == MessageType.kFollowedPodcastMessage) {
            return context.getString(StringRes.moments_message_title);
        }
        if (CommentMessageManager.getInstance().validateMessage(this.message)) {
            return context.getString(StringRes.podcast_comment_name);
        }
        // May return null when the peer has no remark.
        return this.message.getPeerContact().remark();
    }

    @Override
    protected void resetUnread() {
        // Comment messages clear the shared counter instead of this item's own count.
        if (CommentMessageManager.getInstance().validateMessage(this.message)) {
            CommentMessageManager.getInstance().resetUnread();
        } else {
            super.resetUnread();
        }
    }
}
