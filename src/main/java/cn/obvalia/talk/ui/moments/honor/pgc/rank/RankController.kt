/*
 * Drives a ranking panel by finding its views, building a PgcRankList for the current video and
 * handing it with a RankAdapter to the QueryListView, then refreshing it. Rows stay in sync from
 * three directions: list updates switch between the empty view and the own-rank view,
 * PgcRankLiveData values copy like state into rows with the same lid, and podcast-update events on
 * EventBus copy like state in and republish it to that LiveData. The constructor registers an
 * adapter listener, a LiveData observer and an EventBus subscription, and release() undoes all
 * three.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.rank

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.drawable.ViewIds
import app.feature.query.DataSource
import cn.cydevex.ui.widget.queryview.QueryListView
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.honor.pgc.v.CloseListener
import cn.obvalia.talk.ui.moments.livedata.PgcRankLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.model.Podcast
import cn.obvalia.talk.ui.moments.model.pgc.PgcRankInfo
import cn.obvalia.talk.ui.moments.model.pgc.PgcRankList
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2

class RankController(private val context: Context, layout: View) {

    private lateinit var myDubLayout: RankMyDubLayout
    private lateinit var rankListView: QueryListView
    private lateinit var emptyLayout: RankEmptyLayout
    private lateinit var closeButton: ImageView

    /**
     * Shared by the adapter and the query view, and its myRankInfo feeds the own-rank layout.
     */
    private lateinit var rankList: PgcRankList
    private lateinit var rankAdapter: RankAdapter
    /**
     * Kept so release() removes exactly the observer added in observeMyRankInfo.
     */
    private var rankInfoObserver: Observer<PgcRankInfo>? = null

    // Switches between the empty view and the own rank whenever the list data changes
    private val dataObserver = object : DataSource.DataListListener {
        override fun onListUpdate() {
            // With zero rows the own-rank layout is hidden and its rank is not updated, so
            // myRankInfo is only read once there is data.
            if (rankAdapter.getCount() == 0) {
                emptyLayout.visibility = View.VISIBLE
                myDubLayout.visibility = View.GONE
            } else {
                emptyLayout.visibility = View.GONE
                myDubLayout.visibility = View.VISIBLE
                myDubLayout.updateRank(rankList.myRankInfo)
                rankAdapter.notifyDataSetChanged()
            }
        }
    }

    init {
        myDubLayout = layout.findViewById<RankMyDubLayout>(ViewIds.rankMyDubLayout)!!
        rankListView = layout.findViewById(ViewIds.lvRank)
        emptyLayout = layout.findViewById<RankEmptyLayout>(ViewIds.rankEmptyLayout)!!
        closeButton = layout.findViewById<ImageView>(ViewIds.ivRankClose)!!

        // Needed for onEventMainThread to receive events; it must be paired with the unregister in
        // release().
        de.greenrobot.event.EventBus.getDefault().register(this)

        closeButton.setOnClickListener {
            // The listener is read at click time, so assigning it after construction works; while
            // it is null the click does nothing.
            listener?.onClose()
        }

        // Falls back to 0 when the LiveData has no value or its videoId is null.
        var videoId = 0L
        PgcVideoLiveData.getInstance().value?.let {
            videoId = it.videoId ?: 0L
        }
        rankList = PgcRankList(videoId)
        rankAdapter = RankAdapter(context, rankList)

        // Added before the query starts and the list refreshes, so updates from that first load
        // reach dataObserver.
        rankAdapter.addListener(dataObserver)

        rankListView.startQuery(rankList, rankAdapter)
        rankListView.disablePullFromStart()

        rankList.refresh()

        observeMyRankInfo()
    }

    private fun observeMyRankInfo() {
        // Throws ClassCastException unless context is a FragmentActivity. The observer follows
        // that activity's lifecycle and is removed in release().
        PgcRankLiveData.getInstance().observe(context as FragmentActivity, object : Observer<PgcRankInfo> {
            override fun onChanged(info: PgcRankInfo) {
                // Linear scan matching by lid; a change for a lid not in the list alters no row,
                // but the adapter is still notified.
                for (i in 0 until rankAdapter.getCount()) {
                    (rankAdapter.getItem(i) as? PgcRankInfo)?.let { rankInfo ->
                        if (rankInfo.lid == info.lid) {
                            rankInfo.islike = info.islike
                            rankInfo.likecn = info.likecn
                        }
                    }
                }
                rankAdapter.notifyDataSetChanged()
            }
        }.also { rankInfoObserver = it })
    }

    fun release() {
        Logger2.log("yyyy:onClear")
        rankListView.clear()
        // Each release step undoes one registration from the constructor and the observe call.
        rankAdapter.removeListener(dataObserver)
        rankInfoObserver?.let { PgcRankLiveData.getInstance().removeObserver(it) }
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    var listener: CloseListener? = null

    /**
     * Called by EventBus on the main thread; only kUpdatePodcastList is handled, and its data is
     * cast to Podcast without a check.
     */
    fun onEventMainThread(event: EventMessage) {
        if (PodcastEvent.kUpdatePodcastList == event.type) {
            val podcast = event.data as Podcast
            Logger2.log("yyyy:onEventMainThread lid:${podcast.podcastId()}")
            for (i in 0 until rankAdapter.getCount()) {
                (rankAdapter.getItem(i) as? PgcRankInfo)?.let { rankInfo ->
                    if (rankInfo.lid == podcast.podcastId()) {
                        rankInfo.islike = podcast.isLike
                        // The podcast's like count is widened to Long to match likecn.
                        rankInfo.likecn = podcast.likeCount.toLong()
                        // Republishing also reaches this controller's own LiveData observer, which
                        // copies the same values onto rows with that lid.
                        PgcRankLiveData.getInstance().setValue(rankInfo)
                    }
                }
            }
            rankAdapter.notifyDataSetChanged()
        }
    }

}
