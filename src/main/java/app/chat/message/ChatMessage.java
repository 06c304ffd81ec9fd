/*
 * Holds one conversation's message list and drives both loading and sending for it. Older messages
 * come from a local table page by page and, once that is exhausted, from the server; they are
 * sorted, passed through the optional converter and filter, prepended, and announced to listeners.
 * Outgoing messages are appended, shown at once and placed on a queue shared by all instances, so
 * only one message across every chat is in flight at a time. Pictures and voice are uploaded
 * first, and each success or failure starts the next queued send. Subclasses supply the actual
 * send request through createSendRequest.
 */
package app.chat.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;

import app.audio.upload.AudioUploader;
import app.feature.query.DataSource;
import app.image2.ImageUtils;
import app.message.contract.AbstractMessageProvider;
import app.message.contract.MessageConverter;
import app.message.contract.MessageStoreListener;
import app.notify.RequestManager;
import app.picture.BitmapUtils;
import app.picture.UserInfo2;

import account.AccountManager;

import cn.cydevex.web.WebBridge;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.toast.ToastHelper;

import comment.storage.CommentDbHelper;
import comment.storage.MessageTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatMessage extends DataSource<ChatMessage2> implements ChatKey {
  /**
   * Static and shared by every chat: the message being sent and its owning chat, or null when
   * idle. enqueueSend checks it to decide whether to start a send or queue it.
   */
  private static Pair<ChatMessage, ChatMessage2> currentSend;
  /**
   * FIFO of sends waiting behind currentSend, across all chats; sendNextPending takes entries from
   * index 0.
   */
  private final static ArrayList<Pair<ChatMessage, ChatMessage2>> sendQueue = new ArrayList<>();
  /**
   * Guards listeners; add, remove and every notify loop synchronize on it.
   */
  private final Object lock = new Object();
  private final List<MessageStoreListener> listeners = new ArrayList<>();
  private final long selfUid;
  private final long chatId;
  private final ChatType chatType;
  private final ArrayList<ChatMessage2> messages;
  private MessageSessionListener listener;
  private boolean hasOlder = true;
  private boolean hasNewer = true;
  /**
   * Smallest server message id seen so far, sent as the history request cursor; 0 means no id has
   * been seen yet.
   */
  private long offset = 0;
  /**
   * Upload or send task of this chat's current send; cancelSend cancels it.
   */
  private HttpTask currentRequest;
  /**
   * Per-chat flag saying whether the server has more history, shared through ChatHasMoreCache and
   * saved after each history response.
   */
  private ChatHasMoreCache.HasMoreEntry historyState;
  private AbstractMessageProvider messageFilter;
  private Context context;
  /**
   * True while the local table may still hold older pages. It starts true only when the chat type
   * has a table name, and each page's hasMore then updates it.
   */
  private boolean hasRemoteHistory;
  /**
   * Creation time of the oldest locally loaded record, passed as the cursor for the next page; 0
   * for the first page.
   */
  private long historyCursor;

  /**
   * Captures the account uid at construction; isSelfChat compares against it later, so sends are
   * refused once the account changes.
   */
  public ChatMessage(Context context, long chatId, ChatType chatType,
                     AbstractMessageProvider filter, boolean loadLocalMessages) {
    selfUid = AccountManager.getInstance().getUid();
    messages = new ArrayList<>();
    this.context = context;
    this.chatId = chatId;
    this.chatType = chatType;
    this.hasRemoteHistory = !TextUtils.isEmpty(chatType.getTableName());
    this.historyState = ChatHasMoreCache.getInstance().getOrCreate(chatId);
    historyCursor = 0;
    this.messageFilter = filter;
    if (loadLocalMessages) {
      loadLocalHistory();
    }
  }

  /**
   * Marks data as in flight before any work starts. Pictures and voice that are not yet uploaded
   * are uploaded first; the returned URL is put into the message and the send request then runs.
   * An upload failure goes through onSendFailed, which also starts the next queued send. Every
   * other message is sent directly.
   */
  private static void startSend(@NonNull final Pair<ChatMessage, ChatMessage2> data) {
    currentSend = data;

    final ChatMessage2 msg = data.second;
    final ChatMessage chat = data.first;

    if (msg.getMessageType() == MessageType.kPicture && !msg.isUploaded()) {
      chat.currentRequest = ImageUtils.uploadImage(msg.getContent(),
          new ImageUtils.UploadCallback() {
            @Override
            public void onSuccess(String url) {
              msg.sendWithContent(chat.context, url);
              chat.sendRequest(msg);
            }

            @Override
            public void onFailure(String error) {
              chat.onSendFailed(msg, error);
            }
          });
    } else if (msg.getMessageType() == MessageType.kVoice && !msg.isUploaded()) {
      chat.currentRequest = AudioUploader.uploadAudioAsync(msg.getContent(),
          new WebBridge.UploadCallback() {
            @Override
            public void onUploadSuccess(String url) {
              msg.sendWithContent(chat.context, url);
              chat.sendRequest(msg);
            }

            @Override
            public void onUploadFailure(String error) {
              chat.onSendFailed(msg, error);
            }
          });
    } else {
      chat.sendRequest(msg);
    }
  }

  /**
   * On success, the server id and time are recorded, the status becomes normal and the shared slot
   * is cleared before sendNextPending, so the next message can start. On failure, onSendFailed
   * does the same clearing. The server's "ct" is in seconds and is scaled to milliseconds.
   */
  private void sendRequest(final ChatMessage2 message) {
    currentRequest = createSendRequest(message, new HttpTask.TaskFinishListener() {
      @Override
      public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
          if (null != listener) {
            listener.onMessageSent(message.getMessageType());
          }
          JSONObject data = task.response.data;
          long serverMsgId = data.optLong("msgid");
          long createTime = data.optLong("ct") * 1000;
          long localTime = message.getCreateTime();
          // use the server time unless the local time is older and not recent
          long sentTime = localTime > createTime
              || localTime + 30 * 1000 > System.currentTimeMillis() ? createTime : localTime;
          // Example: local time 100000 ms, server time 105000 ms, now 200000 ms. The local time is
          // not newer than the server's and is more than 30 s old, so 100000 is kept. Had now been
          // 120000, the server's 105000 would be used instead.
          message.markSent(context, serverMsgId, sentTime);
          message.setSendStatus(ChatMessage2.SendStatus.kNormal);
          currentSend = null;
          currentRequest = null;
          // onQueueEmpty is raised only after a successful send of a message that has at-users.
          if (message.getAtUsers().size() > 0 && null != listener) {
            listener.onQueueEmpty();
          }
          sendNextPending();
        } else {
          onSendFailed(message, result.getErrorMessage());
        }
      }
    });
  }

  /**
   * A failed request only refreshes the list. A success without an "ent" object returns before
   * hasMore is touched. Users from "ext" are merged into MemberInfoManager before the messages are
   * parsed. Parsed items are sorted oldest first, stored, filtered and prepended at index 0; the
   * server's "more" flag is then saved for this chat.
   */
  private void onHistoryLoaded(HttpClient.HttpResult result) {
    if (result.success) {
      JSONObject data = result.data.optJSONObject("ent");
      if (data == null) {
        return;
      }

      JSONObject extraObj = result.data.optJSONObject("ext");
      JSONArray userAry = extraObj == null ? null : extraObj.optJSONArray("users");
      if (userAry != null) {
        for (int i = 0; i < userAry.length(); i++) {
          JSONObject userObj = userAry.optJSONObject(i);
          UserInfo2 userInfo;
          userInfo = new UserInfo2().parse(userObj);
          MemberInfoManager.getInstance().updateMember(userInfo, true);
        }
      }

      JSONArray itemArray = data.optJSONArray("items");
      if (null != itemArray) {
        ArrayList<ChatMessage2> ret = parseMessages(itemArray);
        sortMessages(ret);
        saveMessages(ret);
        List<ChatMessage2> filtered = applyFilterList(ret);
        if (filtered != null && !filtered.isEmpty()) {
          messages.addAll(0, filtered);
          notifyMessagesLoaded(filtered);
          notifyListUpdate();
        }
      }

      historyState.setHasMore(data.optBoolean("more"));
      ChatHasMoreCache.getInstance().save();
    } else {
      notifyListUpdate();
    }
  }

  private void onSendFailed(ChatMessage2 message, String errorMsg) {
    ToastHelper.showShort(errorMsg);
    message.setSendStatus(ChatMessage2.SendStatus.kSendFail);
    currentSend = null;
    currentRequest = null;
    sendNextPending();
  }

  /**
   * Only group and single chats get a target id (dialogid or touid); other types send just ctype
   * and offset. offset carries the smallest message id seen so far.
   */
  private void requestHistory() {
    JSONObject json = new JSONObject();
    try {
      json.put("ctype", getChatType().getValue());
      if (getChatType() == ChatType.kGroupChat) {
        json.put("dialogid", getChatId());
      } else if (getChatType() == ChatType.kSingleChat) {
        json.put("touid", getChatId());
      }
      json.put("offset", offset);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    RequestManager.getInstance().newRequest("/im/history/msgs", json,
        new HttpTask.TaskFinishListener() {
          @Override
          public void onTaskFinish(HttpTask task) {
            onHistoryLoaded(task.response);
          }
        });
  }

  /**
   * Keeps the smallest id, and an offset of 0 adopts msgId outright: 0 with 480 gives 480, 500
   * with 480 gives 480, and 480 with 500 stays 480.
   */
  private long clampOffset(long msgId) {
    if (offset == 0) {
      return msgId;
    }
    return Math.min(offset, msgId);
  }

  /**
   * Does nothing when another chat owns the in-flight send. Otherwise it clears the shared slot,
   * cancels this chat's task and starts the next queued message, so the queue keeps moving.
   */
  private void cancelSend() {
    if (null != currentSend && this != currentSend.first) {
      return;
    }

    currentSend = null;
    if (null != currentRequest) {
      currentRequest.cancel();
      currentRequest = null;
    }
    sendNextPending();
  }

  private void notifyMessageAdded(ChatMessage2 message) {
    synchronized (lock) {
      for (MessageStoreListener listener : listeners) {
        listener.onMessageAdded(message);
      }
    }
  }


  private void notifyMessagesLoaded(List<ChatMessage2> message) {
    synchronized (lock) {
      for (MessageStoreListener listener : listeners) {
        listener.onBatchLoaded(message);
      }
    }
  }

  private void notifyMessageRemoved(ChatMessage2 message) {
    synchronized (lock) {
      for (MessageStoreListener listener : listeners) {
        listener.onMessageRemoved(message);
      }
    }
  }

  /**
   * offset is clamped for every object, including ones that are then skipped. Entries are dropped
   * when they fail to parse, belong to another chat type or are already known; the rest are saved
   * through ChatManager and returned in input order.
   */
  private ArrayList<ChatMessage2> parseMessages(JSONArray msgArray) {
    ArrayList<ChatMessage2> ret = new ArrayList<>();
    for (int i = 0; i < msgArray.length(); i++) {
      JSONObject data = msgArray.optJSONObject(i);
      if (null == data) {
        continue;
      }

      ChatMessage2 message = ChatMessage2.fromJson(data);
      offset = clampOffset(data.optLong("msgid"));
      if (null == message || message.getChatType() != getChatType()
          || message.isDuplicate(context)) {
        continue;
      }
      ChatManager.getInstance().saveMessage(message);
      ret.add(message);
    }
    return ret;
  }

  /**
   * Converts and then filters through the same provider, and callers drop the message when the
   * result is null. Without a provider the message passes through unchanged.
   */
  private ChatMessage2 applyConverter(ChatMessage2 message) {
    MessageConverter converter = this.messageFilter;
    if (converter == null) {
      return message;
    }
    ChatMessage2 converted = converter.convert(message);
    return messageFilter.filter(converted);
  }

  private List<ChatMessage2> applyFilterList(List<ChatMessage2> ret) {
    MessageConverter converter = this.messageFilter;
    if (converter == null) {
      return ret;
    }
    List<ChatMessage2> converted = converter.convertList(ret);
    return messageFilter.filterList(converted);
  }

  /**
   * Wraps the per-message saves in one transaction on the current account's database.
   */
  private void saveMessages(ArrayList<ChatMessage2> msgArrays) {
    SQLiteDatabase rwDb = CommentDbHelper.getDatabase(context,
        AccountManager.getInstance().getUid());
    rwDb.beginTransaction();
    for (ChatMessage2 msg : msgArrays) {
      msg.saveToDb(context);
    }
    rwDb.setTransactionSuccessful();
    rwDb.endTransaction();
  }

  /**
   * Starts the oldest queued send, whichever chat queued it; an empty queue leaves the sender
   * idle.
   */
  private static void sendNextPending() {
    if (sendQueue.isEmpty()) {
      return;
    }
    Pair<ChatMessage, ChatMessage2> p = sendQueue.remove(0);
    startSend(p);
  }

  /**
   * Sorts ascending by create time, breaking ties by server id: (t=5, id=9) comes before (t=5,
   * id=12), and both come before (t=6, id=1). Prepending pages relies on this oldest-first order.
   */
  private void sortMessages(ArrayList<ChatMessage2> ret) {
    Collections.sort(ret, new Comparator<ChatMessage2>() {
      @Override
      public int compare(ChatMessage2 lhs, ChatMessage2 rhs) {
        if (lhs.getCreateTime() == rhs.getCreateTime()) {
          return lhs.getServerMsgId() == rhs.getServerMsgId() ?
              0 : (lhs.getServerMsgId() < rhs.getServerMsgId() ? -1 : 1);
        }
        return lhs.getCreateTime() < rhs.getCreateTime() ? -1 : 1;
      }
    });
  }

  /**
   * Queues only when a send is already in flight; otherwise sends at once.
   */
  private static void enqueueSend(Pair<ChatMessage, ChatMessage2> data) {
    if (null != currentSend) {
      sendQueue.add(data);
      return;
    }

    startSend(data);
  }

  /**
   * Unlike appendMessage, this also queues the converted message for sending. A message the filter
   * drops is neither shown nor sent.
   */
  private void addMessage(ChatMessage2 message) {
    message = applyConverter(message);
    if (message == null) {
      return;
    }
    messages.add(message);
    notifyMessageAdded(message);
    notifyListUpdate();

    enqueueSend(new Pair<>(this, message));
  }

  /**
   * Linear scan that returns the first match, or null when none matches.
   */
  ChatMessage2 findMessage(long serverMsgId) {
    for (ChatMessage2 message : messages) {
      if (serverMsgId == message.getServerMsgId()) {
        return message;
      }
    }
    return null;
  }

  /**
   * True when either the local table or the server may hold older messages; the non-short-circuit
   * | evaluates both sides.
   */
  public boolean canLoadHistory() {
    return hasRemoteHistory | historyState.getHasMore();
  }


  /**
   * Shows a message without sending it, after the same convert-and-filter step.
   */
  public void appendMessage(ChatMessage2 message) {
    message = applyConverter(message);
    if (message == null) {
      return;
    }
    messages.add(message);
    notifyMessageAdded(message);
    notifyListUpdate();
  }

  /**
   * Only sent messages with a nonzero local id can count as duplicates, matched by local id
   * against the loaded list.
   */
  boolean hasDuplicate(ChatMessage2 msg) {
    if (msg.getLocalId() == 0 || !msg.isSent()) {
      return false;
    }
    for (ChatMessage2 message : messages) {
      if (message.getLocalId() == msg.getLocalId()) {
        return true;
      }
    }
    return false;
  }


  @Override
  public ChatMessage2 itemAt(int index) {
    return messages.get(index);
  }

  /**
   * With a local table, reads the next page of up to 20 records older than historyCursor and moves
   * the cursor to the page's oldest time; only records that carry a server id move offset. The
   * page is sorted, filtered and prepended. The server is asked only when the table is exhausted,
   * nothing is loaded yet and the server may have more. Without a table, it goes straight to the
   * server.
   */
  public void loadLocalHistory() {
    if (hasRemoteHistory) {
      MessageTable.PageResult result = MessageTable.queryPage(context,
          chatType.getTableName(), chatId, historyCursor,
          20);
      hasRemoteHistory = result.hasMore();
      historyCursor = result.getOldestTime();
      ArrayList<ChatMessage2> temp = new ArrayList<>();
      for (MessageTable.Record item : result.getItems()) {
        ChatMessage2 message = new ChatMessage2(chatType, item.id);
        message.parseJson(item.data);
        if (message.getServerMsgId() != 0) {
          offset = clampOffset(item.data.optLong("msgid"));
        }
        temp.add(message);
      }
      sortMessages(temp);
      List<ChatMessage2> filtered = applyFilterList(temp);
      if (filtered != null && !filtered.isEmpty()) {
        messages.addAll(0, filtered);
        notifyMessagesLoaded(filtered);
        notifyListUpdate();
      }
      if (!hasRemoteHistory && messages.size() == 0 && historyState.getHasMore()) {
        requestHistory();
      }
      return;
    }

    if (historyState.getHasMore()) {
      requestHistory();
    }
  }

  public void addListener(MessageStoreListener listener) {
    synchronized (lock) {
      listeners.add(listener);
    }
  }

  /**
   * Ignores messages not in this chat and the one already in flight; otherwise marks the message
   * as sending and queues it again.
   */
  public void resendMessage(ChatMessage2 message) {
    if (!messages.contains(message)) {
      return;
    }

    if (null != currentSend && currentSend.second == message) {
      return;
    }

    message.setSendStatus(ChatMessage2.SendStatus.kSending);
    enqueueSend(new Pair<>(this, message));
  }

  /**
   * Copies the image to a temp file named by the current millisecond time and writes a thumbnail
   * beside it with a "thumb" suffix. A failed copy returns false, while a failed thumbnail only
   * leaves the thumbnail path null. The duration argument is stored in unreadCount.
   */
  public boolean sendImageFile(String filePath, int duration) {
    if (!isSelfChat()) {
      return false;
    }

    boolean ret;
    long currentTimeMillis = System.currentTimeMillis();
    String mainImagePath = StorageManager.getInstance().getTempDir() + currentTimeMillis ;
    File src = new File(filePath);
    File dst = new File(mainImagePath);
    ret = BitmapUtils.copyImage(src, dst, BitmapUtils.DEFAULT_OPTION);
    if (!ret) {
      return false;
    }

    String thumbnailPath = mainImagePath + "thumb";
    ret = ImageUtils.saveThumbnail(context, new File(mainImagePath),
        new File(thumbnailPath));
    if (!ret) {
      thumbnailPath = null;
    }
    ChatMessage2 message = ChatMessage2.createPictureMessage(context, this,
        mainImagePath, thumbnailPath);
    message.unreadCount = duration;
    addMessage(message);
    return true;
  }

  public boolean sendText(String content) {
    if (!isSelfChat()) {
      return false;
    }

    ChatMessage2 message = ChatMessage2.createPkChallengeMessage(context, this, content);
    addMessage(message);
    return true;
  }

  public boolean sendVoice(String content) {
    ChatMessage2 message = ChatMessage2.createShareCardMessage(context, this, content);
    addMessage(message);
    return true;
  }

  public boolean sendMedia(MessageType type, boolean isUploaded, String url, int duration) {
    if (!isSelfChat()) {
      return false;
    }

    ChatMessage2 message = ChatMessage2.createMessage(context, type, this, url);
    message.unreadCount = duration;
    // The isUploaded flag is applied only to pictures; startSend uploads a picture first whenever
    // it is not marked uploaded.
    if (type == MessageType.kPicture) {
      message.setUploaded(isUploaded);
    }
    addMessage(message);
    return true;
  }

  public boolean sendMention(LongSparseArray<UserInfo2> userList, String text, int duration) {
    if (!isSelfChat()) {
      return false;
    }

    ChatMessage2 message = ChatMessage2.createTextMessage(context, userList, this, text);
    message.unreadCount = duration;
    addMessage(message);
    return true;
  }

  @Override
  public long getChatId() {
    return chatId;
  }

  /**
   * Same as sendMention with no mentioned users.
   */
  public boolean sendSimpleText(String text, int duration) {
    return sendMention(null, text, duration);
  }

  public boolean sendCustomMessage(String content, int duration, int type) {
    if (!isSelfChat()) {
      return false;
    }

    ChatMessage2 message = ChatMessage2.createVoiceMessage(context, this, content, duration);
    message.unreadCount = type;
    addMessage(message);
    return true;
  }

  @Override
  public ChatType getChatType() {
    return chatType;
  }

  public void setHasOlder(boolean has) {
    hasOlder = has;
  }

  public void setHasNewer(boolean has) {
    hasNewer = has;
  }

  public void setListener(MessageSessionListener listener) {
    this.listener = listener;
  }

  public boolean sendFile(String file, boolean isUploaded, int size) {
    ChatMessage2 message = ChatMessage2.createImageMessage(context, this, file);
    message.unreadCount = size;
    message.setUploaded(isUploaded);
    addMessage(message);
    return true;
  }

  @Override
  public int itemCount() {
    return messages.size();
  }

  public void removeListener(MessageStoreListener listener) {
    synchronized (lock) {
      listeners.remove(listener);
    }
  }

  /**
   * False once the signed-in account differs from the one captured at construction.
   */
  private boolean isSelfChat() {
    return selfUid == AccountManager.getInstance().getUid();
  }

  public boolean isHasOlder() {
    return hasOlder;
  }

  public boolean isHasNewer() {
    return hasNewer;
  }

  void cancelCurrentSend() {
    cancelSend();
  }

  protected abstract HttpTask createSendRequest(ChatMessage2 message,
                                                HttpTask.TaskFinishListener listener);

  /**
   * Removes the first queue entry that holds this exact message object, compared by identity.
   */
  private static boolean removeQueued(ChatMessage2 message) {
    for (int i = 0; i < sendQueue.size(); i++) {
      if (sendQueue.get(i).second == message) {
        sendQueue.remove(i);
        return true;
      }
    }
    return false;
  }

  public void deleteMessage(final ChatMessage2 message) {
    // A message still in flight or waiting in the queue is cancelled or dequeued and removed
    // locally without a server request. Any other message is removed only after the server
    // confirms.
    boolean inFlight = null != currentSend && currentSend.second == message;
    if (inFlight || removeQueued(message)) {
      if (inFlight) {
        cancelSend();
      }
      message.deleteFromDb(context);
      messages.remove(message);
      notifyMessageRemoved(message);
      notifyListUpdate();
      ChatManager.getInstance().removeAdapterConversation(this);
      return;
    }

    // msgid carries the server id. The message stays in the list and database until the server
    // confirms, and a failure only shows the error.
    JSONObject json = new JSONObject();
    try {
      json.put("msgid", message.getServerMsgId());
    } catch (JSONException e) {
    }
    RequestManager.getInstance().newTaggedRequest(this, "/im/del/msg", json,
        new HttpTask.TaskFinishListener() {
          @Override
          public void onTaskFinish(HttpTask task) {
            HttpClient.HttpResult result = task.response;
            if (result.success) {
              message.deleteFromDb(context);
              messages.remove(message);
              notifyMessageRemoved(message);
              notifyListUpdate();
              ChatManager.getInstance().removeAdapterConversation(ChatMessage.this);
            } else {
              ToastHelper.showShort(result.getErrorMessage());
            }
          }
        });
  }

  /**
   * Receives send results: onMessageSent after each successful send, and onQueueEmpty after a
   * successful send that mentions users.
   */
  public interface MessageSessionListener {
    void onMessageSent(MessageType type);
    void onQueueEmpty();
  }
}
