/*
 * Lets the user pick one of their chat groups and send a shared item to it. Groups load page by
 * page through ShareCardViewModel. The cardLiveData observer, registered in onCreate, clears the
 * loading footer and the progress overlay, shows the no-network or no-data view, appends results
 * and stores the next offset. onLoadMore and the no-network retry both call loadCard with that
 * offset. Tapping a group runs shareToChat, which sends the ShareEntry according to its message
 * type, posts a success event and closes the screen.
 */
package com.alvevel.business.share.card

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import app.widget.ProgressDialogs
import app.chat.group.GroupInfo
import app.chat.message.ChatManager
import app.chat.message.MessageType
import app.message.group.GroupManager
import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite
import com.alvevel.business.app.AppHolder
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.errorui.EngNoDataView
import com.alvevel.business.errorui.EngNoNetworkView
import com.alvevel.business.refresh.MultiTypeAdapter
import com.alvevel.business.refresh.PicBaseRefreshRecycleView
import com.alvevel.business.share.RendaVelShareActivity
import com.alvevel.business.share.ShareEntry
import com.alvevel.business.share.card.list.CardGroupItem
import com.alvevel.business.share.card.list.CardSource
import com.alvevel.business.share.card.list.CardSourceImpl
import com.alvevel.business.share.card.list.ChatInfoViewHolderFactory
import com.alvevel.business.share.card.list.LoadingMoreViewHolderFactory
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastManager
import de.greenrobot.event.EventBus
import app.network.LayoutIds
import app.network.StringIds
import app.network.ViewIds

/*
通用分享阅读卡页面
 */
class CardClassShareActivity : BaseActivity(), MultiTypeAdapter.ItemCallback<CardSource>, PicBaseRefreshRecycleView.RefreshListener {
    private lateinit var noDataView: EngNoDataView
    private lateinit var noNetView: EngNoNetworkView
    private lateinit var refreshView: PicBaseRefreshRecycleView
    private lateinit var shareContent: ShareEntry
    private lateinit var viewModel: ShareCardViewModel
    private lateinit var refreshAdapter: MultiTypeAdapter<CardSource>
    /**
     * Page size and offset passed to loadCard. The offset starts at 0 and is replaced by the value
     * each successful response returns, so the next request continues where the last one ended.
     */
    private var pageSize: Int = 10
    private var offset: Int = 0
    /**
     * Read once from the media service, when the activity object is constructed.
     */
    private val userId: Long
    /**
     * One footer instance is reused, so addFooter and removeFooter can find it again in items.
     * LoadingMoreViewHolderFactory draws it while a page loads.
     */
    private val footerItem: CardSourceImpl = CardSourceImpl()
    private val items: MutableList<CardSource> = mutableListOf()
    private var source: String = "picture_book"

    init {
        userId = AppHolder.getInstance().mediaService.getUserId()
    }

    /**
     * Shows the footer before requesting the next page; the observer removes it again when the
     * response arrives.
     */
    override fun onLoadMore() {
        addFooter()
        viewModel.loadCard(offset, pageSize, userId)
    }

