/*
 * Shows a paged list of student messages fetched through StuNoticeViewModel, with a
 * MultiTypeAdapter choosing a view holder by each item's view type (1 to 6). onCreate asks for the
 * first page of 15 and shows a progress dialog. The net-error observer then does one of three
 * things: on the first load it shows the full-screen error view, on later loads it adds an error
 * footer row, and on success it appends the page, stores the next offset and updates the has-more
 * and empty states. Load-more and retry both go through onLoadMore. Accept, reject and confirmed
 * deletes send requests, and one shared observer handles their results by removing the row or
 * showing a toast.
 */
package cn.obvalia.talk.notice.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.report.JsonMap
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite
import cn.obvalia.talk.notice.beans.StuCommonBean
import cn.obvalia.talk.notice.beans.StuMsgBeanHaveNetErr
import cn.obvalia.talk.notice.beans.StuMsgBeanV2.Ent
import cn.obvalia.talk.ui.moments.honor.studentunion.view.GrowupNoNetworkPLaceView
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogListenerAdapter
import com.alvevel.business.widget.dialog.OvalPicDialog
import com.alvevel.business.widget.dialog.OvalPicDialogModel
import com.obvalia.utils.toast.ToastManager
import app.notice.stu.msg.StuMsgNoticeItem
import app.live.StuNoticeViewModel
import app.util.DeviceUtils
import app.widget.ProgressDialogs
import java.io.Serializable

class StuMessageActivity : BaseActivity(), StuMsgActionListener, StuRefreshRecyclerView.LoadMoreListener {

    /**
     * Notice item taken from the "stu_info" extra; onAllRead marks it read three seconds after
     * initData succeeds.
     */
    private var stuInfo: StuMsgNoticeItem? = null
    /**
     * Created only when initData succeeds; onDestroy clears its pending callbacks so the delayed
     * mark-read cannot run after the activity is gone.
     */
    private var handler: Handler? = null
    /**
     * Offset sent with the next page request; it starts at 0 and is replaced by ent.offset from
     * each successful response.
     */
    private var offset = 0L
    private lateinit var multipleAdapter: MultiTypeAdapter<Any>
    private lateinit var refreshView: StuRefreshRecyclerView
    private lateinit var errorView: GrowupNoNetworkPLaceView
    private lateinit var noDataView: StuNoDataView
    private lateinit var viewModel: StuNoticeViewModel;
    /**
     * Stays true until the first successful response; while it is true, failures show the
     * full-screen errorView instead of a footer row.
     */
    private var firstLoad = true
    // Footer rows (view type 6) shown while a page loads or after it failed
    private val loadingItem =
        Ent.Item(Ent.Item.Info(), 0.toLong(), "", "", "", "", 6)
    /**
     * Second footer row, shown after a failed page load. It shares view type 6 with loadingItem,
     * so both render through StuLoadingViewHolder.
     */
    private val errorItem = Ent.Item(
        Ent.Item.Info(),
        0.toLong(),
        "233_STU_error",
        "",
        "",
        "",
        6
    )
    /**
     * Rows handed to the adapter: messages in the order they loaded, with any footer row appended
     * at the end.
     */
    private val items: MutableList<Ent.Item> = ArrayList()

    /**
     * Both branches leave exactly one error footer at the end of the list; the remove-then-add
     * moves an existing copy to the end instead of duplicating it.
     */
    private fun addErrorItem() {
        if (items.remove(errorItem)) {
            items.add(errorItem)
            multipleAdapter.notifyDataSetChanged()
            return
        }
        items.add(errorItem)
        multipleAdapter.notifyDataSetChanged()
    }

    /**
     * Same move-to-end pattern as addErrorItem, so repeated load-more calls never stack loading
     * footers.
     */
    private fun addLoadingItem() {
        items.remove(loadingItem)
        items.add(loadingItem)
        multipleAdapter.notifyDataSetChanged()
    }

    /**
     * Used by both the error view's click and its reconnect button; it retries from the stored
     * offset, which is still 0 if the first load failed.
     */
    private fun hideErrorAndReload() {
        errorView.visibility = View.GONE
        onLoadMore()
    }

    /**
     * Footer rows count as items, so the empty view appears only when no message and no footer is
     * present.
     */
    private fun updateNoDataView() {
        if (items.isEmpty()) {
            noDataView.visibility = View.VISIBLE
        } else {
            noDataView.visibility = View.GONE
        }
    }

