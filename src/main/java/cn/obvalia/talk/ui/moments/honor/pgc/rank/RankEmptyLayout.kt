/*
 * Empty-ranking view whose button starts dubbing the current video. A click reads the video held
 * by PgcVideoLiveData, opens DupCreateActivity with its fields, reports a PGC_DUB statistic, and
 * then logs an analytics event.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.rank

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.honor.dub.DupCreateActivity
import cn.obvalia.talk.ui.moments.model.PgcStatisticAction
import app.analytics.ReportUtils
import talk.shared.res.LayoutRes
import app.drawable.ViewIds

class RankEmptyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    init {
        ViewGroup.inflate(context, LayoutRes.growup_rank_empty_layout, this)
        val goDubBtn = this.findViewById<AppCompatTextView>(ViewIds.tvGoDub)
        // The layout must contain the tvGoDub view, or the non-null assertion throws while this
        // view is being constructed.
        goDubBtn!!.setOnClickListener(
            GoDubClickListener(
                context
            )
        )
    }

    private class GoDubClickListener(
        private val context: Context
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val video = PgcVideoLiveData.getInstance().getValue()
            video?.apply {
                // The activity passed is the context itself, or its base context when the view was
                // inflated through a ContextThemeWrapper; otherwise null is passed.
                DupCreateActivity.openCreateFromVideo(
                    context as? Activity ?: (context as? ContextThemeWrapper)?.baseContext as? Activity,
                    videoId,
                    pureVideo,
                    coverUrl,
                    subtitleUrl
                )
                MomentsApi.reportVideoStatistics(
                    PgcStatisticAction.PGC_DUB.value(),
                    video.videoId
                )
            }

            // The analytics event is sent even when no video is available and nothing was opened.
            ReportUtils.reportTaggedDefault("Ranking_list", "点击去配音按钮")
        }
    }
}
