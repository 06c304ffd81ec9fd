/*
 * Shows a paged list of classes for the owner role and opens an upgrade route when one is tapped.
 * onCreate registers an observer on the NoticeViewModel's class-list LiveData, then asks for the
 * first page of 10. Each onLoadMore appends the loading item and asks for the next page from the
 * stored offset. The observer drops the loading item, appends each returned item wrapped in
 * Old2NewClassData, saves the server's next offset and more flag, and ends the refresh view's load
 * state. items is handed to the adapter, so every change to it is followed by
 * notifyDataSetChanged.
 */
package cn.obvalia.talk.old2new

import analytics.report.JsonMap
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.notice.Old2NewManagerHolder
import app.live.FlagViewModel
import app.live.NoticeViewModel
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import app.router2.Router
import cn.obvalia.talk.notice.beans.Old2NewHaveError
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.business.refresh.ExtraMultiTypeAdapter.ExtraProvider
import com.alvevel.business.refresh.ExtraMultiTypeAdapter.ItemCallback
import com.alvevel.business.refresh.PicBaseRefreshRecycleViewV2
import com.alvevel.business.refresh.PicBaseRefreshRecycleViewV2.RefreshListener

class Old2NewOwnerSelectActivity : BaseActivity(), ItemCallback<Old2NewMarker>, ExtraProvider<FlagViewModel>, RefreshListener {

    /**
     * Start of the next page, replaced by ent.offset after each successful response; after a
     * network error it stays as it was, so the next load-more asks for the same page again.
     */
    private var offset: Int = 0
    private val items: MutableList<Old2NewMarker> = ArrayList()
    /**
     * 1 is the owner role; the "role" extra also defaults to 1 when missing.
     */
    private var role: Int = 1
    private lateinit var subTitle: TextView
    private lateinit var adapterV2: ExtraMultiTypeAdapter<Old2NewMarker, FlagViewModel>
    private lateinit var refreshView: PicBaseRefreshRecycleViewV2
    private lateinit var old2NewViewModel: NoticeViewModel
    private lateinit var stateViewModel: FlagViewModel

    override fun getLayoutResId(): Int {
        return LayoutRes2.activity_old2new_select
    }

    override fun initData(): Boolean {
        // True only when role is 1, which includes the case where the extra is absent.
        role = intent.getIntExtra("role", 1)
        return isOwnerRole()
    }

    override fun initViews() {
        subTitle = findViewById(ViewIds.old2new_notification)
        refreshView = findViewById<PicBaseRefreshRecycleViewV2>(ViewIds.old2new_recycler_view)
        subTitle.gravity = Gravity.CENTER
        subTitle.text = resources.getString(StringIds.old_to_new_owner_sub_title)
        refreshView.setLayoutManager(LinearLayoutManager(this))
        refreshView.addRefreshListener(this)
        // The activity implements both ItemCallback and ExtraProvider, and is passed in together
        // with the items list the observer fills.
        adapterV2 = ExtraMultiTypeAdapter(this, items, this)
        adapterV2.registerType(Old2NewItem::class.java, LoadingMoreViewFactory())
        adapterV2.registerType(Old2NewClassData::class.java, OldToNewClassHolderFactory())
        refreshView.setAdapter(adapterV2)
    }

    override fun getViews() {
    }

    override fun registerListeners() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        old2NewViewModel = ViewModelProviders.of(this).get(NoticeViewModel::class.java)
        stateViewModel = ViewModelProviders.of(this).get(FlagViewModel::class.java)
        old2NewViewModel.getClassListLiveData().observe(this, Observer { it: Old2NewHaveError ->
            removeLoadingItem()
            // On a network error nothing is appended and offset and the more flag are left alone;
            // only the loading item is removed and the load state finished below.
            if (it.netError == null) {
                // Example: a reply with ent.offset 10 makes the next onLoadMore request offset 10
                // with page size 10.
                it.bean?.ent?.let { ent -> offset = ent.offset }
                it.bean?.run {
                    ent?.run {
                        items?.forEach {
                            this@Old2NewOwnerSelectActivity.items.add(Old2NewClassData(it))
                        }
                    }
                }
                adapterV2.notifyDataSetChanged()
                // ent.more decides whether the refresh view keeps offering load-more.
                it.bean?.ent?.let { ent -> refreshView.setHasMore(ent.more) }
            }
            // Runs on success and on error alike, so the load indicator always stops.
            refreshView.finishLoad()
        })
        super.onCreate(savedInstanceState)

        // offset is still 0 here, so this fetches the first page of 10 for the current role.
        old2NewViewModel.requestOldNewNotice(offset, 10, role)
    }

    override fun onRefresh() {
    }

    override fun onLoadMore() {
        // The loading row goes in before the request so it sits below the rows already loaded
        // until the reply removes it.
        refreshSelection()
        old2NewViewModel.requestOldNewNotice(offset, 10, role)
    }

    /**
     * Gives the shared FlagViewModel to view holders that ask through ExtraProvider.
     */
    override fun get(): FlagViewModel {
        return stateViewModel
    }

    override fun onItemClick(item: Old2NewMarker?) {
        // Only class rows react; the loading item and null are ignored.
        when (item) {
            is Old2NewClassData -> {
                openUpgradeDialog(item)
            }
        }
    }

    private fun openUpgradeDialog(item: Old2NewClassData) {
        // Name and description go as params, not in the query, so their characters are kept.
        Router.getInstance().openRoute(
            this,
            "/old/2/new/upgrade_dialog?" +
                "groupId=${item.classData.dialogid}" +
                "&groupSource=true",
            JsonMap().apply {
                // groupName carries the class name and groupDesc its sign field.
                put("groupName", item.classData.name)
                put("groupDesc", item.classData.sign)
            }
        )
    }

    // Keeps the loading item as the last entry of the list.
    private fun refreshSelection() {
        // Removing first means repeated load-more calls never leave more than one loading item in
        // the list.
        if (items.contains(Old2NewManagerHolder.getManager())) {
            items.remove(Old2NewManagerHolder.getManager())
            items.add(Old2NewManagerHolder.getManager())
        } else {
            items.add(Old2NewManagerHolder.getManager())
        }
        adapterV2.notifyDataSetChanged()
    }

    /**
     * Called before new items are appended, so the loading item never ends up between two pages.
     */
    private fun removeLoadingItem() {
        if (items.contains(Old2NewManagerHolder.getManager())) {
            items.remove(Old2NewManagerHolder.getManager())
            adapterV2.notifyDataSetChanged()
        }
    }

    private fun isOwnerRole(): Boolean {
        return 1 == this.role
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            // Always starts the screen in the owner role, 1.
            val intent = Intent(activity, Old2NewOwnerSelectActivity::class.java)
            intent.putExtra("role", 1)
            activity.startActivity(intent)
        }

        /** The route handler's name for launch. */
        @JvmStatic
        fun start(activity: Activity) = launch(activity)
    }
}
