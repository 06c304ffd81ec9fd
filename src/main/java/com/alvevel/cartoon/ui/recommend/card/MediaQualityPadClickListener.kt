/*
 * Handles a tap on a pad featured card using only the first item of the binder's list: its media
 * id goes to analytics and its route opens with the quality view's current position appended.
 */
package com.alvevel.cartoon.ui.recommend.card

import android.view.View
import com.alvevel.cartoon.ui.recommend.widget.MediaRecommendQualityView
import com.obvalia.utils.AppContext
import app.analytics.ReportUtils
import app.widget.ViewUtils
import app.router2.Router

internal class MediaQualityPadClickListener(
    private val qualityView: MediaRecommendQualityView,
    private val binder: MediaQualityPadBinder
) : View.OnClickListener {
    /**
     * A position of 4500, for example, appends "&progress=4500" to the first item's route.
     */
    override fun onClick(v: View?) {
        val id = binder.info.items?.get(0)?.multimedia?.multimedia_id
        ReportUtils.reportWithParams(
            AppContext.getContext(),
            "绘本_动画儿歌_推荐页_v2106",
            "精选视频_click",
            mapOf(Pair("media_id", id))
        )
        // Open the media at the position the inline player has reached
        Router.getInstance().open(
            ViewUtils.getActivity(v),
            binder.info.items?.get(0)?.route + "&progress=${qualityView.getCurrentPosition()}"
        )
    }
}
