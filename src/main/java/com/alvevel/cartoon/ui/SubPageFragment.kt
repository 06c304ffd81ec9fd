/*
 * A course-feed subpage that fixes its feed type at 0 and reports page entry and stay time under
 * its own page name, the same way as the recommendation page. newInstance stores type and tag_id
 * in the fragment arguments.
 */
package com.alvevel.cartoon.ui

import android.os.Bundle
import app.analytics.ReportUtils
import app.subtitle.VideoPlayTracker
import com.obvalia.utils.AppContext

class SubPageFragment: CourseFeedFragment() {

    override fun getFeedType(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Epoch millis at which the page last became visible, reset to zero on hide.
     */
    private var stayStartTime = 0L
    override fun loadIfVisible(visible: Boolean, first: Boolean) {
        super.loadIfVisible(visible, first)
        if(visible) {
            VideoPlayTracker.page = "绘本_动画儿歌_二级页_v2106"
            ReportUtils.reportTagged(activity, "绘本_动画儿歌_二级页_v2106", "页面进入")
            stayStartTime = System.currentTimeMillis()
        } else {
            ReportUtils.reportWithParams(
                AppContext.getContext(),
                "绘本_动画儿歌_二级页_v2106",
                "页面停留时长",
                mapOf("stay" to System.currentTimeMillis() - stayStartTime)
            )
            stayStartTime = 0
        }
    }

    companion object Factory {
        /**
         * Arguments survive fragment recreation by the framework, unlike constructor parameters;
         * the keys are "type" and "tag_id".
         */
        fun newInstance(type: Int, tagId:Long): SubPageFragment {
            val fragment = SubPageFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putLong("tag_id", tagId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
