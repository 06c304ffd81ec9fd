package app.chat.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkTask;
import com.obvalia.utils.BaseHelper;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.Priority;
import com.obvalia.utils.toast.ToastManager;

import app.feature.query.DataSource;
import app.message.contract.AbstractMessageHandler;
import app.message.contract.AbstractMessageProvider;
import app.message.contract.ConversationObserver;
import app.im.chat.message.contract.MessageHandler;
import app.message.group.GroupApplyItem;
import app.message.group.GroupApplyMessageManager;
import app.message.group.GroupChatMessage;
import app.message.group.GroupInfoMessage;
import app.message.group.GroupManager;
import app.message.group.GroupNoticeMessage;
import app.message.notice.PodcastNoticeMessage;
import app.chat.group.GroupInfo;
import app.chat.group.PushNotification;
import app.notify.NotificationHelper;
import app.notify.RequestManager;
import app.push.control.PushManager;
import app.push.message.PushNotifier;
import app.picture.UserInfo2;
import account.AccountManager;
import account.AccountService;
import comment.model.CommentMessageManager;
import comment.storage.ChatInfoTable;
import comment.storage.CommentDbHelper;
import comment.storage.MessageTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager extends DataSource<ChatItem> implements
        MessageSyncer.SyncListener,
        MemberInfoManager.MemberChangeListener,
        GroupManager.GroupChangeListener,
        GroupApplyMessageManager.TimeTickListener,
        PushNotifier.DataListener,
        ConversationObserver {
    private static volatile ChatManager instance;

    private AbstractMessageHandler callbackHandler;

    private AbstractMessageProvider receiptHandler;

    private final ArrayList<ChatItem> topConversations = new ArrayList<>();
    private final ArrayList<ChatItem> conversations = new ArrayList<>();
    private final ArrayList<ChatMessage> adapters = new ArrayList<>();

    private Context context;

    private ChatItem systemConversation = null;

    private long maxMessageId;

    private MessageSyncer poller;

    private long lastTimestamp = 0;

    private MemberInfoManager peerManager;

    private GroupManager groupManager;

    private MessageCallback broadcastCallback;

    private Map<Long, List<MessageFilter>> listenersByType = new HashMap<>();

    private boolean showFollowedEntry = false;

    private ArrayList<Long> topIds = new ArrayList<>();

    private boolean groupMuteCheck = false;

    private int unreadCount;

    private Options options = null;

    private boolean notificationEnabled = true;

    private boolean silentMode = false;

    public static class Options {
        public Class targetActivity;
        public int iconId;
        public String channelName;
    }

    public interface MessageFilter {
        boolean accept(ChatMessage2 message);
    }

    private ChatManager() {
    }

    private ChatMessage createAdapter(ChatKey key, boolean isMessageFetchEnabled) {
        ChatMessage adapter = findAdapter(key);
        if (adapter != null) {
            return adapter;
        }

        switch (key.getChatType()) {
            case kSingleChat:
                adapter = new SingleChatSender(context, key.getChatId(), receiptHandler, isMessageFetchEnabled);
                break;
            case kGroupChat:
                adapter = new GroupChatMessage(context, key.getChatId(), receiptHandler,
                        isMessageFetchEnabled);
                break;
        }

        if (adapter != null) {
            adapters.add(adapter);
        }
        return adapter;
    }

    private void refreshList() {
        this.updateSystemConversation();
        this.moveStickyToTop();
        this.updateFollowedEntry();
        this.updateUnreadCount();
        notifyListUpdate();
    }

    private void updateSystemConversation() {
        if (systemConversation == null) {
            ArrayList<GroupApplyItem> items = GroupApplyMessageManager.getInstance().getApplies();
            if (items.size() > 0) {
                GroupApplyItem apply = items.get(0);
                systemConversation = new GroupNoticeMessage(apply);
            }
        } else {
            topConversations.remove(systemConversation);
        }
        if (systemConversation != null) {
            topConversations.add(0, systemConversation);
        }
    }

    //更新已关注系统消息的固定入口
    private void updateFollowedEntry() {
        ChatItem followedEntry = null;
        for (ChatItem item: conversations) {
            if (item.getChatType() == ChatType.kNotice &&
                    item.getStatus() == MessageType.kFollowedPodcastMessage) {
                followedEntry = item;
                conversations.remove(item);
                break;
            }
        }
        if (followedEntry == null) {
            for (ChatItem item: topConversations) {
                if (item.getChatType() == ChatType.kNotice &&
                        item.getStatus() == MessageType.kFollowedPodcastMessage) {
                    followedEntry = item;
                    topConversations.remove(item);
                    break;
                }
            }
        }

        if (followedEntry == null) {
            followedEntry = new PodcastNoticeMessage(context);
        }

        if (showFollowedEntry) {
            topConversations.add(0, followedEntry);
        }
    }

    private void refreshSystemNotice() {
        ChatItem notice = null;
        for (ChatItem item : conversations) {
            if (item.getChatType() != ChatType.kNotice)
                continue;

            if (isNoticeVisible(item.getStatus())) {
                notice = item;
            }
        }
        ChatMessage2 lastMessage = CommentMessageManager.getInstance().getLatestMessage();
        if (lastMessage != null) {
            if (notice == null) {
                PodcastNoticeMessage podcastNotice = new PodcastNoticeMessage(context, lastMessage);
                conversations.add(podcastNotice);
            } else {
                notice.updateFromMessage(context, lastMessage);
            }
        }
    }

    private void moveStickyToTop() {
        ArrayList<ChatItem> sticky = new ArrayList<>();
        for (ChatItem item : topConversations) {
            if (isTopId(item.getChatId())) {
                sticky.add(item);
            }
        }
        Collections.sort(sticky);
        Collections.reverse(sticky);
        for (ChatItem item : sticky) {
            topConversations.remove(item);
            topConversations.add(0, item);
        }
    }

    private ChatItem handleIncomingMessage(ChatMessage2 message, boolean isNew, HashSet<ChatItem> saveList) {
        if (callbackHandler != null) {
            callbackHandler.onMessage(message);
        }

        if (message.getChatType() == ChatType.kDirectBroadcastGroup) {
            return null;
        }

        if (message.getChatType() == ChatType.kClassRoomGroup) {
            ChatMessage adapter = this.findAdapter(message);
            if (adapter != null) {
                adapter.appendMessage(message);

                if (message.getMessageType() == MessageType.kText ||
                        message.getMessageType() == MessageType.kPicture) {
                    EventMessage eventMessage = new EventMessage(MessageEvent.kReceiveClassRoomChatMessage);
                    eventMessage.setExtra(message.getChatId());
                    de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                }
            }
            return null;
        }

        ChatType chatType = message.getChatType();
        if (chatType == ChatType.kGroupControl) {
            if (message.getMessageType() == MessageType.kGroupInfoChanged) {
                try {
                    GroupManager.getInstance().updateGroup(new JSONObject(message.getContent()));
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                return null;
            } else if (message.getMessageType() == MessageType.kGroupApplyMessage) {
                GroupApplyMessageManager.getInstance().fetchFromServer();
            } else if (message.getMessageType() == MessageType.kGroupRemoveMember) {
                GroupManager.getInstance().setGroupFlagThree(message.getChatId(), false);
            }
        } else if (chatType == ChatType.kGroupChat) {
            if (GroupManager.getInstance().getGroup(message.getChatId()).getDialogId() !=
                    message.getChatId()) {
                GroupManager.getInstance().requestMembers(message.getChatId());
            }
            if (!GroupManager.getInstance().getGroup(message.getChatId()).isMember()) {
                GroupManager.getInstance().setGroupFlagThree(message.getChatId(), true);
                EventMessage eventMessage = new EventMessage(GroupInfo.GroupEvent.Join);
                de.greenrobot.event.EventBus.getDefault().post(eventMessage);
            }

        }

        if (ChatType.isSingleOrGroup(chatType)) {
            message.saveToDb(context);
        }

        boolean incrementUnread = (!message.isSent() && isNew);
        boolean needNotify = incrementUnread && message.hasMedia();
        boolean countUnread;
        ChatMessage adapter = this.findAdapter(message);
        if (adapter != null) {
            adapter.appendMessage(message);

            countUnread = adapter.isHasOlder() & incrementUnread;
            needNotify &= adapter.isHasNewer();
        } else {
            countUnread = incrementUnread;
        }
        message.updateAtMe(incrementUnread);

        ChatItem item = getOrCreateConversation(message, false);
        if (item != null) {
            item.setExtraInfo(message.getExtraText());

            if (isNew && item.getChatId() == 3) {
                EventMessage appoimentEvent = new EventMessage(MessageEvent.kAppointmentMessage);
                appoimentEvent.setExtra(message.getDisplayContent());
                de.greenrobot.event.EventBus.getDefault().post(appoimentEvent);
            }

            saveList.add(item);
            if (countUnread) {
                item.incrementUnread();
            }

            if (needNotify &&
                    shouldShowNotification(message.isSupportThird())) {
                return item;
            }
        }

        return null;
    }

    private void handleMessages(Collection<ChatMessage2> messages, long localMax) {
        HashSet<ChatItem> needNotify = new HashSet<>();
        HashMap<ChatItem, String> messageAlert = new HashMap<>();
        HashMap<ChatItem, String> messageRoute = new HashMap<>();
        HashMap<ChatItem, String> callbackParams = new HashMap<>();

        HashSet<ChatItem> saveList = new HashSet<>();

        for (ChatMessage2 message : messages) {
            if (message.isDuplicate(context)) {
                continue;
            }

            boolean isNew = message.getServerMsgId() > localMax;

            ChatMessage adapter = findAdapter(message);
            if (adapter != null && adapter.hasDuplicate(message)) {
                Logger2.debug("received own message with localId: " + message.getLocalId());
                continue;
            }

            dispatchToListeners(message);

            if (dispatchSpecialMessage(message, isNew)) {
                continue;
            }

            ChatItem chatItem = handleIncomingMessage(message, isNew, saveList);
            if (chatItem != null) {
                messageAlert.put(chatItem, message.getAlert());
                messageRoute.put(chatItem, message.getRoute());

                message.setCallbackParamIfEmpty(PushManager.getCallbackParam(message.getOriginalMsgId()));
                callbackParams.put(chatItem, message.getCallbackParam());

                needNotify.add(chatItem);
            }
        }

        for (ChatItem chatItem : needNotify) {
            sendSystemNotification(chatItem, messageAlert.get(chatItem), messageRoute.get(chatItem), callbackParams.get(chatItem));
        }

        persistConversations(saveList);
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    private void dispatchToListeners(ChatMessage2 message) {
        long chatType = message.getChatType().getValue();
        List<MessageFilter> filters = listenersByType.get(chatType);
        int size = filters == null ? 0 : filters.size();
        for (int i = 0; i < size; i++) {
            if (filters.get(i).accept(message)) {
                break;
            }
        }
    }

    private void updateUnreadCount() {
        int unreadCount = 0;
        for (ChatItem item : conversations) {
            unreadCount += item.getUnreadCount();
        }
        for (ChatItem item : topConversations) {
            unreadCount += item.getUnreadCount();
        }
        if (this.unreadCount == unreadCount) {
            return;
        }
        this.unreadCount = unreadCount;
        EventMessage eventMessage = new EventMessage(MessageEvent.kTotalUnreadMsgCountUpdate);
        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
    }

    private void refreshAll() {
        this.refreshSystemNotice();
        Collections.sort(conversations);
        Collections.sort(topConversations);
        this.refreshList();
    }

    private void saveConversations() {
        ArrayList<ChatItem> each = new ArrayList<>();
        for (ChatItem item : conversations) {
            if (item.getChatType() != ChatType.kUnknown && item.getChatType() != ChatType.kGroupApply) {
                each.add(item);
            }
        }
        for (ChatItem item : topConversations) {
            if (item.getChatType() != ChatType.kUnknown && item.getChatType() != ChatType.kGroupApply) {
                each.add(item);
            }
        }
        persistConversations(each);
    }

    private void persistConversations(Collection<ChatItem> list) {
        SQLiteDatabase dbConnection = CommentDbHelper.getDatabase(context, AccountManager.getInstance().getUid());
        dbConnection.beginTransaction();
        for (ChatItem item : list) {
            item.saveChat(context);
        }
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
    }

    private void saveMaxMessageId() {
        BaseHelper baseHelper = new BaseHelper(context);
        baseHelper.getPrefs().edit()
                .putLong("max_message_id_" + AccountManager.getInstance().getUid(), maxMessageId)
                .apply();
    }

    private void sendSystemNotification(ChatItem item, String body, String callbackRoute, String callbackParam) {
        if (!notificationEnabled) {
            return;
        }
        Logger2.debug("ChatManager.sendSystemNotify line 372");
        Bundle data = new Bundle();

        int requestCode = (int) item.getChatId();

        data.putSerializable("chat_info", item);

        try {
            PendingIntent pendingIntent;
            switch (item.getChatType()) {
                case kSingleChat:
                case kGroupChat:
                case kNotice:
                    if (!TextUtils.isEmpty(callbackRoute)) {
                        Intent intent = new Intent(context, options.targetActivity);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle dataExtras = new Bundle();
                        dataExtras.putString("route", callbackRoute);
                        intent.putExtras(dataExtras);
                        intent.putExtra("message_id", item.getSenderId());
                        intent.putExtra("call_back_param", callbackParam);

                        pendingIntent = Priority.createPendingIntent(context,
                                requestCode,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        Intent intent = new Intent(context, options.targetActivity);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ActivityType", 2);
                        intent.putExtra("message_id", item.getSenderId());
                        intent.putExtra("Bundle", data);
                        intent.putExtra("call_back_param", callbackParam);

                        pendingIntent = Priority.createPendingIntent(context,
                                requestCode,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    NotificationHelper.postNotificationWithIcon(
                            context,
                            item.getExtraInfo(),
                            options.iconId,
                            options.channelName,
                            requestCode,
                            body,
                            pendingIntent,
                            item.getTitle(context),
                            body,
                            item.hasAttachment(),
                            true
                    );
                    break;
                default:
                    Logger2.warn("unhandled chat type: " + item.getChatType());
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean shouldShowNotification(boolean isDependable) {
        if (!notificationEnabled) {
            return false;
        }

        return !isDependable || !silentMode;
    }

    private void loadCache() {
        conversations.clear();
        topConversations.clear();

        BaseHelper baseHelper = new BaseHelper(context);
        maxMessageId = baseHelper.getPrefs()
                .getLong("max_message_id_" + AccountManager.getInstance().getUid(), 0);
        List<ChatItem> chatItems = ChatInfoTable.queryChatInfos(context, 200);
        for (ChatItem item : chatItems) {
            addConversationToList(item);
        }
        refreshList();
    }

    private ChatItem getOrCreateConversation(ChatMessage2 message, boolean needSave) {
        ChatItem item = findConversation(message);
        if (item == null) {
            switch (message.getChatType()) {
                case kSingleChat:
                    item = new SingleChatItem(context, message);
                    if (isTopId(item.getChatId())) {
                        item.setTop(true);
                    }
                    break;
                case kGroupChat:
                    item = new GroupInfoMessage(context, message);
                    if (groupMuteCheck && GroupManager.getInstance().getGroup(item.getChatId()).isNormalGroup()) {
                        //新建会话默认置顶
                        item.setTop(true);
                    }
                    break;
                case kStuChat:
                    break;
                case kDirectBroadcastGroup:
                case kClassRoomGroup:
                case kGroupControl:
                    break;
                default:
                    Logger2.warn("unhandled message when update chat info: " + message.getChatType());
                    break;
            }
            if (item != null) {
                if (item.isTop()) {
                    topConversations.add(item);
                } else {
                    conversations.add(item);
                }
            }

        } else if (message.getCreateTime() >= item.getLastTime() ||
                message.getServerMsgId() > item.getSenderId()) {
            item.updateFromMessage(context, message);
        }

        if (needSave && item != null) {
            item.saveChat(context);
            refreshAll();
        }

        return item;
    }

    private void addConversationToList(ChatItem item) {
        if (item.isTop() || isTopId(item.getChatId())) {
            topConversations.add(item);
        } else {
            conversations.add(item);
        }
    }

    private boolean dispatchSpecialMessage(ChatMessage2 message, boolean isNew) {
        if (message.getChatType() == ChatType.kDependablePushMessage) {
            Options options = this.options;
            MessageNotifier.getInstance().dispatch(
                    context,
                    options.targetActivity,
                    message.isSupportThird(),
                    options.iconId,
                    options.channelName,
                    this,
                    message,
                    isNew);
            return true;
        } else if (message.getChatType() == ChatType.kDirectBroadcastGroup) {

            if (broadcastCallback != null) {
                broadcastCallback.onBroadcast(message);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTick(long millis) {
        if (lastTimestamp == millis) {
            return;
        }

        lastTimestamp = millis;

        if (systemConversation == null) {
            refreshList();
        } else {
            ArrayList<GroupApplyItem> items = GroupApplyMessageManager.getInstance().getApplies();
            if (items.size() > 0) {
                GroupApplyItem apply = items.get(0);
                int index = topConversations.indexOf(systemConversation);
                systemConversation = new GroupNoticeMessage(apply);
                topConversations.set(index, systemConversation);

            } else {
                topConversations.remove(systemConversation);
                systemConversation = null;
            }
            updateUnreadCount();
            notifyListUpdate();
        }
    }

    public interface MessageCallback {
        void onBroadcast(ChatMessage2 message);
    }

    @Override
    public void onMembersChanged() {
        notifyListUpdate();
    }

    @Override
    public void onGroupChanged() {
        notifyListUpdate();
    }

    @Override
    public void onMessagesReceived(long localMax, Collection<ChatMessage2> messages, long serverMax) {
        this.maxMessageId = Math.max(this.maxMessageId, localMax);
        saveMaxMessageId();
        if (messages.isEmpty()) {
            return;
        }

        SQLiteDatabase dbHelper = CommentDbHelper.getDatabase(context, AccountManager.getInstance().getUid());
        dbHelper.beginTransaction();
        handleMessages(messages, serverMax);
        dbHelper.setTransactionSuccessful();
        dbHelper.endTransaction();
        updateUnreadCount();
        refreshAll();
    }

    @Override
    public void onData(int eventType, JSONObject body) {
        if (eventType >= 2000 && eventType <= 3000) {
            PushNotification notification = new PushNotification();
            notification.parseFromJson(body);
            if (notification.isValid()) {
                //获取消息
                ArrayList<ChatMessage2> messages = new ArrayList<>();
                if (notification.getMessage() == null) {
                    return;
                }
                messages.add(notification.getMessage());
                onMessagesReceived(0, messages, Long.MIN_VALUE);
            }

            PushManager.saveCallbackParam(body);

            startSync();
        } else if (eventType == 9001) { //直播中的聊天
            Logger2.warn("livecast push message: " + body.toString());
            JSONObject json = body.optJSONObject("peerinfo");
            if (json != null) {
                UserInfo2 peerInfo = new UserInfo2().parse(json);
                MemberInfoManager.getInstance().updateMemberCache(peerInfo);
            }

            json = body.optJSONObject("msg");
            if (json != null) {
                ChatMessage2 message = ChatMessage2.fromJson(json);
                if (message != null) {
                    ArrayList<ChatMessage2> messages = new ArrayList<>();
                    messages.add(message);
                    handleMessages(messages, 0);
                }
            }
        }
    }

    void removeAdapterConversation(ChatMessage adapter) {
        ChatItem item = findConversation(adapter);
        if (item != null) {
            if (adapter.itemCount() > 0) {
                item.updateFromMessage(context, adapter.itemAt(adapter.itemCount() - 1));
                item.saveChat(context);
            } else {
                if (conversations.contains(item)) {
                    conversations.remove(item);
                    ChatInfoTable.deleteChatInfo(context, item.getChatId());
                } else if (topConversations.contains(item)) {
                    topConversations.remove(item);
                    ChatInfoTable.deleteChatInfo(context, item.getChatId());
                }
            }
        }
    }

    void saveMessage(ChatMessage2 message) {
        getOrCreateConversation(message, true);
    }

    public void setGroupMuteCheck(boolean groupMuteCheck) {
        this.groupMuteCheck = groupMuteCheck;
    }

    @Override
    public void onInserted(@NotNull MessageType type, @NotNull ChatItem item) {
        int pos = 0;
        for (ChatItem chatItem : topConversations) {
            if (chatItem.getStatus() == type) {
                break;
            }
            ++pos;
        }
        if (pos > topConversations.size()) {
            pos = 0;
        } else if (topConversations.size() > pos) {
            topConversations.remove(pos);
        }
        topConversations.add(pos, item);
    }

    @Override
    public void onUpdated(@NotNull MessageType type, @NotNull ChatItem item) {
        int pos = 0;
        for (ChatItem chatItem : conversations) {
            if (chatItem.getStatus() == type) {
                break;
            }
            ++pos;
        }
        if (pos > conversations.size()) {
            pos = 0;
        } else if (conversations.size() > pos) {
            conversations.remove(pos);
        }
        conversations.add(pos, item);
    }

    public ChatItem getSingleChatConversation(UserInfo2 userInfo2) {
        MemberInfoManager.getInstance().addMember(userInfo2);
        ChatTarget target = new ChatTarget(userInfo2.id(), ChatType.kSingleChat);
        ChatItem item = findConversation(target);
        if (item == null) {
            item = new SingleChatItem(userInfo2);
        }
        return item;
    }

    public ChatItem getGroupConversation(GroupInfo group) {
        ChatTarget target = new ChatTarget(group.getDialogId(), ChatType.kGroupChat);
        ChatItem item = findConversation(target);
        if (item == null) {
            item = new GroupInfoMessage(group);
        }
        return item;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public void setTop(ChatItem chatItem) {
        chatItem.setTop(true);
        chatItem.saveChat(context);
        conversations.remove(chatItem);
        if (!topConversations.contains(chatItem)) {
            topConversations.add(chatItem);
        }
        EventMessage eventMessage = new EventMessage(MessageEvent.kSetTop);
        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
        refreshAll();
    }

    public ChatMessage getAdapter(ChatItem chatItem, boolean autoLoad) {
        return createAdapter(chatItem, autoLoad);
    }

    @Override
    public int itemCount() {
        return conversations.size() + topConversations.size();
    }

    public void addTopIds(List<Long> topIds) {
        this.topIds.addAll(topIds);
    }

    public boolean isNoticeVisible(MessageType type) {
        return CommentMessageManager.getInstance().isVisible(type);
    }

    public long getMaxMessageId() {
        return maxMessageId;
    }

    public int getTopCount() {
        return topConversations.size();
    }

    @Override
    public ChatItem itemAt(int position) {
        if (position < topConversations.size()) {
            return topConversations.get(position);
        } else {
            return conversations.get(position - topConversations.size());
        }
    }

    public void registerListener(ChatType type, MessageFilter filter) {
        long chatType = type.getValue();
        List<MessageFilter> filters = listenersByType.get(chatType);
        if (filters == null) {
            filters = new ArrayList<>();
            listenersByType.put(chatType, filters);
        }
        filters.add(filter);
    }

    public void updateLastMessage(ChatKey chatKey, String message) {
        ChatItem chatItem = findConversation(chatKey);
        long current = System.currentTimeMillis();
        if (chatItem != null) {
            chatItem.setDraft(message, current);
            chatItem.saveChat(context);
            refreshAll();
        } else {
            if (chatKey.getChatType() == ChatType.kSingleChat) {
                UserInfo2 userInfo2 = peerManager.getMember(chatKey.getChatId());
                chatItem = new SingleChatItem(userInfo2);
            } else if (chatKey.getChatType() == ChatType.kGroupChat) {
                GroupInfo group = groupManager.getGroup(chatKey.getChatId());
                chatItem = new GroupInfoMessage(group);
            }

            if (chatItem != null && message != null && message.length() > 0) {
                chatItem.setDraft(message, current);
                chatItem.saveChat(context);
                conversations.add(chatItem);
                refreshAll();
            }
        }
    }

    public void refreshItem(ChatKey chatKey) {
        ChatItem item = this.findConversation(chatKey);
        if (item != null) {
            item.resetUnread();
            item.saveChat(context);
            updateUnreadCount();
            notifyListUpdate();
        }
    }

    public void refreshAllItems() {
        for (ChatItem item : topConversations) {
            item.resetUnread();
        }
        for (ChatItem item : conversations) {
            item.resetUnread();
        }

        updateUnreadCount();
        notifyListUpdate();
        saveConversations();
    }

    public void setCallbackHandler(AbstractMessageHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public void setReceiptHandler(AbstractMessageProvider receiptHandler) {
        this.receiptHandler = receiptHandler;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void moveToNormal(ChatItem item) {
        item.setTop(false);
        item.saveChat(context);
        topConversations.remove(item);
        if (!conversations.contains(item)) {
            conversations.add(item);
        }
        refreshAll();
    }

    public void reload() {
        if (poller != null) {
            poller.release();
            poller = null;
        }
        for (ChatMessage adapter : adapters) {
            adapter.cancelCurrentSend();
        }
        adapters.clear();
        loadCache();
        startSync();
    }

    public void init(Context context, AccountService accountService, Options options,
                     CommentMessageManager.MessageFilter filter) {
        if (options == null) {
            throw new NullPointerException("option should not be null");
        }
        this.context = context;
        this.options = options;
        CommentMessageManager.getInstance().init(accountService, filter);

        loadCache();
        if (callbackHandler != null) {
            callbackHandler.onStop(this.context);
            callbackHandler.onStart(this.context);
        }

        peerManager = MemberInfoManager.getInstance();
        groupManager = GroupManager.getInstance();
        peerManager.addListener(this);
        groupManager.addListener(this);
        PushNotifier.addListener(this, this);
        GroupApplyMessageManager.getInstance().addListener(this);
    }

    /**
     * The start's second step, once init(context, accountService, options, filter) has run (the
     * app component does that when it hands the manager out): fetches new messages from the server.
     */
    public void init() {
        startSync();
    }

    public void startSync() {
        if (poller == null) {
            poller = new MessageSyncer(this);
        }
        poller.sync();
    }

    public ChatMessage findAdapter(ChatKey chatKey) {
        int adapterCount = adapters.size();
        for (int i = 0; i < adapterCount; i++) {
            ChatMessage adapter = adapters.get(i);
            if (ChatTarget.isSameTarget(chatKey, adapter)) {
                return adapter;
            }
        }
        return null;
    }

    public ChatItem findConversation(ChatKey chatKey) {
        for (ChatItem item : conversations) {
            if (ChatTarget.isSameTarget(chatKey, item)) {
                return item;
            }
        }

        for (ChatItem item : topConversations) {
            if (ChatTarget.isSameTarget(chatKey, item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * The single chat with the user, or null when there is no such conversation in the list.
     */
    public ChatItem findChat(UserInfo2 user) {
        return findConversation(new ChatTarget(user.id(), ChatType.kSingleChat));
    }

    /**
     * The newest message held for the chat, or null when none is held.
     */
    public ChatMessage2 getChatMessage(ChatItem chatItem, boolean autoLoad) {
        ChatMessage adapter = getAdapter(chatItem, autoLoad);
        if (adapter == null) {
            return null;
        }
        int count = adapter.itemCount();
        if (count == 0) {
            return null;
        }
        return adapter.itemAt(count - 1);
    }

    /**
     * Deletes the message from its chat (see ChatMessage.deleteMessage); nothing happens when its
     * chat is not open.
     */
    public void deleteMessage(ChatMessage2 message) {
        ChatMessage adapter = findAdapter(message);
        if (adapter != null) {
            adapter.deleteMessage(message);
        }
    }

    public ChatMessage getOrCreateAdapter(long peerId, ChatType chatType) {
        ChatMessage chatMessage = null;
        int adapterCount = adapters.size();

        for (int i = 0; i < adapterCount; i++) {
            if (adapters.get(i).getChatType() == chatType &&
                    adapters.get(i).getChatId() == peerId) {
                chatMessage = adapters.get(i);
                break;
            }
        }

        if (chatMessage == null) {
            chatMessage = new GroupChatMessage(context, peerId, chatType, receiptHandler, true);
            adapters.add(chatMessage);
        }
        return chatMessage;
    }

    public MessageHandler getCallbackHandler() {
        return callbackHandler;
    }

    public boolean isTopId(long chatId) {
        return topIds.contains(chatId);
    }

    /**
     * The settings page's clear-cache action: the same as clearHistory, the count being days.
     */
    public void setRemindMinutes(int days) {
        clearHistory(days);
    }

    public void clearHistory(final int days) {
        NetworkTask task = new NetworkTask() {
            @Override
            protected void doInBackground() {
                long untilMillis = DateUtils2.getDayStartMillis(System.currentTimeMillis() - days * 86400000L);
                SQLiteDatabase dbHelper = CommentDbHelper.getDatabase(context, AccountManager.getInstance().getUid());
                dbHelper.beginTransaction();
                MessageTable.deleteBefore(context, "single_chat_msg", untilMillis);
                MessageTable.deleteBefore(context, "group_chat_msg", untilMillis);
                dbHelper.setTransactionSuccessful();
                dbHelper.endTransaction();
            }

            @Override
            protected void onFinished() {
                reload();
                refreshAll();
                notifyListUpdate();
            }
        };
        task.execute();
    }

    /**
     * Drops a conversation on this device only, with no server call (the group was left or
     * dismissed): it leaves the list with its saved info, its adapter and its stored messages.
     */
    public void removeChatItem(ChatItem item) {
        if (conversations.contains(item)) {
            conversations.remove(item);
        } else {
            topConversations.remove(item);
        }
        ChatInfoTable.deleteChatInfo(context, item.getChatId());
        updateUnreadCount();
        notifyListUpdate();
        ChatMessage adapter = findAdapter(item);
        if (adapter != null) {
            adapters.remove(adapter);
            adapter.cancelCurrentSend();
        }
        MessageTable.deleteByChatId(context, item.getChatType().getTableName(), item.getChatId());
    }

    public void deleteConversation(final ChatItem item) {
        if (item.getChatType() == ChatType.kGroupChat || item.getChatType() == ChatType.kSingleChat) {
            JSONObject args = new JSONObject();
            String peerIdName = item.getChatType() == ChatType.kGroupChat ? "dialogid" : "touid";
            String urlName = item.getChatType() == ChatType.kGroupChat ? "/im/del/dialog" : "/im/del/sin/dialog";
            try {
                args.put(peerIdName, item.getChatId());
            } catch (JSONException e) {
            }

            RequestManager.getInstance().newTaggedRequest(
                    this,
                    urlName,
                    args,
                    new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            HttpClient.HttpResult ret = task.response;
                            if (ret.success) {
                                if (conversations.contains(item)) {
                                    conversations.remove(item);
                                } else {
                                    topConversations.remove(item);
                                }
                                ChatInfoTable.deleteChatInfo(context, item.getChatId());
                                updateUnreadCount();
                                notifyListUpdate();
                                ChatMessage adapter = findAdapter(item);
                                if (adapter != null) {
                                    adapters.remove(adapter);
                                    adapter.cancelCurrentSend();
                                }
                                MessageTable.deleteByChatId(context,
                                        item.getChatType().getTableName(),
                                        item.getChatId());
                            } else {
                                ToastManager.showShort(ret.getErrorMessage());
                            }
                        }
                    }
            );
        } else if (item.getChatType() == ChatType.kNotice && isNoticeVisible(item.getStatus())) {
            CommentMessageManager.getInstance().clearMessages();
        }

    }
}
