/*
 * Turns an ad info response into a popup ad. For each entry with the popup ad code and at least
 * one plan, the first pic resource of the first plan is posted with that plan's id and route;
 * errors are ignored.
 */
package com.alvevel.reading.app.ad.popup

import app.network.NetworkErrorBean
import ad.callback.AdNetCallback
import androidx.lifecycle.MutableLiveData
import com.alvevel.business.adv2.data.AdNetResult

class PopupAdCallback(private val liveData: MutableLiveData<PopupAdData>?) : AdNetCallback {
    override fun onAdResult(result: AdNetResult) {
        result.ent.forEach { ent ->
            if (ent.adCode == "PicBook_Popup_Popup_ads" && ent.adPlans.isNotEmpty()) {
                ent.adPlans[0].run {
                    this.resources.filter { it.types == "pic" }.forEach {
                        val data = PopupAdData(
                            this.plan_id,
                            it.info.url,
                            this.route_app
                        )
                        liveData?.setValue(data)
                        // Leaves the run block after the first picture of this plan.
                        return@run
                    }
                }
            }
        }
    }

    override fun onError(bean: NetworkErrorBean) {

    }

}
