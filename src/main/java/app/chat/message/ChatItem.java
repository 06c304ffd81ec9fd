package app.chat.message;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.R;
import app.chat.group.GroupInfo;
import app.message.group.GroupApplyItem;
import app.message.group.GroupApplyMessageManager;
import app.message.group.GroupInfoMessage;
import app.message.notice.PodcastNoticeMessage;
import comment.storage.ChatInfoTable;
import account.AccountManager;
import app.picture.PictureSource;
import app.picture.UserInfo2;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;

/**
 * Chat-list entry for one conversation. Items sort newest first by getSortTime(), and toJson() and
 * the JSON constructor must use the same keys so an item survives a save and reload.
 */
public abstract class ChatItem implements ChatKey, Serializable, Comparable<ChatItem> {

    protected ChatType chatType;
    protected long chatId;
    protected String content;
    protected int unreadCount;
    private long lastTime;
    private long senderId;
    private String peerName;
    protected MessageType status = MessageType.kUnknown;
    private boolean atMe = false;
    private boolean attachment;
    protected boolean top;
    private long topTime;
    private String draft;
    private long draftTime;
    private String extraInfo;

    public ChatItem() {
    }

    /**
     * attachment and extraInfo are not written, so both are lost on reload. The keys here are the
     * ones the JSON constructor reads back.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", chatId);
        jsonObject.put("type", chatType.getValue());
        jsonObject.put("content", content);
        jsonObject.put("umc", unreadCount);
        jsonObject.put("lt", lastTime);
        jsonObject.put("si", senderId);
        if (status != null) {
            jsonObject.put("message_type", status.getValue());
        }
        jsonObject.put("peer_name", peerName);
        jsonObject.put("at", atMe);
        jsonObject.put("top", top);
        jsonObject.put("top_time", topTime);
        jsonObject.put("draft", draft);
        jsonObject.put("draft_time", draftTime);
        return jsonObject;
    }

    /**
     * If the JSON cannot be built, nothing is stored. The sort time is saved with the row, so a
     * pin or a draft changes where the row sorts in storage.
     */
    public void saveChat(Context context) {
        JSONObject jsonObject;
        try {
            jsonObject = toJson();
        } catch (JSONException e){
            e.printStackTrace();
            return;
        }
        ChatInfoTable.saveChatInfo(context, chatId, getSortTime(), jsonObject);
    }

