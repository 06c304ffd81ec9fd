/*
 * Binds a topic label row with an ad image. Tapping the image or the label opens its own route
 * through Router and then reports an analytics event with the post id and topic id. Those ids are
 * read from the StatisticDataHelper singleton when the tap happens, so they reflect whatever post
 * the helper holds at that moment. When labelInfo is null the layout is left as it was.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter

import android.app.Activity
import android.view.View
import app.analytics.ReportUtils
import app.router2.Router
import cn.obvalia.talk.ui.moments.honor.podcast.detail.StatisticDataHelper
import cn.obvalia.talk.ui.moments.honor.podcast.view.LabelInfoLayout
import cn.obvalia.talk.ui.moments.model.podcast.LabelInfo
import com.alvevel.business.recycler.RecyclerItemBinder

class LabelItem(private val labelInfo: LabelInfo?) : RecyclerItemBinder<LabelInfoLayout>(LabelInfoLayout::class.java) {


    override fun bindView(layout: LabelInfoLayout?, position: Int, size: Int) {
        layout?.apply {
            if (labelInfo != null) {
                listener = object : LabelInfoLayout.ClickListener {
                    override fun onAdClick(view: View) {
                        // The cast requires the view's context to be an Activity itself; a wrapped
                        // context would throw ClassCastException before anything is reported.
                        Router.getInstance().open(view.context as Activity, labelInfo.imageRoute)
                        val map = HashMap<String, String>(2)
                        val dataHepler = StatisticDataHelper.getInstance()
                        map["postId"] = dataHepler.postId.toString()
                        // The topic id sent is the helper's parentId.
                        map["topicId"] = dataHepler.parentId.toString()
                        ReportUtils.reportWithParams(this@apply.context, "Post_report", "点击话题h5链接", map)
                    }

                    override fun onLabelClick(view: View) {
                        Router.getInstance().open(view.context as Activity, labelInfo.labelRoute)
                        val map = HashMap<String, String>(2)
                        val dataHepler = StatisticDataHelper.getInstance()
                        map["postId"] = dataHepler.postId.toString()
                        map["topicId"] = dataHepler.parentId.toString()
                        ReportUtils.reportWithParams(this@apply.context, "Post_report", "点击话题", map)
                    }

                }
                // The listener is attached before the content is set, on every bind with non-null
                // data.
                setAdImage(labelInfo.image)
                setLabalName(labelInfo.labelText)
            }
        }
    }

}
