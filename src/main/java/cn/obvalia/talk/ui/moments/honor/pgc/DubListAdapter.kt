/*
 * Builds list rows for a user's dub works and opens a work's detail screen when its row is tapped.
 * A holder of child views is created only when a row layout is inflated, and it is kept in the
 * view's tag. Later binds reuse that holder to fill in the cover, name, formatted publish time,
 * like count, level and a status tip. A click reports an analytics event and starts
 * PodcastDetailActivity with the row's lid, but only when the adapter's context is an Activity.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.ReportUtils
import app.drawable.DrawableIds
import app.support.res.LayoutIds
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastTimeFormatter
import cn.obvalia.talk.ui.moments.model.pgc.DubInfo
import com.alvevel.business.app.AppInstance
import app.res.ResourceHelper
import app.widget.BaseListAdapter
import app.feature.query.DataSource

class DubListAdapter(context: Context, list: DataSource<DubInfo>) :
    BaseListAdapter<DubInfo>(context, list) {
    override fun newView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView skips inflation, so it keeps the holder it was given when it was
        // first inflated.
        val view =
            convertView ?: LayoutInflater.from(context).inflate(
                LayoutIds.growup_pgc_dub_item,
                parent,
                false
            ).apply {
                this.tag = DubViewHolder().apply {
                    cover = findViewById(ViewIds.ivDubPic)
                    title = findViewById(ViewIds.tvPgcDubTitle)
                    time = findViewById(ViewIds.tvPlayTime)
                    likeCount = findViewById(ViewIds.tvLikerCount)
                    level = findViewById(ViewIds.tvLevelPgc)
                    likeTip = findViewById(ViewIds.tvDubPgc)
                }
            }
        // The item bound here is also the one opened on click
        val item = getItem(position) as? DubInfo
        (view?.tag as? DubViewHolder)?.run {
            // If the cast to DubInfo fails, the row keeps whatever content it last showed.
            item?.apply {
                AppInstance.getAppComponent().socialService.loadImage(
                    this.coverUrl,
                    cover,
                )
                // Inside apply, the bare names title, time and likeCount resolve to the holder's
                // views, because DubInfo's own members are reached through this.
                title?.text = this.name
                time?.text = "发布时间：${PodcastTimeFormatter.formatDateTime(this.ct)}"
                likeCount?.text = "已有${this.likecn}人点赞"
                // this@run is needed here because inside apply a bare level would mean DubInfo's
                // level and not the holder's view.
                this@run.level?.text = "LV.${this.level}"
                // getLike picks the tip: 1 shows the new-like text with the like icon, 2 shows the
                // red-packet text with the rewards icon, and 0 hides the tip. Any other value
                // leaves the tip's visibility and text as they were.
                if (this.getLike == 1L) {
                    likeTip?.visibility = View.VISIBLE
                    likeTip?.text = "收到新的点赞"
                    val drawable =
                        ResourceHelper.getDrawable2(context, DrawableIds.growup_icon_get_like)
                    likeTip?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                } else if (this.getLike == 2L) {
                    likeTip?.visibility = View.VISIBLE
                    likeTip?.text = "收到红包啦"
                    val drawable =
                        ResourceHelper.getDrawable2(context, DrawableIds.growup_icon_get_rewards)
                    likeTip?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                } else if (this.getLike == 0L) {
                    likeTip?.visibility = View.GONE
                }
            }

        }
        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows.
        view?.setOnClickListener {
            (context as? Activity?)?.run {
                item?.apply {
                    ReportUtils.reportTaggedDefault("My_dubbing", "在我的配音列表里点击作品查看详情")
                    PodcastDetailActivity.start(this@run, this.lid)
                }
            }
        }
        // view is never null here, because it is either the convertView or a freshly inflated
        // layout.
        return view!!
    }

    class DubViewHolder {
        var cover: ImageView? = null
        var title: AppCompatTextView? = null
        var time: AppCompatTextView? = null
        var likeCount: AppCompatTextView? = null
        var level: AppCompatTextView? = null
        var likeTip: AppCompatTextView? = null
    }
}
