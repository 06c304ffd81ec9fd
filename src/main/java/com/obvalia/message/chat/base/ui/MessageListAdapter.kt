/*
 * Keeps a flat list of display rows built from a chat's messages, adding a time row whenever two
 * messages built in turn are more than five minutes apart. The adapter registers itself as a
 * listener on the chat when constructed, and the added, removed and batch-loaded callbacks update
 * the rows on the main dispatcher before calling notifyListUpdate. For non-realtime chats, a base
 * time taken from the chat's last item hides the messages already present. unregister detaches the
 * adapter from the chat.
 */
package com.obvalia.message.chat.base.ui

import android.os.Looper
import app.chat.card.StringResources
import app.chat.card.cache.CardShownCache
import app.chat.message.ChatMessage
import app.chat.message.ChatMessage2
import app.chat.message.MessageType
import app.message.contract.MessageStoreListener
import app.net.ApiQuery
import com.obvalia.utils.AppContext
import com.obvalia.utils.DateUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.abs

class MessageListAdapter(chat: ChatMessage, isRealtime: Boolean) :
    ApiQuery<ChatMessageListModel.ChatListItem>(), MessageStoreListener {

    private val msgChat: ChatMessage = chat
    private val msgItems: ArrayList<ChatMessageListModel.ChatListItem> = ArrayList()
    private val isRealtime: Boolean = isRealtime

    // Messages created at or before this time are not shown
    private var baseTime = 0L
    /**
     * Five minutes in milliseconds, which is 300,000.
     */
    private val maxTimeInterval = 60 * 5 * 1000L
    /**
     * Creation time of the last message built into a row. Starting at 0 means the first message
     * gets a time row whenever its createTime exceeds 300,000.
     */
    private var lastMsgTime: Long = 0

    /**
     * Starts true. The first refreshItems call clears it, so later calls return at once, and
     * markReady also clears it.
     */
    private var pendingRefresh: Boolean = true

    /**
     * Appends rows for the chat's items in order and notifies only if at least one message passed
     * the base-time filter.
     */
    private fun refreshItems() {
        if (!pendingRefresh) {
            return
        }
        pendingRefresh = false

        var refreshed = false

        for (i in 0 until msgChat.itemCount()) {
            val msg = msgChat.itemAt(i)
            val item = buildItem(msg, msgItems)
            item?.let {
                refreshed = true
            }
        }

        if (!refreshed) {
            return
        }

        notifyListUpdate()
    }

    /**
     * Returns null and adds nothing for messages at or before baseTime. Otherwise it appends an
     * optional time row and then the message row to the given list, and moves lastMsgTime forward.
     */
    private fun buildItem(
        msg: ChatMessage2,
        msgItems: ArrayList<ChatMessageListModel.ChatListItem>
    ): ChatMessageListModel.ChatListItem? {
        if (msg.createTime <= baseTime) {
            return null
        }

        // abs makes an older message trigger the row too. For example, with lastMsgTime at
        // 1,000,000, a message at 1,400,000 or at 600,000 differs by 400,000, which is more than
        // 300,000, so a time row is added.
        if (abs(msg.createTime - lastMsgTime) > maxTimeInterval) {
            val timeItem = ChatMessageListModel.ChatListItem()
            timeItem.type = ChatMessageListModel.ItemType.kTime
            timeItem.text = DateUtils2.formatTime(msg.createTime)
            msgItems.add(timeItem)
        }

        lastMsgTime = msg.createTime

        val msgItem = ChatMessageListModel.ChatListItem()

        // Types above the last known enum value get a placeholder text and no message, so
        // indexOfMessage can never match these rows.
        if ((msg.messageType.value) > MessageType.getLastValue()) {
            msgItem.type = ChatMessageListModel.ItemType.kUnSupportType
            msgItem.text =
                AppContext.get().getString(StringResources.msg_not_support_content)

        } else if (MessageType.kReadingOld2NewMsg == msg.messageType) {
            msgItem.type =ChatMessageListModel.ItemType.kOld2New
            msgItem.message = msg
        } else if (msg.messageType == MessageType.kReadingShareCardMsg) {
            msgItem.type = ChatMessageListModel.ItemType.kShareCard
            msgItem.message = msg
        } else if (msg.messageType == MessageType.kTip
            || msg.messageType == MessageType.kPkTips
        ) {
            msgItem.type =ChatMessageListModel.ItemType.kTip
            msgItem.text = msg.displayContent
            msgItem.message = msg
        } else if (msg.messageType == MessageType.kShellRedPagerNotice) {
            msgItem.type = ChatMessageListModel.ItemType.kRedPaperNotice
            msgItem.message = msg
        } else {
            msgItem.type = if (msg.isSent) {
                ChatMessageListModel.ItemType.kMessageSend
            } else {
                ChatMessageListModel.ItemType.kMessageReceived
            }
            msgItem.message = msg
        }

        msgItems.add(msgItem)

        return msgItem
    }

    /**
     * Runs only for non-realtime chats while baseTime is still 0. An empty chat sets it to -1, so
     * it is not computed again, and messages with createTime of 0 or more still pass.
     */
    private fun initBaseTime() {
        if (!isRealtime && baseTime == 0L) {
            baseTime = if (msgChat.itemCount() > 0) {
                msgChat.itemAt(msgChat.itemCount() - 1).createTime
            } else {
                -1
            }
        }
    }

    /**
     * Builds rows into a separate list with lastMsgTime reset to 0, so the first loaded message
     * always gets a time row, then prepends them. The saved time is restored unless it was 0, in
     * which case the batch's last time is kept.
     */
    override fun onBatchLoaded(msgs: List<ChatMessage2>) {
        GlobalScope.launch(Dispatchers.Main) {
            val msgItems = ArrayList<ChatMessageListModel.ChatListItem>()
            val savedLastMsgTime = lastMsgTime
            lastMsgTime = 0
            msgs.forEach { msg ->
                buildItem(msg, msgItems)
            }
            if (savedLastMsgTime != 0L) {
                lastMsgTime = savedLastMsgTime
            }
            if (!msgItems.isEmpty()) {
                this@MessageListAdapter.msgItems.addAll(0, msgItems)
                notifyListUpdate()
            }
        }
    }

    /**
     * Removes only the matched message row, so a time row placed before it stays.
     */
    override fun onMessageRemoved(msg: ChatMessage2) {
        GlobalScope.launch(Dispatchers.Main) {
            var wasUpdate = false

            val t = indexOfMessage(msg)
            if (t != -1 && msgItems.size > t) {
                msgItems.removeAt(t)
                wasUpdate = true
            }

            if (wasUpdate) {
                notifyListUpdate()
            }
        }
    }

    override fun onMessageAdded(msg: ChatMessage2) {
        GlobalScope.launch(Dispatchers.Main) {
            // New messages are appended at the end and compared against the time of the previously
            // built message.
            val msgItem = buildItem(msg, this@MessageListAdapter.msgItems)
            if (null != msgItem) {
                notifyListUpdate()
            }
        }
    }

    override fun getQueryUrlSuffix(): String? {
        return null
    }

    override fun parseItem(jsonObject: JSONObject?): ChatMessageListModel.ChatListItem? {
        return null
    }

    override fun itemCount(): Int {
        return msgItems.size
    }

    /**
     * Runs after the properties are initialized, so msgChat is set before the adapter registers.
     */
    init {
        msgChat.addListener(this)
    }

    fun unregister() {
        msgChat.removeListener(this)
    }

    /**
     * Calls refreshItems directly on the main thread, and otherwise launches it on the main
     * dispatcher.
     */
    fun refreshList() {
        initBaseTime()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshItems()
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                refreshItems()
            }
        }
    }

    fun isPendingRefresh(): Boolean {
        return pendingRefresh
    }

    fun isRealtimeEnabled(): Boolean {
        return isRealtime && msgChat.canLoadHistory()
    }

    override fun itemAt(index: Int): ChatMessageListModel.ChatListItem {
        return msgItems[index]
    }

    // Matches by equality, received messages by server id, sent messages by local id
    fun indexOfMessage(target: ChatMessage2): Int {
        // Scans from the end, so the newest matching row wins.
        for (i in msgItems.size - 1 downTo 0) {
            if (msgItems[i].message != null && (target == msgItems[i].message || (!msgItems[i].message!!.isSent && msgItems[i].message!!.serverMsgId == target.serverMsgId) ||
                        (msgItems[i].message!!.isSent && msgItems[i].message!!.localId == target.localId))
            ) {
                return i
            }
        }

        return -1
    }

    /**
     * Refreshes only if CardShownCache reports the chat as shown. pendingRefresh is cleared
     * afterwards in either case, so a later refreshList builds nothing.
     */
    fun markReady() {
        initBaseTime()
        if (CardShownCache.wasShown(msgChat) == true) {
            refreshList()
        }
        this.pendingRefresh = false
        GlobalScope.launch(Dispatchers.IO) {
            if (msgChat.canLoadHistory()) {
                msgChat.loadLocalHistory()
            }
        }
    }

}
