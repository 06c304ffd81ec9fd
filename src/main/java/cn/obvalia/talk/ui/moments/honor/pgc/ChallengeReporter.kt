package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.report.JsonMap
import app.feature.query.DataSource
import app.util.DeviceUtils
import app.widget.BaseListAdapter
import cn.obvalia.talk.ui.moments.livedata.PgcSeekViewModel
import cn.obvalia.talk.ui.moments.model.pgc.PgcSignWeekInfo
import cn.obvalia.talk.ui.moments.model.pgc.PgcVideoInfo
import com.alvevel.business.app.AppHolder
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.obvalia.utils.Logger2
import java.net.URLEncoder

/**
 * Rows of the PGC video lists (recommended videos, friends' videos). The item type picks the row:
 * 0 a video (cover, title, level, study count, read/dub badges; a tap opens the study screen),
 * 1 the empty hint, 2 the list end with the share buttons, 99 the week check-in header, which is
 * drawn by PgcSignWeekAdapter.
 */
class ChallengeReporter(context: Context, private val list: DataSource<PgcVideoInfo>)
    : BaseListAdapter<PgcVideoInfo>(context, list) {

    interface ShareListener {
        fun onShare()
    }

    companion object {
        private const val ROW_VIDEO = 0
        private const val ROW_EMPTY = 1
        private const val ROW_END = 2
        private const val ROW_SIGN = 3

        private const val ITEM_EMPTY = 1
        private const val ITEM_END = 2
        private const val ITEM_SIGN_WEEK = 99
    }

    private val cornerRadius = DeviceUtils.dpToPx(12.0f, context)

    /**
     * The check-in header reads the sign week of the same position, so it shares this list's
     * positions.
     */
    private val signWeekAdapter = PgcSignWeekAdapter(context, object : DataSource<PgcSignWeekInfo>() {
        override fun itemAt(index: Int): PgcSignWeekInfo? {
            return list.itemAt(index)?.signWeek
        }

        override fun itemCount(): Int {
            return list.itemCount()
        }
    })

    private var shareListener: ShareListener? = null

    private var pageName: String = ""
    private var flag: Long = 0
    private var title: String = ""

    /**
     * The list's page, its tab flag and its title, logged with each opened video.
     */
    fun setup(pageName: String, flag: Long, title: String) {
        this.pageName = pageName
        this.flag = flag
        this.title = title
    }

    /**
     * The check-in header asks this model to look up the check-in before it opens a video.
     */
    fun bindViewModel(viewModel: PgcSeekViewModel) {
        signWeekAdapter.recordListener = viewModel
    }

    fun setShareListener(listener: ShareListener?) {
        shareListener = listener
    }

    override fun getViewTypeCount(): Int {
        return 4
    }

    override fun getItemViewType(position: Int): Int {
        return when ((getItem(position) as? PgcVideoInfo)?.itemType) {
            ITEM_EMPTY -> ROW_EMPTY
            ITEM_END -> ROW_END
            ITEM_SIGN_WEEK -> ROW_SIGN
            else -> ROW_VIDEO
        }
    }

    override fun newView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return when (getItemViewType(position)) {
            ROW_SIGN -> signWeekAdapter.getView(position, convertView, parent)
            ROW_EMPTY -> convertView ?: LayoutInflater.from(context)
                    .inflate(R.layout.growup_empty_no_data_view, parent, false)
            ROW_END -> endView(convertView, parent)
            else -> videoView(position, convertView, parent)
        }
    }

    private fun endView(convertView: View?, parent: ViewGroup?): View {
        if (convertView != null) {
            return convertView
        }
        val view = LayoutInflater.from(context).inflate(R.layout.growup_pgc_end_share, parent, false)
        val share = View.OnClickListener { shareListener?.onShare() }
        view.findViewById<View>(R.id.tvEndShareBlog)?.setOnClickListener(share)
        view.findViewById<View>(R.id.tvEndShareClass)?.setOnClickListener(share)
        view.findViewById<View>(R.id.tvEndShareWechat)?.setOnClickListener(share)
        view.findViewById<View>(R.id.tvEndShareWechatMoments)?.setOnClickListener(share)
        view.findViewById<View>(R.id.tvEndShareqq)?.setOnClickListener(share)
        return view
    }

    private fun videoView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.growup_pgc_collect_item, parent, false)
            val holder = ViewHolder().apply {
                cover = view.findViewById(R.id.ivPic)
                title = view.findViewById(R.id.tvPgcTitle)
                studyCount = view.findViewById(R.id.tvStudyCount)
                perusal = view.findViewById(R.id.tvHasRead)
                dubbing = view.findViewById(R.id.tvHasDub)
                level = view.findViewById(R.id.tvPgcLevel)
                cover?.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            }
            view.tag = holder
        }

        val holder = view!!.tag as? ViewHolder
        val data = getItem(position) as? PgcVideoInfo
        if (holder != null && data != null) {
            holder.title?.text = data.name
            holder.studyCount?.text = "学过${data.userPlayCount}次"
            // Both branches set text, background and colour, so a recycled row never keeps the
            // other state's badge.
            if (data.userPerusalCount > 0L) {
                holder.perusal?.text = "已精读"
                holder.perusal?.setBackgroundResource(R.drawable.growup_bg_corner_orange_9)
                holder.perusal?.setTextColor(Color.parseColor("#ff9900"))
            } else {
                holder.perusal?.text = "未精读"
                holder.perusal?.setBackgroundResource(R.drawable.growup_bg_corner_grey_9)
                holder.perusal?.setTextColor(Color.parseColor("#999999"))
            }
            if (data.userDubbingCount > 0L) {
                holder.dubbing?.text = "已配音"
                holder.dubbing?.setBackgroundResource(R.drawable.growup_bg_corner_green_9)
                holder.dubbing?.setTextColor(Color.parseColor("#96da14"))
            } else {
                holder.dubbing?.text = "未配音"
                holder.dubbing?.setBackgroundResource(R.drawable.growup_bg_corner_grey_9)
                holder.dubbing?.setTextColor(Color.parseColor("#999999"))
            }
            holder.level?.text = "${data.level} · ${data.playCount}人学习"
            AppHolder.getInstance().socialService.loadImage(data.coverUrl, holder.cover)
        }

        // Replaced on every bind, so a recycled row opens the video it now shows.
        view.setOnClickListener {
            if (data == null) return@setOnClickListener
            (context as? Activity)?.let {
                Logger2.d("open pgc video ${data.videoId} from $pageName flag:$flag title:$title")
                val json = JsonMap()
                json.put("videoId", data.videoId)
                // The URL is percent-encoded as UTF-8 before it goes into the start parameters.
                json.put("videourl", URLEncoder.encode(data.videoUrl, "utf-8"))
                PGCStudyActivity.launchForResult(it, json)
            }
        }
        return view
    }

    class ViewHolder {
        var cover: CornerImageView? = null
        var title: TextView? = null
        var studyCount: TextView? = null
        var perusal: TextView? = null
        var dubbing: TextView? = null
        var level: TextView? = null
    }
}
