/*
 * Shows the user's own dubbing works in a paged list, built the same way as the collect screen:
 * initData creates the list and adapter, and initViews wires the empty-state views and loads the
 * first page. An empty list turns the error views into a link to the recommendation screen, and
 * that click is reported first. kUpdatePodcast events copy the like count and like state onto
 * every loaded item with the matching id. Each resume sends a page-entry report, and result code
 * 100 is passed up the same way.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Intent
import android.view.View

import app.analytics.ReportUtils
import app.common.res.R
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.model.pgc.PgcDubList
import cn.obvalia.talk.ui.moments.model.podcast.PodcastUpdateData
import app.feature.query.DataSource

import com.alvevel.business.app.BaseActivity
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import kotlinx.android.synthetic.main.growup_act_my_dub.*

/**
 * 我的配音
 */
class PGCDubActivity : BaseActivity() {

    // The data source that lvMyDub queries and the adapter reads; it is null until initData runs.
    private var dubList: PgcDubList? = null
    var adapter: DubListAdapter? = null
        private set

    private fun hideNetErrorViews() {
        tvNetError.visibility = View.GONE
        tvNetErrorTitle.visibility = View.GONE
        ivNetError.visibility = View.GONE
    }

    private fun showNetErrorViews() {
        tvNetError.visibility = View.VISIBLE
        tvNetErrorTitle.visibility = View.VISIBLE
        ivNetError.visibility = View.VISIBLE
    }

    override fun getViews() {

    }

    override fun initData(): Boolean {
        dubList = PgcDubList()
        // The adapter shares this list instance, so the item fields changed in onEventMainThread
        // appear after notifyDataSetChanged.
        adapter = DubListAdapter(this, dubList!!)
        return true
    }

    override fun initViews() {
        hideNetErrorViews()
        adapter?.addListener(object : DataSource.DataListListener {
            override fun onListUpdate() {
                // Zero items shows the empty-state views, and any positive count hides them, after
                // every list update.
                val count = adapter?.count!!
                if (count > 0) {
                    hideNetErrorViews()
                } else {
                    showNetErrorViews()
                }
            }
        })

        tvNetError.setOnClickListener {
            ReportUtils.reportTaggedDefault("My_dubbing","在空列表里点击去配音")
            PGCRecActivity.showPGCRec(this@PGCDubActivity)
        }
        // Binds the list view, then queryMore requests the first page.
        lvMyDub.startQuery(dubList, adapter)
        dubList?.queryMore()
    }

    override fun registerListeners() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.growup_act_my_dub
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.d("onActivityResult $requestCode,$resultCode")
        // Passes 100 to the caller and closes, so the chain of screens opened for result unwinds.
        if (resultCode == 100) {
            setResult(100)
            finish()
        }
    }

    override fun onEventMainThread(event: EventMessage) {
        super.onEventMainThread(event)
        // Only kUpdatePodcast is handled, and its data must be a PodcastUpdateData because it is
        // cast directly.
        when (event.type) {
            PodcastEvent.kUpdatePodcast -> {
                val podcastUpdateData = event.data as PodcastUpdateData
                val count = dubList?.itemCount() ?: 0
                // Scans every loaded item rather than stopping at the first match; the count is 0
                // while the list is null.
                for (i in 0 until count) {
                    val videoData = dubList?.itemAt(i)
                    if (videoData != null && videoData.lid == podcastUpdateData.podcastId) {
                        // The event's like count replaces the item's value.
                        videoData.likecn = podcastUpdateData.likeCount.toLong()

                        val isLiked = podcastUpdateData.isLiked
                        val isSend = podcastUpdateData.isSend

                        // isSend takes priority: send true gives 2 whatever isLiked is, liked
                        // without send gives 1, and neither gives 0. For example, liked and sent
                        // first sets 1, then 2.
                        if (isLiked) {
                            videoData.getLike = 1
                        }
                        when {
                            isSend -> {
                                videoData.getLike = 2
                            }
                            !isSend && !isLiked -> {
                                videoData.getLike = 0
                            }
                        }
                        // Redraws once for each matching item.
                        adapter?.notifyDataSetChanged()
                    }

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return from a child screen.
        ReportUtils.reportTaggedDefault("绘本_趣配音_我的配音页","页面进入")
    }


    companion object Launcher {
        fun launch(activity: Activity) {
            val intent = Intent(activity, PGCDubActivity::class.java)
            // Request code 0; results from this screen reach the caller's onActivityResult.
            activity.startActivityForResult(intent, 0)
        }
    }
}
