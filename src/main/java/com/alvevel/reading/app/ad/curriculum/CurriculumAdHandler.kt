/*
 * Watches ad results for the curriculum tab slot and passes the route and plan id of that slot's
 * first plan into the shared course queue. Ad request errors are ignored, so a failed request adds
 * nothing to the queue.
 */
package com.alvevel.reading.app.ad.curriculum

import com.alvevel.business.adv2.data.AdNetResult
import com.alvevel.reading.app.guest.web.course.CourseQueue
import ad.callback.AdNetCallback
import app.network.NetworkErrorBean

class CurriculumAdHandler(private val courseData: CourseQueue) : AdNetCallback {

    override fun onAdResult(adResult: AdNetResult) {
        // Every entry is checked, so if the slot code appears in several entries, each one with
        // plans enqueues one item.
        for (item in adResult.ent) {
            if ("PicBook_OperationPlace_Curriculum_tab" == item.adCode) {
                // Only the first plan of the curriculum tab slot is used.
                if (item.adPlans.isNotEmpty()) {
                    val adData = item.adPlans[0]
                    courseData.enqueue(adData.route, adData.plan_id)
                }
            }
        }
    }

    override fun onError(bean: NetworkErrorBean) {
    }
}
