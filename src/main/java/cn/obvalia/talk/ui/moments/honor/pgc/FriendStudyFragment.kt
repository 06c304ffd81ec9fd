/*
 * Shows the list of videos that friends are studying: a PgcFriendWatchList supplies the rows, a
 * ChallengeReporter adapter renders them, and lvFriendStudy binds the two. onCreate builds the
 * list and adapter, wires listeners for query completion, new data and sharing, then registers
 * with EventBus. onViewCreated binds the view and starts the first refresh. EventBus messages
 * update play, dub and collect counts in the list and redraw it. onDestroy unregisters from
 * EventBus and clears the list; onAttach must run before onCreate because the adapter needs the
 * stored context.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.ReportUtils
import app.drawable.LayoutRes2
import app.daltenix.fragment.LazyFragment
import app.feature.query.ListQueryable
import cn.obvalia.talk.ui.moments.honor.pgc.view.PgcShareHelper
import cn.obvalia.talk.ui.moments.model.PgcEvent
import cn.obvalia.talk.ui.moments.model.pgc.CollectActionInfo
import cn.obvalia.talk.ui.moments.model.pgc.PgcFriendWatchList
import cn.obvalia.talk.ui.moments.model.pgc.PgcVideoInfo
import com.alvevel.business.app.AppHolder
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.growup_fg_qu_friend_study.*

/**
 * 好友在学
 */
class FriendStudyFragment : LazyFragment() {

    // Created in onCreate and cleared in onDestroy; other classes can read it but not reassign it.
    var watchList: PgcFriendWatchList? = null
        private set
    var adapter: ChallengeReporter? = null
        private set
    // Stops a recreated view from fetching again; the view is rebound, but only the first
    // onViewCreated of this instance calls refresh.
    private var hasRefreshed = false

    override fun loadIfVisible(newVisible: Boolean, isVisible: Boolean) {
        super.loadIfVisible(newVisible, isVisible)

        // Counts a page view only when the fragment goes from hidden to visible, so repeated
        // visible callbacks are not reported twice.
        if (!isVisible && newVisible) {
            ReportUtils.reportTaggedDefault("Friend_push","好友在学页面浏览次数")
        }
    }

    // Left empty because loading starts from refresh in onViewCreated rather than from this
    // lazy-load hook.
    override fun loadData() {

    }

    // This field shadows the Fragment context; it is set in onAttach, used by onCreate, and set to
    // null in onDetach.
    private var context: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        watchList = PgcFriendWatchList()
        // After each query, adds placeholder rows: itemType 1 when the result is empty, and
        // itemType 2 as an end marker when there is data and no more to load. The adapter is
        // non-null here because querying only starts in onViewCreated, after onCreate has assigned
        // it.
        watchList?.registerOnQueryFinishListener(object : ListQueryable.OnQueryFinishedListener {
            override fun onFinished(isEmpty: Boolean, noMore: Boolean, hint: String?) {
                watchList?.apply {
                    if (isEmpty) {
                        addEmpty(PgcVideoInfo(itemType = 1))
                    }
                    // Example: a non-empty result with hasMore false gets one end row; an empty
                    // result gets only the empty row, because isEmpty blocks the end row.
                    if (!hasMore() && !isEmpty) {
                        addEnd(PgcVideoInfo(itemType = 2))
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        })

        adapter = ChallengeReporter(context!!, (watchList!!))
        adapter?.apply {
            // Passes 0 and an empty title in the slots where RecVideoFragment passes its flag and
            // title.
            setup(FriendStudyFragment::class.java.name, 0, "")
        }

        watchList?.setOnDataHasNewListener(object : PgcFriendWatchList.OnDataHasNewListener {
            override fun hasNew() {
                // Does nothing when the parent is not a PgcTabFragment.
                val pgcTabFragment = parentFragment as? PgcTabFragment
                pgcTabFragment?.selectTab()
            }

        })

        adapter?.setShareListener(object : ChallengeReporter.ShareListener {
            override fun onShare() {
                val shareUrl: String? = (watchList as? PgcFriendWatchList)?.shareUrl
                val shareVid : Long? = (watchList as? PgcFriendWatchList)?.shareVid

                // Sharing stops when the video id is exactly 0 or the URL is null or empty.
                if ((shareVid != null && shareVid == 0L) ||
                        shareUrl == null ||
                        shareUrl.isEmpty()) {
                    return
                }

                val mediaHelper = AppHolder.getInstance().mediaService
                val mediaServiceShareStr = shareUrl + "?uid=" + mediaHelper.uid + "&id=" + shareVid +"&channel=3"
                // Uses the Fragment getContext rather than the shadowing field, and returns early
                // when there is no Activity.
                val activity = getContext() as? Activity ?: return
                PgcShareHelper.shareWithImage(activity, mediaServiceShareStr, shareVid)
            }
        })

        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes2.growup_fg_qu_friend_study, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Runs after unregistering, so no later event can change the list once it is cleared.
        watchList?.clear()
    }

    override fun onDetach() {
        super.onDetach()
        context = null
    }


    // EventBus calls this method on the main thread because of its onEventMainThread name. Each
    // branch passes the event's video id to the list; data that is not a Long becomes id 0.
    fun onEventMainThread(event: EventMessage?) {
        Logger2.d("cccc:event2")

        when (event?.type) {
            PgcEvent.PGC_PLAY_DUB -> {
                watchList?.increasePlay(event.data as? Long ?: 0)
                adapter?.notifyDataSetChanged()
            }

            PgcEvent.PGC_FINISH_DUB -> {
                watchList?.increaseDub(event.data as? Long ?: 0)
                adapter?.notifyDataSetChanged()
            }

            PgcEvent.PGC_FINISH_PERUSAL_DUB -> {
                watchList?.increasePerusalDub(event.data as? Long ?: 0)
                adapter?.notifyDataSetChanged()
            }

            PgcEvent.PGC_COLLECT -> {

                val data = event.data as? CollectActionInfo

                // Collect events that do not carry a CollectActionInfo are ignored.
                if (data == null) {
                    return
                }
                watchList?.notifyCollectCount(data.videoId, data.collectCnt, data.isCollect)
                adapter?.notifyDataSetChanged()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebinds on every new view because each view is a new instance.
        lvFriendStudy.startQuery(watchList, adapter)
        if (!hasRefreshed) {
            watchList?.refresh()
            hasRefreshed = true
        }
    }


    companion object {

        fun newInstance(): FriendStudyFragment {
            val  fragment = FriendStudyFragment()
            return fragment
        }

    }
}
