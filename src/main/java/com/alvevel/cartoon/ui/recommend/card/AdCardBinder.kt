/*
 * Binds an ad card's plan onto a CartoonAdItem: the picture and its size go to the view, a click
 * listener reports and routes the tap, and the plan id is left on the view's tag.
 */
package com.alvevel.cartoon.ui.recommend.card

import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.cartoon.model.CartoonIdModel
import com.alvevel.cartoon.model.rec.AdCardInfo
import com.alvevel.cartoon.ui.recommend.widget.CartoonAdItem

class AdCardBinder(private val info: AdCardInfo) : RecyclerItemBinder<CartoonAdItem>(CartoonAdItem::class.java) {
    override fun bindView(view: CartoonAdItem?, index: Int, count: Int) {
        view?.let { adView ->
            val plan = info.plan
            // With no plan, the view is left as it was.
            plan?.let { plan ->
                adView.bindAd(plan.picture, plan.width, plan.height)
                adView.setOnClickListener(AdCardClickListener(plan, adView, this, index))
                val selectableModel = CartoonIdModel()
                selectableModel.id = plan.plan_id
                adView.tag = selectableModel
            }
        }
    }
}