    companion object {
        @JvmStatic
        fun start(context: Activity, content: ShareEntry, trans: Boolean, source: String) {
            val intent = Intent(context, CardClassShareActivity::class.java)
            intent.putExtra("share_content", content)
            intent.putExtra("trans", trans)
            intent.putExtra("Share_source", source)
            context.startActivity(intent)
        }

        /**
         * Same as start.
         */
        @JvmStatic
        fun launch(context: Activity, content: ShareEntry, trans: Boolean, source: String) {
            start(context, content, trans, source)
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.share_class_layout
    }

    /**
     * Returns false when the share_content extra is missing or is not a ShareEntry. A missing
     * Share_source extra throws.
     */
    override fun initData(): Boolean {
        val obj = intent.getSerializableExtra("share_content")
        if (obj != null && obj is ShareEntry) {
            shareContent = obj
        } else {
            return false
        }
        intent.getBooleanExtra("trans", false)
        source = intent.getStringExtra("Share_source")!!
        return true
    }

    override fun getViews() {

    }

    override fun initViews() {
        noDataView = findViewById(ViewIds.class_share_no_data)
        noNetView = findViewById(ViewIds.class_share_no_net)
        refreshView = findViewById(ViewIds.class_share_list)
        refreshView.addRefreshListener(this)
        refreshView.setLayoutManager(LinearLayoutManager(this))

        val padding = DeviceUtils.dpToPx(9f, this)

        // Adds 9 dp below the last adapter position only. items.size - 1 counts the footer too, so
        // during a load the gap sits under the footer.
        refreshView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildLayoutPosition(view)
                if (position == items.size - 1) {
                    outRect.bottom = padding
                }
            }
        })

        // The adapter reads the same items list this class changes, so every change to the list is
        // followed by notifyDataSetChanged.
        refreshAdapter = MultiTypeAdapter(this, items)
        refreshAdapter.registerType(CardSourceImpl::class.java, LoadingMoreViewHolderFactory())
        refreshAdapter.registerType(CardGroupItem::class.java, ChatInfoViewHolderFactory())

        refreshView.setAdapter(refreshAdapter)
        noDataView.setContent(resources.getString(StringIds.eng_data_error_share_content))

        // Retries with the current offset, which is still 0 if nothing has loaded yet.
        noNetView.setRefreshClickListener(View.OnClickListener {
            viewModel.loadCard(offset, pageSize, userId)
        })
    }

    override fun registerListeners() {
    }

    /**
     * Every tap is tracked, including taps on the footer, but only a CardGroupItem starts a send.
     */
    override fun onItemClick(item: CardSource?) {
        trackChooseClassShare(source)
        if (item is CardGroupItem) {
            shareToChat(item.group)
        }
    }

    private fun shareToChat(groupInfo: GroupInfo) {
        // A muted group blocks sending for everyone except its owner.
        if (groupInfo.isShutUp && !groupInfo.isOwner) {
            ToastManager.showShort("群主已开启全员禁言！")
            return
        }
        // Stores the tapped group in GroupManager and sets setGroupFlagThree on it before getting
        // its conversation.
        GroupManager.getInstance().updateGroup(groupInfo.toJson())
        GroupManager.getInstance().setGroupFlagThree(groupInfo.dialogId, true)
        val conversation = ChatManager.getInstance().getGroupConversation(groupInfo)
        val chatMessage = AppHolder.getInstance().dataService.getAdapter(conversation, false)
        // The item type picks the send call. A reading-share card goes through sendVoice, plain
        // text through sendSimpleText, and a picture through sendFile with its isChecked value.
        // Any other type sends nothing, yet the success toast, the event and finish below still
        // run.
        if (shareContent.item == MessageType.kReadingShareCardMsg) {
            chatMessage.sendVoice(shareContent.text)
        } else if (shareContent.item == MessageType.kText) {
            chatMessage.sendSimpleText(shareContent.text, 1)
        } else if (shareContent.item == MessageType.kPicture) {
            chatMessage.sendFile(shareContent.text, shareContent.isChecked, 1)
        }
        ToastManager.showLong(StringIds.send_success)
        // ShareSuccess is posted on the default EventBus before the activity finishes.
        val eventMessage = EventMessage(RendaVelShareActivity.ShareEvent.ShareSuccess)
        EventBus.getDefault().post(eventMessage)
        finish()
    }

    private object ProgressForWhiteCreator : ProgressDialogs.ProgressViewFactory {
        override fun createView(activity: Activity?): BaseProgressDialogView {
            return ProgressForWhite(activity)
        }
    }

    private fun addFooter() {
        // Removing it first keeps at most one footer in the list and moves it to the end.
        if (items.contains(footerItem)) {
            items.remove(footerItem)
        }
        items.add(footerItem)
        refreshAdapter.notifyDataSetChanged()
    }

    private fun removeFooter() {
        if (items.contains(footerItem)) {
            items.remove(footerItem)
            refreshAdapter.notifyDataSetChanged()
        }
    }

    override fun onRefresh() {
    }

    /**
     * New groups go after the existing ones, so pages build up in order. By the time this runs,
     * the observer has already removed the footer.
     */
    private fun appendItems(groupInfos: List<GroupInfo>) {
        groupInfos.forEach {
            items.add(CardGroupItem(it))
        }
        refreshAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and its observer are set up before super.onCreate, so viewModel is
        // already assigned for anything reached from there.
        viewModel = ViewModelProviders.of(this)[ShareCardViewModel::class.java]
        viewModel.cardLiveData.observe(this, {
            // Every response, whether success or error, first clears the footer and the white
            // progress overlay.
            removeFooter()
            if (ProgressDialogs.hasProgressView(this, ViewIds.id_progress_for_white)) {
                ProgressDialogs.dismissProgress(this, ViewIds.id_progress_for_white)
            }
            if (it.error != null) {
                // The full-screen no-network view appears only when nothing has loaded; with data
                // already listed, an error shows only a toast.
                if (items.isEmpty()) noNetView.visibility = View.VISIBLE
                ToastManager.showShort(it.error?.errorMsg)
            } else {
                noNetView.visibility = View.GONE
                it.groups?.also {
                    appendItems(it)
                    // The no-data view is checked only when groups is non-null. For example, a
                    // first page that returns an empty list leaves items empty and shows it.
                    if (items.isEmpty()) noDataView.visibility = View.VISIBLE
                }
                // A null hasMore or offset leaves the current value unchanged.
                it.hasMore?.also {
                    refreshView.setHasMore(it)
                }
                it.offset?.also {
                    offset = it
                }
            }
            refreshView.finishLoad()
        })
        super.onCreate(savedInstanceState)
        // The first page is requested with offset 0 and page size 10. A progress view is shown
        // until the observer dismisses it.
        viewModel.loadCard(offset, pageSize, userId)
        ProgressDialogs.showProgress(this,
                ViewIds.id_progress_for_white,
                ProgressForWhiteCreator,
                this.getString(StringIds.loading))
    }
}
