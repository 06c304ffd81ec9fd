/*
 * Binds each CollectInfo from a DataSource into a recycled list row showing a cover, title, play
 * count and two status badges, and opens PGCStudyActivity for the tapped item. newView inflates a
 * row only when no view is passed in, caching its child views in a ViewHolder stored as the view's
 * tag. Later calls reuse that holder and only rebind text, badge styles and the cover image. A
 * click builds a JsonMap with the item's video id and URL-encoded video URL and starts the study
 * screen for a result, which needs the adapter's context to be an Activity.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.R
import analytics.report.JsonMap
import app.feature.query.DataSource
import app.util.DeviceUtils
import app.widget.BaseListAdapter
import cn.obvalia.talk.ui.moments.model.pgc.CollectInfo
import com.alvevel.business.app.AppHolder
import com.alvevel.business.widget.CornerImageView
import java.net.URLEncoder

class CollectAdapter(context: Context, list: DataSource<CollectInfo>)
    : BaseListAdapter<CollectInfo>(context, list) {

    /**
     * Twelve dp converted to pixels once per adapter, then applied to all four corners of every
     * newly inflated cover.
     */
    private val cornerRadius = DeviceUtils.dpToPx(12.0f, context)
    override fun newView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var converView = convertView

        // Inflated with the parent but not attached, so the list adds the row itself; the holder
        // and corner setup run only for fresh rows, once per view.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.growup_pgc_collect_item, parent, false)
            val holder = ViewHolder().apply {
                cover = converView.findViewById(R.id.ivPic)
                title = converView.findViewById(R.id.tvPgcTitle)
                studyCount = converView.findViewById(R.id.tvStudyCount)
                perusal = converView.findViewById(R.id.tvHasRead)
                dubbing = converView.findViewById(R.id.tvHasDub)
                level = converView.findViewById(R.id.tvPgcLevel)

                cover?.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            }
            converView.setTag(holder)
        }

        // A tag that is not a ViewHolder skips all binding, but the row still gets a click
        // listener below.
        val holder = converView?.tag
        val data = getItem(position) as? CollectInfo

        if (holder is ViewHolder) {
            // If getItem returns null or something other than a CollectInfo, the row keeps
            // whatever an earlier position bound into it.
            data?.let {
                holder.title?.text = it.name
                holder.studyCount?.text = "学过${it.userPlayCount}次"
                // Both badges are set in both branches so a recycled row never keeps the previous
                // item's look; a count above zero picks the marked style, and zero or less picks
                // the grey one.
                if (it.userPerusalCount > 0L) {
                    holder.perusal?.text = "已精读"
                    holder.perusal?.setBackgroundResource(R.drawable.growup_bg_corner_orange_9)
                    holder.perusal?.setTextColor(Color.parseColor("#ff9900"))
                } else {
                    holder.perusal?.text = "未精读"
                    holder.perusal?.setBackgroundResource(R.drawable.growup_bg_corner_grey_9)
                    holder.perusal?.setTextColor(Color.parseColor("#999999"))
                }

                if (it.userDubbingCount > 0L) {
                    holder.dubbing?.text = "已配音"
                    holder.dubbing?.setBackgroundResource(R.drawable.growup_bg_corner_green_9)
                    holder.dubbing?.setTextColor(Color.parseColor("#96da14"))
                } else {
                    holder.dubbing?.text = "未配音"
                    holder.dubbing?.setBackgroundResource(R.drawable.growup_bg_corner_grey_9)
                    holder.dubbing?.setTextColor(Color.parseColor("#999999"))
                }

                holder.level?.text = "${it.level} · ${it.userPlayCount}人学习"

                AppHolder.getInstance().socialService.loadImage(it.coverUrl, holder.cover)
            }
        }

        // The listener is replaced on every bind so it captures this position's data; with a
        // non-Activity context the click does nothing.
        converView?.setOnClickListener {
            (context as? Activity)?.let {
                val json = JsonMap()
                json.put("videoId", data?.videoId)
                json.put("videourl", URLEncoder.encode(data?.videoUrl, "utf-8"))
                PGCStudyActivity.launchForResult(it, json)
            }
        }

        return converView!!
    }

    /**
     * All fields start null; a view missing from the layout stays null, and the safe calls in
     * newView then skip it.
     */
    class ViewHolder {
        var cover: CornerImageView? = null
        var title: TextView? = null
        var studyCount: TextView? = null
        var perusal: TextView? = null
        var dubbing: TextView? = null
        var level: TextView? = null
    }

}
