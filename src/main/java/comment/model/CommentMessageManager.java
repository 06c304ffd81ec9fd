/*
 * Keeps the current account's notice messages, newest first, with an unread count, and persists
 * them as a JSON file per account id. init must be called first: it stores the account service and
 * the filter, registers for account changes and loads the file. Without a filter every message is
 * rejected. Changes go through scheduleSave, which posts one write to the main thread and then
 * tells each listener the current time, so several changes in a row cost one write. An account
 * change reloads from the file named after the new uid.
 */
package comment.model;

import android.os.Handler;
import android.os.Looper;

import account.AccountService;

import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MessageType;
import app.chat.message.UserIdListener;

import com.obvalia.utils.Account.AccountListener;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论消息管理
 */
public class CommentMessageManager implements AccountListener {
    private static final Object lock = new Object();
    private static CommentMessageManager instance;

    public interface MessageFilter {
        boolean acceptChatType(MessageType type);
        boolean acceptWithPayload(ChatMessage2 message, JSONObject payload);
    }

    /**
     * True while a save is posted but not yet run; scheduleSave uses it to merge repeated
     * requests.
     */
    private boolean loaded;

    private AccountService dispatcher;

    private MessageFilter filter;

    private Handler handler;

    private final CopyOnWriteArrayList<UserIdListener> listeners = new CopyOnWriteArrayList<>();

    private ArrayList<ChatMessage2> messages = new ArrayList<>();

    private int unreadCount = 0;

    /**
     * Reads the uid from dispatcher, so it only works after init.
     */
    private String getCacheFileName() {
        return StorageManager.getInstance().getDataDir() + "PodcastCommentMessageManager" + dispatcher.getUid() + ".dat";

    }

    private CommentMessageManager() {
        // Saves and listener calls run on the main thread through this handler.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static CommentMessageManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new CommentMessageManager();
                }
            }
        }

        return instance;
    }

    /**
     * Starts from an empty list and zero unread, so a missing or unreadable file leaves the
     * manager empty. Unparseable entries are skipped, and the stored unread count is only read
     * when the message array exists.
     */
    private void loadMessages() {
        messages.clear();
        unreadCount = 0;

        JSONObject jsonObject = FileUtil.readJson(new File(getCacheFileName()),"GBK");
        if (null == jsonObject) {
            return;
        }

        JSONArray messageJson = jsonObject.optJSONArray("messages");

        if (messageJson == null) {
            return;
        }

        for (int i = 0; i < messageJson.length(); ++i) {
            JSONObject messageObject = messageJson.optJSONObject(i);

            if (messageObject != null) {
                ChatMessage2 message = new ChatMessage2(ChatType.kNotice);

                message.parseJson(messageObject);
                messages.add(message);
            }
        }

        unreadCount = jsonObject.optInt("unread_count");
    }

    private void notifyListenersTime() {
        long time = System.currentTimeMillis();
        for (UserIdListener listener : listeners) {
            listener.onUserIdChanged(time);
        }
    }

    private void scheduleSave() {

        // A save already posted will write the latest state when it runs, so later requests return
        // here.
        if (loaded) return;

        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveMessages();
                notifyListenersTime();
                // Cleared after the write so the next change posts a new save.
                CommentMessageManager.this.loaded = false;
            }
        });
    }

    private void saveMessages() {
        JSONObject jsonObject = new JSONObject();
        JSONArray messageArray = new JSONArray();

        try {

            for (int i = 0; i < messages.size(); i++) {
                // Only the first 200 entries are written, which are the newest since addMessage
                // inserts at index 0. Older ones are gone after the next load.
                if (i >= 200) {
                    break;
                }
                messageArray.put(messages.get(i).toJson2());
            }
            jsonObject.put("messages", messageArray);
            jsonObject.put("unread_count", unreadCount);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileUtil.writeJson(jsonObject, new File(getCacheFileName()),"GBK");
    }

    public boolean addMessage(ChatMessage2 message, boolean increaseUnreadCount) {
        if (!validateMessage(message)) {
            return false;
        }

        // Inserted at the front so index 0 stays the latest message, which getLatestMessage relies
        // on.
        messages.add(0, message);
        if (increaseUnreadCount) {
            ++unreadCount;
        }
        scheduleSave();
        return true;
    }

    public ArrayList<ChatMessage2> getMessages() {
        return messages == null ? new ArrayList<ChatMessage2>() : messages;
    }

    public ChatMessage2 getLatestMessage() {
        if (messages == null || messages.size() == 0) {
            return null;
        }

        return messages.get(0);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public void onAccountChanged() {
        loadMessages();
    }

    public void init(AccountService dispatcher, MessageFilter filter) {
        this.dispatcher = dispatcher;
        this.filter = filter;
        dispatcher.addAccountListener(this);
        loadMessages();
    }

    /**
     * A message passes only when a filter is set, the filter accepts its type, its content parses
     * as a JSON object and the filter accepts that payload. For example, content that is plain
     * text fails at the parse step.
     */
    public boolean validateMessage(ChatMessage2 message) {
        if (filter == null) {
            return false;
        }

        if (!filter.acceptChatType(message.getMessageType())) {
            return false;
        }

        JSONObject payload = null;
        try {
            payload = new JSONObject(message.getContent());
        } catch (JSONException e) {
            return false;
        }

        if (!filter.acceptWithPayload(message, payload)) {
            return false;
        }

        return true;
    }

    /**
     * Checks the type alone, without content, and hides everything before init sets a filter.
     */
    public boolean isVisible(MessageType type) {
        if (filter == null) {
            return false;
        }

        return filter.acceptChatType(type);
    }

    public void addListener(UserIdListener listener) {
        listeners.add(listener);
    }

    public void clearMessages() {
        messages.clear();
        scheduleSave();
    }

    /**
     * Writes at once instead of scheduling, and does not notify listeners.
     */
    public void resetUnread() {
        unreadCount = 0;
        saveMessages();
    }

    public void refreshMessages() {
        // Marks voice as read on every message, then saves through the usual merged path.
        for (ChatMessage2 chatMessage2 : getMessages()) {
            chatMessage2.markVoiceRead();
        }
        scheduleSave();
    }

    public void removeListener(UserIdListener listener) {
        listeners.remove(listener);
    }

    public void markMessageRead(ChatMessage2 message) {
        message.markVoiceRead();
        scheduleSave();
    }
}