    /**
     * kStuChat never counts toward unread, whatever its message type.
     */
    void incrementUnread() {
        // 社群单条通知不计未读
        if ((getChatType() != ChatType.kGroupChat
                || getStatus() != MessageType.kTip)
                && getChatType() != ChatType.kStuChat) {
            unreadCount++;
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * This is the only place that clears atMe. updateFromMessage only ever sets it.
     */
    protected void resetUnread() {
        atMe = false;
        unreadCount = 0;
    }

    @Override
    public ChatType getChatType() {
        return chatType;    }

    @Override
    public long getChatId() {
        return chatId;
    }

    public abstract PictureSource getIcon(Context context);
    public abstract String getTitle(Context context);

    /**
     * A null name is turned into "" so the title does not start with "null".
     */
    public String getTitleText(Context context) {
        if (peerName == null) {
            peerName = "";
        }
        return peerName + getDisplayText(context);
    }

    /**
     * Returns null only when content is not a JSON object, so callers can fall back to a fixed
     * string. A missing key still gives "[]".
     */
    private String buildTitleBracket() {
        String title;
        try {
            JSONObject contentJson = new JSONObject(content);
            title = "[" + (DisplayUtils.isChinese() ? contentJson.optString("title") : contentJson.optString("title_en")) + "]";
            return title;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null status shows the raw content. A type value beyond the last known one shows the "not
     * supported" text. Types not listed fall through to the raw content.
     */
    public String getDisplayText(Context context) {
        if (getStatus() == null) {
            return content;
        }
        if (getStatus().getValue() > MessageType.getLastValue()) {
            return context.getString(R.string.msg_not_support_content);
        }
        switch (getStatus()) {
            case kVoice:
                return context.getString(R.string.chat_message_voice_prompt);
            case kPicture:
            case kFlashCard:
                return context.getString(R.string.chat_message_picture_prompt);
            case kDirectBroadcastingShare:
                return "[" + context.getString(R.string.chet_message_direct_broadcasting_share) + "]";
            case kCheckInRedPaper:
                return context.getString(R.string.chat_message_check_in_red_paper);
            case kShareTeacher:
                return context.getString(R.string.chet_message_share_teacher);
            case kShareCourse:
            case kShareCourseOld:
            case kShareCourseCategory:
            case kShareCourseSpecial:
                return context.getString(R.string.chet_message_course_share);
            case kSharePodcast:
                return context.getString(R.string.chet_message_podcast_share);
            case kShareNote:
                return context.getString(R.string.chet_message_note_share);
            case kRecommendPodcast:
                try {
                    JSONObject content = new JSONObject(this.content);
                    return "[" + (DisplayUtils.isChinese() ? content.optString("description") : content.optString("description_en")) + "]";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return context.getString(R.string.chet_message_podcast_share);
                }
            case kShareOfficialCourse:
                return "[" + context.getString(R.string.official_course_title) + "]";
            case kShareCourseClass:
                    return "[" + context.getString(R.string.class_course_title) + "]";
            case kReadingProductNew:
            case kReadingProductShare: {
                String title = buildTitleBracket();
                return title == null ? context.getString(R.string.product_share_title) : title;
            }
            case kTransfer:
                return "[" + context.getString(R.string.activity_transfer_title) + "]";
            case kCheckInMessage:
                return context.getString(R.string.chat_message_check_in_prompt);
            case kPrepareLessonCommand:
                return context.getString(R.string.chat_message_prepare_finish_prompt);
            case kShareAlbum:
                return "[" + context.getString(R.string.album_share_title) + "]";
            case kShareProgram:
                return "[" + context.getString(R.string.program_share_title) + "]";
            case kRendaVelCard: {
                String title = buildTitleBracket();
                return title == null ? context.getString(R.string.chet_message_rendavel_link) : title;
            }
            case kRendaVelLink:
            case kReadingShareCardMsg:
                return context.getString(R.string.chet_message_rendavel_link);
            case kShareCheckInGroup:
            case kShareGroup:
                return "[" + context.getString(R.string.im_group_invite) + "]";
            case kShareBanner:
                return context.getString(R.string.chet_message_rendavel_link);
            case kCheckInShare:
                return context.getString(R.string.chat_message_check_in_prompt);
            case kReadingInviteFriends:
                return context.getString(R.string.invite_msg_title);
            case kReadingOld2NewMsg:
                return context.getString(R.string.chet_message_rendavel_link);
            // Unlike the other cards, a parse failure here shows an empty string, not a fallback
            // label.
            case kLargeImageCard:
                JSONObject contentJson;
                try {
                    contentJson = new JSONObject(content);
                    return DisplayUtils.isChinese() ? contentJson.optString("title") : contentJson.optString("title_en");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            case kReadingTalentShow:
                String title = buildTitleBracket();
                return title == null ? context.getString(R.string.chat_message_talent_show) : title;
            case kCommonLink:
                try {
                    JSONObject data = new JSONObject(content);
                    return data.optString(DisplayUtils.isChinese() ? "msgdesccn" : "msgdescen");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return context.getString(R.string.chet_message_rendavel_link);
                }
            case kShellRedPager:
                return context.getString(R.string.chat_message_shell_red_pager);
            case kShellRedPagerNotice:
                return context.getString(R.string.chat_message_shell_red_pager_notice);
            case kPkChallenge:
                return "[PK挑战]";
            case kPkTips:
                try {
                    return new JSONObject(content).optString("tips");
                } catch (JSONException e) {
                    return "[PK挑战]";
                }
        }
        return content;
    }

    public boolean hasAttachment() {
        return attachment;
    }

    public int getPriority() {
        return 0;
    }

    public boolean hasDraft() {
        return draft != null && draft.length() > 0;
    }

    /**
     * Newest first: a larger sort time compares as smaller. For example, items with times 500 and
     * 900 sort as 900, then 500.
     */
    @Override
    public int compareTo(ChatItem rhs) {
        return getSortTime() == rhs.getSortTime() ? 0
                : (getSortTime() > rhs.getSortTime() ? -1 : 1);
    }

    public MessageType getStatus() {
        return status;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * The time is stamped on unpin as well. It is ignored while top is false.
     */
    public void setTop(boolean top) {
        this.top = top;
        this.topTime = System.currentTimeMillis();
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * The result is the latest of lastTime, topTime (only while pinned) and draftTime (only with a
     * non-empty draft). For example, lastTime 1000, pinned at 5000 and a draft at 7000 gives 7000.
     * Without the draft it gives 5000.
     */
    public long getSortTime() {
        long sortTime = lastTime;
        if (top) {
            sortTime = Math.max(sortTime, topTime);
        }
        return hasDraft() ? Math.max(draftTime, sortTime) : sortTime;
    }

    /**
     * Only single, group and notice chats are restored. Any other type returns null, and callers
     * must skip it.
     */
    public static ChatItem fromJson(JSONObject jsonObject) {
        ChatType chatType = ChatType.fromValue(jsonObject.optInt("type"));
        switch (chatType) {
            case kSingleChat:
                return new SingleChatItem(jsonObject);
            case kGroupChat:
                return new GroupInfoMessage(jsonObject);
            case kNotice:
                return new PodcastNoticeMessage(jsonObject);
            default:
                Logger2.error("unhandled chatType: " + chatType);
        }
        return null;
    }


    public ChatItem(ChatType type, JSONObject jsonObject) {
        chatType = type;

        chatId = jsonObject.optLong("id");
        content = jsonObject.optString("content");
        unreadCount = jsonObject.optInt("umc");
        lastTime = jsonObject.optLong("lt");
        senderId = jsonObject.optLong("si");
        status = MessageType.fromValue(jsonObject.optInt("message_type", MessageType.kUnknown.getValue()));
        peerName = jsonObject.optString("peer_name", "");
        atMe = jsonObject.optBoolean("at");
        top = jsonObject.optBoolean("top", false);
        topTime = jsonObject.optLong("top_time");
        // A missing draft becomes "", so hasDraft() is false and draftTime has no effect on
        // sorting.
        draft = jsonObject.optString("draft", "");
        draftTime = jsonObject.optLong("draft_time");
    }

    /**
     * updateFromMessage sets status and attachment again and fills in the rest from the same
     * message.
     */
    public ChatItem(Context context, ChatMessage2 message) {
        chatType = message.getChatType();
        chatId = message.getChatId();
        status = message.getMessageType();
        atMe = message.isAtMe();
        attachment = message.hasSound();
        updateFromMessage(context, message);
    }

    public boolean isTipMessage(ChatMessage2 message) {
        return message.getMessageType() == MessageType.kTip
                || message.getMessageType() == MessageType.kPkTips
                || message.getMessageType() == MessageType.kShellRedPagerNotice;
    }

    /**
     * senderId takes the message's server id. atMe is only ever raised here, so an earlier mention
     * stays flagged until resetUnread.
     */
    public void updateFromMessage(Context context, ChatMessage2 message) {
        senderId = message.getServerMsgId();
        lastTime = message.getCreateTime();
        status = message.getMessageType();

        attachment = message.hasSound();

        if (message.isAtMe()) {
            atMe = true;
        }

        // Tip-type messages get no sender prefix. For other messages, a received message with no
        // remark also gets an empty prefix.
        if (!isTipMessage(message)) {
            if (message.isSent()) {
                peerName = AccountManager.getInstance().getNickName() + ":";
            } else {
                if (message.getPeerContact().remark() == null) {
                    peerName = "";
                } else {
                    peerName = message.getPeerContact().remark() + ":";
                }
            }
        } else {
            peerName = "";
        }

        content = message.getDisplayContent();

        if (ChatType.kSingleChat != chatType && ChatType.kGroupChat != chatType && ChatType.kNotice != chatType) {
            Logger2.warn("unhandled chat type when update chat info: " + chatType);
        }
    }

    public boolean isAtMe() {
        return atMe;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft, long draftTime) {
        this.draft = draft;
        this.draftTime = draftTime;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public ChatItem(UserInfo2 user) {
        chatType = ChatType.kSingleChat;
        chatId = user.id();
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ChatItem(GroupInfo group) {
        chatType = ChatType.kGroupChat;
        chatId = group.getDialogId();
    }

    /**
     * The unread count is the total number of pending applies, not one per item.
     */
    public ChatItem(GroupApplyItem item) {
        chatType = ChatType.kGroupApply;
        chatId = item.getAskId();
        lastTime = item.getUpdateTimeMillis();
        unreadCount = GroupApplyMessageManager.getInstance().getApplies().size();
        this.content = item.getUser().remark() + (DisplayUtils.isChinese() ? "请求加入" : " is applying to join the group：") + item.getGroup().getName();
    }

}
