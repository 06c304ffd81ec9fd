package app.chat.message;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import comment.model.CommentMessageManager;
import app.image2.ImageInfo;
import comment.storage.MessageTable;
import account.AccountManager;
import app.picture.UserInfo2;
import cn.cydevex.web.VoiceInfo;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

/**
 * One chat message, either received from the server or created locally for sending. toJson2 is the
 * storage form, and parseJson reads both that form and the server form.
 */
public class ChatMessage2 implements ChatKey, Serializable {

    public int unreadCount;
    private final ChatType chatType;
    private long dbId;
    private long dialogId;
    private int messageType;
    private long serverMsgId;
    private long peerId;
    private long createTime;
    private long localId;
    private long originalMsgId;
    private boolean signGroup;
    private boolean sent;
    private boolean uploaded;
    private String content;
    private String unsupportedText;
    private String extraText;
    private transient LongSparseArray<UserInfo2> atUsers;
    private String alert;
    private boolean supportThird;
    private String callbackParam;
    private String route;
    private String sound;
    private boolean atMeFlag;
    private String extraData;
    private boolean readVoice;
    private boolean inNotes;

    public enum SendStatus {
        kNormal, kSending, kSendFail,
    }

    private SendStatus sendStatus = SendStatus.kNormal;

    /**
     * The order is fixed: the local fields are set first, then the message is saved so it gets a
     * dbId, then it is handed to ChatManager. Because dbId is already set, markSent and
     * updateContent later replace the same row instead of inserting a new one.
     */
    private static void prepareAndSend(Context context, ChatMessage2 msg) {
        msg.sent = true;
        msg.createTime = System.currentTimeMillis();
        msg.localId = IdGenerator.getInstance().nextId();
        msg.setSendStatus(SendStatus.kSending);
        msg.saveToDb(context);
        ChatManager.getInstance().saveMessage(msg);
    }

