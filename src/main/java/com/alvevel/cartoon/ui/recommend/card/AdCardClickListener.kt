/*
 * Handles a tap on an ad card: reports the plan id and card order to analytics, then opens the
 * plan's route from the tapped view's activity.
 */
package com.alvevel.cartoon.ui.recommend.card

import android.view.View
import com.alvevel.cartoon.model.rec.Plan
import com.alvevel.cartoon.ui.recommend.widget.CartoonAdItem
import com.obvalia.utils.AppContext
import app.analytics.ReportUtils
import app.widget.ViewUtils
import app.router2.Router

internal class AdCardClickListener(
    private val plan: Plan,
    variable: CartoonAdItem,
    binder: AdCardBinder,
    private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The order is 1-based, so the card at index 0 reports order 1.
        ReportUtils.reportWithParams(AppContext.getContext(), "绘本-动画推荐-信息流广告", "广告位素材点击", mapOf("adplanid" to plan.plan_id, "order" to position + 1))
        Router.getInstance().open(ViewUtils.getActivity(v), plan.route)
    }
}