    private fun removeErrorItem() {
        if (items.remove(errorItem)) {
            multipleAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing when item is null or not in the list; otherwise it refreshes the empty view
     * before notifying the adapter.
     */
    private fun removeItem(item: Ent.Item?) {
        if (items.remove(item)) {
            updateNoDataView()
            multipleAdapter.notifyDataSetChanged()
        }
    }

    private fun removeLoadingItem() {
        if (items.remove(loadingItem)) {
            multipleAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutRes2.growup_stu_msg_activity
    }

    /**
     * Returning false tells BaseActivity the required extra is absent; the three-second mark-read
     * timer is scheduled only when the extra is present.
     */
    override fun initData(): Boolean {
        if (intent.getSerializableExtra("stu_info") is StuMsgNoticeItem) {
            stuInfo = intent.getSerializableExtra("stu_info") as StuMsgNoticeItem
            handler = Handler(Looper.getMainLooper())
            handler?.postDelayed({
                onAllRead()
            }, 3000L)
            return true
        }
        return false
    }

    /**
     * Registers the view types: 1 uses the item2 layout, 2 through 5 share StuMsgItem1ViewHolder
     * with the item1 layout, and 6 is the footer used by loadingItem and errorItem.
     */
    override fun initViews() {
        refreshView = findViewById(ViewIds.stu_msg_list)
        noDataView = findViewById(ViewIds.stu_msg_no_data_view)
        errorView = findViewById(ViewIds.stu_msg_error_view)
        errorView.setOnClickListener {
            hideErrorAndReload()
        }
        errorView.reconnectClickListener = object :
            GrowupNoNetworkPLaceView.ReconnectClickListener {
            override fun onReconnectClick() {
                hideErrorAndReload()
            }
        }
        refreshView.setLayoutManager(
            LinearLayoutManager(this))
        multipleAdapter = MultiTypeAdapter()
        multipleAdapter.items = items
        multipleAdapter.register(1,
            MultiTypeAdapter.ViewHolderCreator { parent, inflater ->
                StuMsgItem2ViewHolder(
                    this@StuMessageActivity,
                    inflater.inflate(
                        LayoutRes2.growup_stu_msg_item2,
                        parent,
                        false
                    )
                ) as BindableViewHolder<Any>
            })
        multipleAdapter.register(2,
            MultiTypeAdapter.ViewHolderCreator { parent, inflater ->
                StuMsgItem1ViewHolder(
                    this@StuMessageActivity,
                    inflater.inflate(
                        LayoutRes2.growup_stu_msg_item1,
                        parent,
                        false
                    )
                ) as BindableViewHolder<Any>
            })
        multipleAdapter.register(3,
            MultiTypeAdapter.ViewHolderCreator { parent, inflater ->
                StuMsgItem1ViewHolder(
                    this@StuMessageActivity,
                    inflater.inflate(
                        LayoutRes2.growup_stu_msg_item1,
                        parent,
                        false
                    )
                ) as BindableViewHolder<Any>
            })
        multipleAdapter.register(4,
            MultiTypeAdapter.ViewHolderCreator { parent, inflater ->
                StuMsgItem1ViewHolder(
                    this@StuMessageActivity,
                    inflater.inflate(
                        LayoutRes2.growup_stu_msg_item1,
                        parent,
                        false
                    )
                ) as BindableViewHolder<Any>
            })
        multipleAdapter.register(5,
            MultiTypeAdapter.ViewHolderCreator { parent, inflater ->
                StuMsgItem1ViewHolder(
                    this@StuMessageActivity,
                    inflater.inflate(
                        LayoutRes2.growup_stu_msg_item1,
                        parent,
                        false
                    )
                ) as BindableViewHolder<Any>
            })
        multipleAdapter.register(6,
            MultiTypeAdapter.ViewHolderCreator { parent, inflater ->
                StuLoadingViewHolder(
                    this@StuMessageActivity,
                    inflater.inflate(
                        LayoutRes2.growup_stu_item_footer,
                        parent,
                        false
                    )
                ) as BindableViewHolder<Any>
            })
        refreshView.setAdapter(multipleAdapter)
    }

    override fun onItemClick(item: Ent.Item?) {
        showDeleteDialog(item)
    }

    /**
     * Accept and reject differ only in the code sent to requestStuFeedback (3 here, 2 in
     * onItemReject). The result comes back through commondObserver, which removes the row on
     * success.
     */
    override fun onItemAccept(item: Ent.Item?) {
        if (item != null) {
            viewModel.requestStuFeedback(item, 3);
        }
    }

    override fun onItemReject(item: Ent.Item?) {
        if (item != null) {
            viewModel.requestStuFeedback(item, 2);
        }
    }

    override fun onAllRead() {
        stuInfo?.markRead()
    }

    /**
     * Swaps any error footer for a loading footer, then asks for the next 15 items from the stored
     * offset.
     */
    override fun onLoadMore() {
        removeErrorItem()
        addLoadingItem()
        viewModel.requestStuMsg(offset, 15)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // viewModel is obtained before super.onCreate, so this lateinit field is already set for
        // anything the base setup calls.
        viewModel = ViewModelProviders.of(this).get(StuNoticeViewModel::class.java);
        super.onCreate(savedInstanceState)
        // Example: if the first request fails, errorView covers the screen; after one success, a
        // failed load-more instead leaves an error footer under the loaded rows.
        viewModel.getNetErrLiveData().observe(this, Observer<StuMsgBeanHaveNetErr> {
            if (ProgressDialogs.hasProgressView(
                    this,
                    ViewIds.id_progress_for_white
                )
            ) {
                ProgressDialogs.dismissProgress(
                    this,
                    ViewIds.id_progress_for_white
                )
            }
            // The loading footer and refresh indicator are cleared on every response, whether it
            // succeeded or failed.
            removeLoadingItem()
            refreshView.stopRefreshing()
            if (it.errorBean != null) {
                if (firstLoad) {
                    errorView.visibility = View.VISIBLE
                } else {
                    addErrorItem()
                }
            } else {
                if (firstLoad) {
                    firstLoad = false
                }
                removeErrorItem()
                // Pull-to-refresh is turned on only after a load succeeds.
                refreshView.setPullToRefresh(true)
                val bean = it.bean
                if (bean != null) {
                    // Storing the response offset lets the next onLoadMore continue where this
                    // page ended.
                    offset = bean.ent.offset
                    refreshView.setHasMore(bean.ent.more)
                    items.addAll(bean.ent.items)
                    multipleAdapter.notifyDataSetChanged()
                }
                // Runs even when bean is null, so an empty successful response still shows the
                // no-data view.
                updateNoDataView()
            }
        })
        viewModel.getCommonLiveData().observe(this, commondObserver)
        viewModel.getFeedbackLiveData().observe(this, commondObserver)
        // The first request is sent before the progress view is added; the observer dismisses that
        // view only if it is still present.
        viewModel.requestStuMsg(offset, 15)
        ProgressDialogs.showProgress(
            this,
            ViewIds.id_progress_for_white, object : ProgressDialogs.ProgressViewFactory {
                override fun createView(activity: Activity?): BaseProgressDialogView {
                    return ProgressForWhite(activity);
                }
            }, getString(StringIds.loading))
    }

    override fun getViews() {
    }

    override fun registerListeners() {
        refreshView.setRefreshListener(this)
    }

    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    /**
     * Puts the item and viewModel on the shared deleteListener; the delete request itself is sent
     * later, from onDialogHidden.
     */
    private fun showDeleteDialog(item: Ent.Item?) {
        deleteListener.item = item
        deleteListener.viewModel = viewModel
        var model = OvalPicDialogModel()
        model.title = resources.getString(StringIds.pc_phone_ok)
        model.leftTextColor = "#32D2FF"
        model.leftBgColor = "#FFFFFF"
        model.rightText = resources.getString(StringIds.stu_msg_cancel)
        model.rightTextColor = "#FFFFFF"
        model.rightBgColor = "#32D2FF"
        model.gradientType = DeviceUtils.dpToPx(0.5f, this);
        model.closeVisible = true;
        model.picRes = DrawableIds.growup_msg_del_pic;
        model.singleButton = false;
        model.bodyRatio = "325:328"
        model.picRatio = "325:240"
        model.setmIsBlurredStatusBar(true)
        OvalPicDialog.showWithModel(
            this,
            model,
            deleteListener
        )
    }

    /**
     * One listener instance is reused for every dialog, so each showDeleteDialog call overwrites
     * its item.
     */
    private val deleteListener = DeleteDialogListener();

    /**
     * Shared by the common and feedback LiveData. On success it removes t.stuItem from the list;
     * on failure it shows the bean's errorMsg as a toast.
     */
    private val commondObserver = object : Observer<StuCommonBean> {
        override fun onChanged(t: StuCommonBean?) {
            if (t == null) {
                return;
            }
            if (t.isOk) {
                removeItem(t.stuItem)
            } else {
                ToastManager.showShort(t.bean?.errorMsg)
            }
        }
    }

    companion object {

        /**
         * Does nothing unless param holds a StuMsgNoticeItem under "stu_info"; that same key is
         * the one initData reads back.
         */
        @JvmStatic
        fun start(activity: Activity, param: JsonMap) {
            var target = param.getObject("stu_info")
            if (target is StuMsgNoticeItem) {
                var intent = Intent(activity, StuMessageActivity::class.java)
                intent.putExtra("stu_info", target as Serializable)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * A nested, not inner, class, so the activity's item and viewModel reach it only through the
     * two fields set in showDeleteDialog.
     */
    private class DeleteDialogListener : DialogListenerAdapter() {

        var item: Ent.Item? = null;
        var viewModel: StuNoticeViewModel? = null;

        override fun onDialogReady() {

        }

        /**
         * This is the only callback here that sends a request. The close and picture callbacks
         * just dismiss the dialog, and a null item sends nothing.
         */
        override fun onDialogHidden(dialog: BaseDialog?) {
            dialog?.dismiss()
            item?.let {
                viewModel?.requestStuCommon(it)
            }
        }

        override fun onCloseClicked(dialog: BaseDialog?) {
            dialog?.dismiss();
        }

        override fun onPictureClicked(dialog: BaseDialog?) {
            dialog?.dismiss();
        }

        override fun onDialogDetached() {
        }
    }
}
