/*
 * Shows a paged list of classes fetched through NoticeViewModel and lets the user pick one or
 * several, then requests a group notice for the picked dialog ids and routes into the first one's
 * group chat. Pages are requested ten at a time from the offset the last response returned, and a
 * shared loading marker sits at the end of the list while a page loads. selectMode drives both the
 * bottom button and row taps: 1 sends on a single tap, 2 toggles picks, and 3 means picks exist
 * and the button sends them. The picks live in selectGroups, while FlagViewModel carries a flag
 * that is handed to the adapter through get().
 */
package cn.obvalia.talk.old2new

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import app.notice.Old2NewManagerHolder
import app.live.FlagViewModel
import app.live.NoticeViewModel
import base.common.res.R
import app.router2.Router
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.business.refresh.PicBaseRefreshRecycleViewV2
import com.alvevel.business.util.DrawableFactory
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.toast.ToastHelper

class Old2NewMemberSelectActivity : BaseActivity(),
    ExtraMultiTypeAdapter.ItemCallback<Old2NewMarker>,
    ExtraMultiTypeAdapter.ExtraProvider<FlagViewModel>,
    PicBaseRefreshRecycleViewV2.RefreshListener {

    /**
     * Dialog id of the first picked class, set in sendSelectedGroups and read later when routing
     * to the group chat.
     */
    private var dialogId: Long = 0
    /**
     * Offset for the next page, taken from the last successful response; for example, a first
     * request at 0 that answers offset 10 makes the next onLoadMore ask from 10.
     */
    private var offset: Int = 0
    /**
     * Ordered picks; only the first entry decides which chat opens, while every entry's id is
     * sent.
     */
    private lateinit var selectGroups: MutableList<Old2NewClassData>
    private lateinit var subButton: TextView
    private lateinit var adapter: ExtraMultiTypeAdapter<Old2NewMarker, FlagViewModel>
    private lateinit var refreshView: PicBaseRefreshRecycleViewV2
    private lateinit var old2NewViewModel: NoticeViewModel
    private lateinit var stateViewModel: FlagViewModel
    private var role = 2
    /**
     * 1 sends on a single tap, 2 toggles picks with none chosen yet, and 3 toggles picks with at
     * least one chosen.
     */
    private var selectMode = 1

    private val items: MutableList<Old2NewMarker> = mutableListOf()

    override fun getLayoutResId(): Int {
        return R.layout.activity_old2new_select
    }

    override fun initData(): Boolean {
        // A missing extra yields 1, so this returns true only when the caller passed 2, as start
        // does.
        role = intent.getIntExtra("role", 1)
        return isRoleTwo()
    }

    override fun getViews() {

    }

    override fun initViews() {
        val title = findViewById<TextView>(R.id.old2new_notification)
        subButton = findViewById(R.id.old2new_click_button)
        refreshView = findViewById(R.id.old2new_recycler_view)

        // Created here rather than at declaration, so the button listener and row taps need
        // initViews to have run first.
        selectGroups = mutableListOf()

        subButton.visibility = View.VISIBLE
        subButton.gravity = Gravity.CENTER
        subButton.background = DrawableFactory.createRoundedDrawable(
            DisplayUtils.dpToPx(16f, this), "#32D2FF"
        )
        subButton.text = resources.getString(R.string.old_to_new_multi_select)

        refreshView.setLayoutManager(LinearLayoutManager(this))
        refreshView.addRefreshListener(this)

        // The activity serves as item callback and as the provider of the FlagViewModel extra.
        adapter = ExtraMultiTypeAdapter(this, items, this)

        adapter.registerType(
            Old2NewItem::class.java,
            LoadingMoreViewFactory()
        )
        adapter.registerType(Old2NewClassData::class.java, Old2NewClassViewHolderFactory())
        refreshView.setAdapter(adapter)
    }

    override fun registerListeners() {
        subButton.setOnClickListener {
            // Modes 1 and 2 swap into each other and drop any picks, while mode 3 sends; leaving
            // mode 3 happens only by unpicking every class, which returns to mode 2.
            when (selectMode) {
                1 -> {
                    if (selectGroups.isNotEmpty()) {
                        selectGroups.clear()
                    }

                    selectMode = 2
                    subButton.text = resources.getString(R.string.old_to_new_single_select)
                    updateMultiSelectState()
                }
                2 -> {
                    if (selectGroups.isNotEmpty()) {
                        selectGroups.clear()
                    }
                    selectMode = 1
                    subButton.text = resources.getString(R.string.old_to_new_multi_select)
                    updateMultiSelectState()
                }
                3 -> {
                    if (selectGroups.isEmpty()) {
                        return@setOnClickListener
                    }
                    sendSelectedGroups()
                }
                else -> {

                }
            }
        }
    }

    /**
     * The observers use adapter and refreshView, but LiveData delivers only once the activity is
     * started, so those views must be set up by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        old2NewViewModel = ViewModelProviders.of(this)[NoticeViewModel::class.java]
        stateViewModel = ViewModelProviders.of(this)[FlagViewModel::class.java]
        old2NewViewModel.getClassListLiveData().observe(this, Observer {

            // On a network error the list is left untouched, but finishLoad below still runs so
            // the loading indicator stops.
            if (it.netError == null) {
                removeLoadingItem()
                it.bean?.ent?.offset?.let { offset ->
                    this.offset = offset
                }
                it.bean?.ent?.items?.let { items ->
                    for (item in items) {
                        this.items.add(Old2NewClassData(item))
                    }
                }
                // Rows are appended, never replaced, since onRefresh does nothing.
                adapter.notifyDataSetChanged()
                it.bean?.ent?.let { ent ->
                    refreshView.setHasMore(ent.more)
                }
            }
            refreshView.finishLoad()
        })

        old2NewViewModel.getNoticeLiveData().observe(this, Observer {
            removeLoadingItem()
            // Any error ends the screen after a toast; on success the screen also finishes, even
            // when the response carries no entity and nothing is opened.
            if (it.neterr != null) {
                ToastHelper.showShort(it.neterr?.errorMsg)
                finish()
            } else {
                // 跳转群
                it.noticeBean?.ent?.let { entity ->
                    if (entity.need_alert) {
                        Router.getInstance()
                            .open(
                                this,
                                "/chat_room/group?dialog_id=${this.dialogId}&groupType=0&cells=${entity.cells}"
                            )
                    } else {
                        Router.getInstance()
                            .open(this, "/chat_room/group?dialog_id=${this.dialogId}&groupType=0")
                    }
                }
                finish()
            }
        })
        super.onCreate(savedInstanceState)

        // The first page is requested at offset 0 with a page size of 10.
        old2NewViewModel.requestOldNewNotice(offset, 10, role)
    }

    override fun onItemClick(model: Old2NewMarker?) {
        if (model is Old2NewClassData) {
            onItemSelected(model)
        }
    }

    /**
     * Supplies the shared flag holder to the adapter; the value inside is set by
     * updateMultiSelectState.
     */
    override fun get(): FlagViewModel {
        return stateViewModel
    }

    override fun onRefresh() {

    }

    override fun onLoadMore() {
        addLoadingItem()
        old2NewViewModel.requestOldNewNotice(offset, 10, role)
    }

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, Old2NewMemberSelectActivity::class.java).apply {
                putExtra("role", 2)
            }
            activity.startActivity(intent)
        }

        /** The route handler's name for start. */
        @JvmStatic
        fun launch(activity: Activity) = start(activity)
    }

    private fun removeLoadingItem() {
        // Uses the single marker object from Old2NewManagerHolder, so the check and removal work
        // by identity with what addLoadingItem put in.
        if (items.contains(Old2NewManagerHolder.getManager())) {
            items.remove(Old2NewManagerHolder.getManager())
            adapter.notifyDataSetChanged()
        }
    }

    //增加一个加载更多的manager
    private fun addLoadingItem() {
        // Removing and re-adding moves the marker to the end, so it stays below any rows appended
        // since, and the list never holds two of them.
        if (items.contains(Old2NewManagerHolder.getManager())) {
            items.remove(Old2NewManagerHolder.getManager())
            items.add(Old2NewManagerHolder.getManager())
        } else {
            items.add(Old2NewManagerHolder.getManager())
        }
        adapter.notifyDataSetChanged()
    }

    private fun isRoleTwo(): Boolean {
        return 2 == role
    }

    /**
     * True only for mode 1, where a tap sends at once; modes 2 and 3 both return false.
     */
    private fun isMultiSelectMode(): Boolean {
        return 1 == this.selectMode
    }

    private fun sendSelectedGroups() {
        synchronized(selectGroups) {
            if (selectGroups.isNotEmpty()) {
                // Picking ids 5 and then 9 sends [5, 9] and later opens dialog 5.
                dialogId = selectGroups[0].classData.dialogid
                val dialogIds = ArrayList<Long>()
                selectGroups.forEach { dialogIds.add(it.classData.dialogid) }
                old2NewViewModel.requestGroupNotice(dialogIds)
            }
        }
    }

    /**
     * In mode 1 a tap replaces any picks with this one and sends immediately; otherwise it toggles
     * membership by Old2NewClassData equality and switches between modes 2 and 3 depending on
     * whether anything is left.
     */
    private fun onItemSelected(data: Old2NewClassData) {
        if (isMultiSelectMode()) {
            synchronized(selectGroups) {
                selectGroups.clear()
                selectGroups.add(data)
                // Called while the lock on selectGroups is already held; JVM monitors are
                // reentrant, so the nested synchronized block in sendSelectedGroups proceeds.
                sendSelectedGroups()
            }
        } else {
            synchronized(selectGroups) {
                if (selectGroups.contains(data)) {
                    selectGroups.remove(data)
                } else {
                    selectGroups.add(data)
                }
                if (selectGroups.isEmpty()) {
                    selectMode = 2
                    subButton.text =
                        resources.getString(R.string.old_to_new_single_select)
                } else {
                    selectMode = 3
                    subButton.text =
                        resources.getString(R.string.old_to_new_multi_select_send)
                }
            }
        }
    }

    /** Whether the class is among those picked; rows show it in their box. */
    fun isSelected(data: Old2NewClassData): Boolean {
        return selectGroups.contains(data)
    }

    /**
     * Pushes the current mode into the shared flag and redraws every row, so the rows can read the
     * new state when they rebind.
     */
    private fun updateMultiSelectState() {
        (stateViewModel.flag as MutableLiveData<Boolean>).value = isMultiSelectMode()
        adapter.notifyDataSetChanged()
    }
}
