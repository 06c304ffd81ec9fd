/*
 * Shows topic texts in a plain ListView, fetching them in pages of 20 through PgcApi.fetchTopics.
 * Each page is appended to both topics and the adapter, so a row's position indexes its TopicInfo
 * item. The loading and hasMore flags gate loadPage, so only one request runs at a time and none
 * follows the last page, while offset holds where the next page starts. Replies are applied on the
 * UI thread.
 */
package cn.obvalia.talk.ui.moments.honor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import app.router2.Router
import cn.obvalia.talk.ui.moments.api.PgcApi
import cn.obvalia.talk.ui.moments.model.TopicInfo

/**
 * 全部话题: the list of all topics, page by page. Tapping one opens the topic's own page (its
 * route).
 */
class AllTopicListActivity : Activity() {

    private val topics = ArrayList<TopicInfo.ItemsBean>()
    private lateinit var adapter: ArrayAdapter<String>
    private var offset = 0
    private var hasMore = true
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val route = topics[position].topicroute
            // A topic with a null or empty route does nothing on tap.
            if (!route.isNullOrEmpty()) {
                Router.getInstance().open(this, route)
            }
        }
        // The next page is asked for when the last row comes into view.
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                // The first page comes from onCreate, so this only fires once rows exist.
                if (total > 0 && first + visible >= total) {
                    loadPage()
                }
            }
        })
        setContentView(listView)
        loadPage()
    }

    private fun loadPage() {
        if (loading || !hasMore) {
            return
        }
        loading = true
        PgcApi.fetchTopics(offset, PAGE_SIZE) { info: TopicInfo? ->
            runOnUiThread {
                // Cleared before the null check, so a failed reply lets the next scroll retry with
                // the same offset.
                loading = false
                if (info == null || isFinishing) {
                    return@runOnUiThread
                }
                val items = info.items ?: emptyList()
                topics.addAll(items)
                adapter.addAll(items.map { it.topictext ?: "" })
                // The reply's offset is where the next page starts; without one, count the rows.
                offset = if (info.offset > offset) info.offset.toInt() else offset + items.size
                // An empty page ends paging even if the reply claims more, so an empty reply
                // cannot make loads repeat without end.
                hasMore = info.isMore && items.isNotEmpty()
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 20

        /**
         * 打开全部话题页
         */
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AllTopicListActivity::class.java))
        }
    }
}
