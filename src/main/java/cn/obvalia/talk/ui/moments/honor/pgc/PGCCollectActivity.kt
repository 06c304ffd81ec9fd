/*
 * Shows the user's collected PGC items in a paged list and swaps to empty-state views when the
 * list has no items. initData creates the list and an adapter over that same instance, and
 * initViews then attaches an update listener, binds the list view and asks for the first page.
 * Play, dub and perusal-dub events carrying a Long raise counters in the list and redraw the
 * adapter. A result code of 100 from a child screen is passed up and closes this screen.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Intent
import android.view.View

import app.common.res.R
import cn.obvalia.talk.ui.moments.model.PgcEvent
import cn.obvalia.talk.ui.moments.model.pgc.PgcCollectList
import app.feature.query.DataSource

import com.alvevel.business.app.BaseActivity
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import kotlinx.android.synthetic.main.growup_act_my_collect.*

class PGCCollectActivity : BaseActivity() {

    // The data source that lvMyCollect queries and the adapter reads; it is null until initData
    // runs.
    private var collectList: PgcCollectList? = null
    var adapter: CollectAdapter? = null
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
        collectList = PgcCollectList()
        // The adapter wraps the same list instance, so counter changes made in onEventMainThread
        // show after notifyDataSetChanged.
        adapter = CollectAdapter(this, collectList!!)
        return true
    }

    override fun initViews() {
        // Hidden at first so the empty state does not show before any result arrives.
        hideNetErrorViews()
        adapter?.addListener(object : DataSource.DataListListener {
            override fun onListUpdate() {
                // Runs after each list update: zero items shows the three views as an empty state,
                // and any positive count hides them.
                val count = adapter?.count!!
                if (count > 0) {
                    hideNetErrorViews()
                } else {
                    showNetErrorViews()
                }
            }
        })

        tvNetError.setOnClickListener {
            PGCRecActivity.showPGCRec(this@PGCCollectActivity)
        }
        // Binds the list view to the source and adapter, then queryMore requests the first page.
        lvMyCollect.startQuery(collectList, adapter)
        collectList?.queryMore()
    }

    override fun registerListeners() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.growup_act_my_collect
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.d("onActivityResult $requestCode,$resultCode")
        // The same code is passed to this screen's caller before closing, so each screen in the
        // chain opened for result also closes.
        if (resultCode == 100) {
            setResult(100)
            finish()
        }
    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        //监听播放次数和配音次数
        if (event != null && event.data is Long) {
            when (event.type) {
                PgcEvent.PGC_PLAY_DUB -> {
                    collectList?.increasePlay(event.data as Long)
                    adapter?.notifyDataSetChanged()
                }
                PgcEvent.PGC_FINISH_DUB -> {
                    collectList?.increaseDub(event.data as Long)
                    adapter?.notifyDataSetChanged()
                }
                PgcEvent.PGC_FINISH_PERUSAL_DUB -> {
                    collectList?.increasePerusalDub(event.data as Long)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    companion object Launcher {
        fun launch(activity: Activity) {
            val intent = Intent(activity, PGCCollectActivity::class.java)
            // Started for result so the caller's onActivityResult receives the 100 passed on from
            // here.
            activity.startActivityForResult(intent, 0)
        }
    }
}
