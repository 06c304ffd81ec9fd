/*
 * Binds weekly check-in entries to list rows and chooses what each row shows and does from the
 * entry's status. A row's child views are looked up once when it is inflated and kept in a
 * ViewHolder on the view's tag. Every later bind rewrites text, cover, padding, button style, lock
 * overlay and click listener, because rows are recycled. Clicking the background opens the video
 * for statuses 1 and 3, shares first for status 2, and shows a hint for status 4. openVideo is the
 * one path into PGCStudyActivity, and recordListener, when set, is told the video id before a
 * status 2 or 3 video opens.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.widget.BaseListAdapter
import app.feature.query.DataSource
import app.util.DeviceUtils
import cn.cydevex.web.WebBridge.ShareCallback
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcSeekViewModel
import cn.obvalia.talk.ui.moments.honor.pgc.view.PgcShareHelper
import cn.obvalia.talk.ui.moments.model.pgc.PgcSignWeekInfo
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.CornerImageView
import com.obvalia.utils.toast.ToastHelper
import app.analytics.ReportUtils
import com.alvevel.business.share.ShareConfig
import analytics.report.JsonMap
import common.app.res.R
import java.net.URLEncoder

class PgcSignWeekAdapter(val context: Context, list: DataSource<PgcSignWeekInfo>) : BaseListAdapter<PgcSignWeekInfo>(context, list) {
    /**
     * Twelve dp in pixels, used as the cover's corner radius.
     */
    private val cornerRadius = DeviceUtils.dpToPx(12f, context)
    /**
     * Twelve dp in pixels, used as top padding for the first row only.
     */
    private val topPadding = DeviceUtils.dpToPx(12f, this.context)
    /**
     * Set from outside; when null the seek calls are skipped but the video still opens.
     */
    var recordListener: PgcSeekViewModel? = null

    /**
     * A recycled convertView skips inflation and lookups, but it is still fully rebound below so
     * it shows no values from its previous item.
     */
    override fun newView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView =
                LayoutInflater.from(context).inflate(
                    R.layout.growup_item_pgc_sign,
                    parent,
                    false
                )
            val viewHolder = ViewHolder()
            viewHolder.weekView = convertView!!.findViewById(R.id.tvSignWeek)
            viewHolder.coverView = convertView!!.findViewById(R.id.ivSignCover)
            viewHolder.shellsView = convertView!!.findViewById(R.id.tvSignShell)
            viewHolder.signButton = convertView!!.findViewById(R.id.tvSign)
            viewHolder.coverMaskView = convertView!!.findViewById(R.id.ivSignCoverMask)
            viewHolder.lockView = convertView!!.findViewById(R.id.ivSignLock)
            viewHolder.countView = convertView!!.findViewById(R.id.tvSignCount)
            viewHolder.backgroundView = convertView!!.findViewById(R.id.ivBackground)
            // Only the first two corner arguments get the radius; the last two are zero.
            viewHolder.coverView?.setCorners(
                cornerRadius,
                cornerRadius,
                0,
                0
            )
            // Stores the holder so a reused row is read back from the tag without calling
            // findViewById again.
            convertView!!.tag = viewHolder
        }
        // Padding is set in both branches so a row recycled from position 0 loses its top gap: row
        // 0 gets topPadding at the top, and every other row gets zero.
        if (position > 0) {
            convertView?.setPadding(0, 0, 0, 0)
        } else {
            convertView?.setPadding(0, topPadding, 0, 0)
        }
        // With as? casts, a row whose tag or item is of another type is returned without being
        // bound.
        val holder = convertView?.tag as? ViewHolder
        val pgcInfo = getItem(position) as? PgcSignWeekInfo
        if (holder != null && pgcInfo != null) {
            holder.weekView?.text = pgcInfo.weekday
            // For example, shells 5 shows as "+5".
            holder.shellsView?.text = "+" + pgcInfo.shells
            holder.countView?.text =
                String.format(
                    context.getString(R.string.growup_check_in_count),
                    pgcInfo.sign_cnt.toString()
                )
            val appComponent = AppInstance.getAppComponent()
            appComponent.getSocialService().loadImage(pgcInfo.cover_url, holder.coverView)
            // Only statuses 1 to 4 restyle the button; any other value leaves the text and
            // background the recycled view already had.
            when (pgcInfo.status) {
                1 -> {
                    holder.signButton?.apply {
                        text = context.getString(R.string.growup_checked_in)
                        setBackgroundResource(R.drawable.growup_bg_corner_e5e5e5_28)
                    }
                }
                2 -> {
                    holder.signButton?.apply {
                        text = context.getString(R.string.growup_recheck)
                        setBackgroundResource(R.drawable.growup_bg_corner_ff9f5b_28)
                    }
                }
                3 -> {
                    holder.signButton?.apply {
                        text = context.getString(R.string.growup_check_in)
                        setBackgroundResource(R.drawable.growup_bg_corner_blue_28)
                    }
                }
                4 -> {
                    holder.signButton?.apply {
                        text = context.getString(R.string.growup_locked)
                        setBackgroundResource(R.drawable.growup_bg_corner_e5e5e5_28)
                    }
                }
            }
            // The lock icon and mask appear only for status 4 and are hidden otherwise, so a
            // recycled row drops a previous lock.
            if (pgcInfo.status == 4) {
                holder.lockView?.visibility = View.VISIBLE
                holder.coverMaskView?.visibility = View.VISIBLE
                // Tapping the mask shows the unlock hint filled in with the entry's weekday.
                holder.coverMaskView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val hint =
                            String.format(
                                context.getString(R.string.growup_unlock_on_day),
                                pgcInfo.weekday
                            )
                        ToastHelper.showShort(hint)
                    }
                })
            }else{
                holder.lockView?.visibility = View.GONE
                holder.coverMaskView?.visibility = View.GONE
            }
            // The listener is replaced on each bind so that the pgcInfo it captures is always the
            // current row's item.
            holder.backgroundView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (pgcInfo.status) {
                        1 -> {
                            openVideo(pgcInfo.videoid, pgcInfo.video_url)
                        }
                        2 -> {
                            // Without a loaded config no share starts, but the click is still
                            // reported below.
                            val baseConfig = PgcConfigLiveData.getInstance().getConfigInfo()?.baseConfig
                            if (baseConfig != null) {
                                // Writes into the shared config object. For example,
                                // videoSharedUrl "S", uid 7 and videoid 42 give
                                // "S?uid=7&id=42&channel=4".
                                baseConfig.finalSharedUrl =
                                    "${baseConfig.videoSharedUrl}?uid=${AppInstance.getAppComponent()
                                            .account.uid}&id=${pgcInfo.videoid}&channel=4"
                                (context as? Activity)?.let {
                                    PgcShareHelper.shareWithListener(
                                        it,
                                        baseConfig.finalSharedUrl,
                                        pgcInfo.videoid,
                                        object : ShareCallback {
                                            override fun onShareResult(
                                                result: Boolean,
                                                channel: ShareConfig.ShareChannel?
                                            ) {
                                                // Ignores result and channel, so the video opens
                                                // whether or not the share went through.
                                                recordListener?.seek(pgcInfo.videoid)
                                                openVideo(pgcInfo.videoid, pgcInfo.video_url)
                                                ReportUtils.reportTaggedDefault(
                                                    "Fun_learning_banner",
                                                    "分享补打卡返回"
                                                )
                                            }

                                            // Nothing happens when sharing starts.
                                            override fun onShareStart(channel: ShareConfig.ShareChannel?) {
                                            }
                                        }
                                    )
                                }
                            }
                            // Reported on every status 2 click, including when no config or
                            // Activity was available.
                            ReportUtils.reportTaggedDefault(
                                "Fun_learning_banner",
                                "点击补打卡"
                            )
                        }
                        3 -> {
                            recordListener?.seek(pgcInfo.videoid)
                            openVideo(pgcInfo.videoid, pgcInfo.video_url)
                            ReportUtils.reportTaggedDefault(
                                "Fun_learning_banner",
                                "点击去打卡"
                            )
                        }
                        4 -> {
                            // The locked hint here comes from a string template rather than from
                            // the resource used by the mask.
                            ToastHelper.showShort("${pgcInfo.weekday.toString()}才可以解锁哦")
                        }
                    }
                }
            })
        }
        return convertView!!
    }

    /**
     * Does nothing unless context is an Activity. The URL is encoded as UTF-8 form data, so "a b"
     * becomes "a+b", and it is passed under "videourl" next to "videoId".
     */
    private fun openVideo(videoId: Long, url: String?){
        (context as? Activity)?.let {
            val jsonMap = JsonMap()
            jsonMap.put("videoId", videoId)
            jsonMap.put("videourl", URLEncoder.encode(url, "utf-8"))
            PGCStudyActivity.launchForResult(it, jsonMap)
        }
    }

    /**
     * Fields are nullable because findViewById gives null for an id that the inflated layout
     * lacks.
     */
    class ViewHolder {
        var weekView: TextView? = null
        var shellsView: TextView? = null
        var signButton: TextView? = null
        var coverView: CornerImageView? = null
        var lockView: ImageView? = null
        var coverMaskView: ImageView? = null
        var countView: TextView? = null
        var backgroundView: ImageView? = null
    }
}