    public static ChatMessage2 createShareCardMessage(Context context, ChatMessage chat, String content) {
        ChatMessage2 msg = new ChatMessage2(chat);
        msg.messageType = MessageType.kReadingShareCardMsg.getValue();
        msg.content = content;
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage2 createPictureMessage(Context context, ChatMessage chat, String picturePath, String pictureUrl) {
        ChatMessage2 msg = new ChatMessage2(chat);
        msg.messageType = MessageType.kPicture.getValue();
        msg.content = new ImageInfo(picturePath, pictureUrl).toJson().toString();
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage2 createPkChallengeMessage(Context context, ChatMessage chat, String challenge) {
        ChatMessage2 msg = new ChatMessage2(chat);
        msg.messageType = MessageType.kPkChallenge.getValue();
        msg.content = challenge;
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage2 createMessage(Context context, MessageType type, ChatMessage chat, String data) {
        ChatMessage2 msg = new ChatMessage2(chat);
        msg.messageType = type.getValue();
        msg.content = data;
        prepareAndSend(context, msg);
        return msg;
    }

    /**
     * The mention list is cloned, so the caller can keep editing its own list after sending.
     */
    public static ChatMessage2 createTextMessage(Context context, LongSparseArray<UserInfo2> atUsers, ChatMessage chat, String text) {
        ChatMessage2 msg = new ChatMessage2(chat);
        msg.messageType = MessageType.kText.getValue();
        msg.content = text;
        if (atUsers != null) {
            msg.setAtUsers(atUsers.clone());
        }
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage2 createImageMessage(Context context, ChatMessage chat, String imageUrl) {
        ChatMessage2 msg = new ChatMessage2(chat);
        msg.messageType = MessageType.kPicture.getValue();
        msg.content = imageUrl;
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage2 createVoiceMessage(Context context, ChatMessage chat, String path, int duration) {
        ChatMessage2 msg = new ChatMessage2(chat);
        msg.messageType = MessageType.kVoice.getValue();
        msg.content = new VoiceInfo(path, duration).toJson().toString();
        // The sender's own voice message starts out as already played.
        msg.markVoiceRead();
        prepareAndSend(context, msg);
        return msg;
    }

    /**
     * Only the listed chat types are parsed. Any other type is logged and returns null.
     */
    public static ChatMessage2 fromJson(JSONObject jsonObject) {
        ChatType chatType = ChatType.fromValue(jsonObject.optInt("ctype"));
        switch (chatType) {
            case kGroupChat:
            case kSingleChat:
            case kGroupControl:
            case kDependablePushMessage:
            case kDirectBroadcastGroup:
            case kStuChat:
            case kClassRoomGroup:
                return new ChatMessage2(chatType).parseJson(jsonObject);
        }
        Logger2.error("parse ChatMessage failed, object: " + jsonObject.toString());
        return null;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public long getLocalId() {
        return localId;
    }

    public long getOriginalMsgId() {
        return originalMsgId;
    }

    public ChatMessage2 parseJson(JSONObject jsonObject) {
        messageType = jsonObject.optInt("mtype");
        serverMsgId = jsonObject.optLong("msgid");
        // "ct" is in seconds and "ct_mills" in milliseconds. For example, ct 12 gives a createTime
        // of 12000. Stored rows carry only ct_mills.
        if (jsonObject.has("ct")) {
            createTime = jsonObject.optLong("ct") * 1000;
        } else {
            createTime = jsonObject.optLong("ct_mills");
        }
        alert = jsonObject.optString("alert");
        supportThird = jsonObject.optBoolean("support_third");

        callbackParam = jsonObject.optString("call_back_param");
        route = jsonObject.optString("route");
        sound = jsonObject.optString("sound");
        localId = jsonObject.optLong("localid");
        originalMsgId = jsonObject.optLong("omsgid");
        content = jsonObject.optString("content");
        unsupportedText = jsonObject.optString("unsup");
        uploaded = jsonObject.optBoolean("uploaded");
        signGroup = jsonObject.optBoolean("sign_group", false);

        // A duplicate user id in the mention list is ignored, so the first entry wins.
        if (jsonObject.has("at")) {
            JSONArray jsonArray = jsonObject.optJSONArray("at");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    UserInfo2 atUserInfo2 = new UserInfo2().parse(jsonArray.optJSONObject(i));
                    if (null == atUsers) {
                        atUsers = new LongSparseArray<>();
                    }
                    if (atUsers.indexOfKey(atUserInfo2.id()) < 0) {
                        atUsers.put(atUserInfo2.id(), atUserInfo2);
                    }
                }
            }
        }

        // The peer is registered with MemberInfoManager so getPeerContact can find it later. An
        // explicit peer_id or peerid overrides the id taken from it.
        JSONObject contactInfo = jsonObject.optJSONObject("peer_info");
        if (contactInfo != null) {
            UserInfo2 contact = new UserInfo2().parse(contactInfo);
            MemberInfoManager.getInstance().updateMember(contact, true);
            peerId = contact.id();
        }
        if (jsonObject.has("peer_id")) {
            peerId = jsonObject.optLong("peer_id");
        } else if (jsonObject.has("peerid")) {
            peerId = jsonObject.optLong("peerid");
        }
        readVoice = jsonObject.optBoolean("read_voice", false);

        // Stored rows carry "send". Server messages fall back to comparing the sender uid with the
        // current account.
        if (jsonObject.has("send")) {
            sent = jsonObject.optBoolean("send");
        } else {
            sent = jsonObject.optLong("uid") == AccountManager.getInstance().getUid();
        }

        // chat_id marks the stored form written by toJson2. A group peer comes from peer_id and is
        // 0 when that key is absent.
        if (jsonObject.has("chat_id")) {
            dialogId = jsonObject.optLong("chat_id");
            if (this.chatType == ChatType.kSingleChat) {
                peerId = dialogId;
            } else if (this.chatType == ChatType.kGroupChat) {
                peerId = jsonObject.optLong("peer_id");
            }
        } else {
            if (this.chatType == ChatType.kSingleChat) {
                dialogId = peerId;
            } else {
                dialogId = jsonObject.optLong("dialogid");
                // fixed dialog ids that collect followed-podcast and comment messages
                if (MessageType.fromValue(messageType) == MessageType.kFollowedPodcastMessage) {
                    dialogId = -10001;
                } else if (CommentMessageManager.getInstance().isVisible(MessageType.fromValue(messageType))) {
                    dialogId = -10002;
                }
            }
        }

        // A message without a server id is treated as a failed send. This includes stored outgoing
        // messages that were never confirmed.
        if (0 == serverMsgId) {
            sendStatus = SendStatus.kSendFail;
        }

        inNotes = jsonObject.optBoolean("in_notes", false);

        return this;
    }

    @Override
    public long getChatId() {
        return dialogId;
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }

    public UserInfo2 getPeerContact() {
        return MemberInfoManager.getInstance().getMember(peerId);
    }

    public String getRoute() {
        return route;
    }

    /**
     * A chat type without a table name is never stored. The first save inserts a row and keeps its
     * id, and later saves replace that row.
     */
    public void saveToDb(Context context) {
        JSONObject jsonObject;
        try {
            jsonObject = toJson2();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String messageTableName = chatType.getTableName();
        if (!TextUtils.isEmpty(messageTableName)) {
            if (dbId > 0) {
                MessageTable.replaceMessage(context, messageTableName, dbId, serverMsgId, getChatId(), createTime, jsonObject);
            } else {
                dbId = MessageTable.insertMessage(context, messageTableName, serverMsgId, getChatId(), createTime, jsonObject);
            }
        }
    }

    public long getServerMsgId() {
        return serverMsgId;
    }

    public boolean isSupportThird() {
        return supportThird;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setAtUsers(LongSparseArray<UserInfo2> atUsers) {
        this.atUsers = atUsers;
    }

    public void setCallbackParamIfEmpty(String callbackParam) {
        if (this.callbackParam == null || this.callbackParam.isEmpty()) {
        this.callbackParam = callbackParam;
        }
    }

    public void markVoiceRead() {
        this.readVoice = true;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public boolean isSent() {
        return sent;
    }

    /**
     * The server id and time replace the local ones, and the row is rewritten.
     */
    void markSent(Context context, long serverMsgId, long createTime) {
        this.serverMsgId = serverMsgId;
        this.createTime = createTime;
        saveToDb(context);
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public ChatMessage2(ChatType chatType) {
        this.chatType = chatType;
        this.readVoice = false;
    }

    public ChatMessage2(ChatType chatType, int messageType) {
        this.chatType = chatType;
        this.messageType = messageType;
        this.readVoice = false;
    }

    /**
     * A status equal to the current one posts nothing, so listeners hear each change only once.
     */
    void setSendStatus(SendStatus se) {
        if (sendStatus == se) {
            return;
        }
        sendStatus = se;
        EventMessage msg = new EventMessage(MessageEvent.kMessageStatusUpdate);
        de.greenrobot.event.EventBus.getDefault().post(msg);
    }

    public boolean isInNotes() {
        return inNotes;
    }

    public void setExtraData(String data) {
        this.extraData = data;
    }

    public void setSupportThird(boolean supportThird) {
        this.supportThird = supportThird;
    }

    /**
     * uploaded is set before updateContent saves, so the flag reaches storage.
     */
    public void sendWithContent(Context context, String content) {
        uploaded = true;
        updateContent(context, content);
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean hasSound() {
        return !TextUtils.isEmpty(sound);
    }

    public SendStatus getStatus() {
        return sendStatus;
    }

    public String getAlert() {
        return alert;
    }

    /**
     * For an unknown type, the text kept in unsupportedText is shown instead of the content.
     */
    public String getDisplayContent() {
        MessageType type = MessageType.fromValue(messageType);
        if (type != MessageType.kUnknown) {
            return content;
        }
        return unsupportedText;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * This never returns null. Calling it creates an empty list, which toJson2 then writes as an
     * empty "at" array.
     */
    public LongSparseArray<UserInfo2> getAtUsers() {
        if (atUsers == null) {
            atUsers = new LongSparseArray<>();
        }
        return atUsers;
    }

    public ChatMessage2(ChatType chatType, long dbId) {
        this.chatType = chatType;
        this.dbId = dbId;
    }

    public boolean isReadVoice() {
        return readVoice;
    }

    public ChatMessage2(ChatMessage chat) {
        chatType = chat.getChatType();
        dialogId = chat.getChatId();
        if (ChatType.kSingleChat == chatType) {
            peerId = dialogId;
        }
    }

    /**
     * alert, sound, route, callbackParam, localId, originalMsgId, supportThird, extraText and
     * extraData are not stored, so they are empty after a reload. uploaded is written only when
     * true, and parseJson defaults it to false.
     */
    public JSONObject toJson2() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mtype", messageType);
        json.put("msgid", serverMsgId);
        json.put("ct_mills", createTime);
        json.put("content", content);
        json.put("unsup", unsupportedText);
        json.put("send", sent);
        json.put("chat_id", dialogId);
        json.put("peer_id", peerId);
        json.put("read_voice", readVoice);
        json.put("in_notes", inNotes);
        if (atUsers != null) {
            JSONArray atUsersArray = new JSONArray();
            for (int i = 0; i < atUsers.size(); i++) {
                atUsersArray.put(atUsers.valueAt(i).toJson());
            }
            json.put("at", atUsersArray);
        }
        if (uploaded) {
            json.put("uploaded", uploaded);
        }
        json.put("sign_group", signGroup);
        return json;
    }

    public String getExtraData() {
        return extraData;
    }

    public boolean hasMedia() {
        return !TextUtils.isEmpty(alert) || !TextUtils.isEmpty(sound);
    }

    public MessageType getMessageType() {
        return MessageType.fromValue(messageType);
    }

    /**
     * This can only raise the flag. An entry with id 0 also raises it, but only for a message this
     * account did not send.
     */
    public void updateAtMe(boolean atMe) {
        if (atMe && atUsers != null) {
            AccountManager accountManager = AccountManager.getInstance();
            for (int i = 0; i < atUsers.size(); i++) {
                UserInfo2 atUser = atUsers.valueAt(i);
                if (atUser.id() == accountManager.getUid() || (atUser.id() == 0 && !isSent())) {
                    atMeFlag = true;
                }
            }
        }
    }

    public boolean isAtMe() {
        return atMeFlag;
    }

    /**
     * Only types outside the listed ones are checked, by server id against their own table. The
     * listed types are never reported as duplicates.
     */
    public boolean isDuplicate(Context context) {
        if (getChatType() != ChatType.kGroupControl
                && getChatType() != ChatType.kStuChat
                && getChatType() != ChatType.kDependablePushMessage
                && getChatType() != ChatType.kDirectBroadcastGroup
                && getChatType() != ChatType.kClassRoomGroup
                && MessageTable.existsBySid(context, getChatType().getTableName(), getServerMsgId())) {
            Logger2.debug("received repeat message with serverMsgId: " + getServerMsgId());
            return true;
        }

        return false;
    }

    public void updateContent(Context context, String content) {
        this.content = content;
        saveToDb(context);
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns null for null content or content that is not a JSON object.
     */
    public JSONObject getContentJson() {
        if (content == null) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * chatType stays as constructed, and extraData and originalMsgId are not copied. atUsers is
     * shared with the source, so later changes to either list show in both.
     */
    public ChatMessage2 copyFrom(ChatMessage2 chatMessage2) {
        unreadCount = chatMessage2.unreadCount;
        dbId = chatMessage2.dbId;
        dialogId = chatMessage2.dialogId;
        messageType = chatMessage2.messageType;
        serverMsgId = chatMessage2.serverMsgId;
        peerId = chatMessage2.peerId;
        sent = chatMessage2.sent;
        createTime = chatMessage2.createTime;
        localId = chatMessage2.localId;
        uploaded = chatMessage2.uploaded;
        signGroup = chatMessage2.signGroup;
        content = chatMessage2.content;
        unsupportedText = chatMessage2.unsupportedText;
        sendStatus = chatMessage2.sendStatus;
        atUsers = chatMessage2.atUsers;
        alert = chatMessage2.alert;
        supportThird = chatMessage2.supportThird;
        callbackParam = chatMessage2.callbackParam;
        route = chatMessage2.route;
        sound = chatMessage2.sound;
        atMeFlag = chatMessage2.atMeFlag;
        extraText = chatMessage2.extraText;
        readVoice = chatMessage2.readVoice;
        inNotes = chatMessage2.inNotes;
        return this;
    }

    public void deleteFromDb(Context context) {
        MessageTable.deleteMessage(context, this.chatType.getTableName(), dbId);
    }

    // The mention list is written as keys and JSON text, since LongSparseArray is not serializable.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(atUsers == null ? -1 : atUsers.size());
        try {
            for (int i = 0; atUsers != null && i < atUsers.size(); i++) {
                out.writeLong(atUsers.keyAt(i));
                out.writeObject(atUsers.valueAt(i).toJson().toString());
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int count = in.readInt();
        if (count < 0) {
            return;
        }
        atUsers = new LongSparseArray<>(count);
        try {
            for (int i = 0; i < count; i++) {
                long key = in.readLong();
                String json = (String) in.readObject();
                atUsers.put(key, new UserInfo2().parse(new JSONObject(json)));
            }
        } catch (IOException | ClassNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public String getCallbackParam() {
        return callbackParam;
    }

    public String getExtraText() {
        return extraText;
    }
}
