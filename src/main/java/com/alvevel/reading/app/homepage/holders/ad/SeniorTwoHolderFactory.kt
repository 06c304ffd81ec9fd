/*
 * Creates HPStudyHolder views for HPDataSmallPermanent items from the item_hp_senior_two layout;
 * the item callback and extra provider are not handed to the holder.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent

class SeniorTwoHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataSmallPermanent, Any> {
    /**
     * viewGroup may be null, and then the inflated root gets no layout params from a parent.
     */
    override fun createViewHolder(viewGroup: ViewGroup?, layoutInflater: LayoutInflater, itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataSmallPermanent>?, extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?): BaseViewHolder<*> =
        HPStudyHolder(layoutInflater.inflate(R.layout.item_hp_senior_two, viewGroup, false))
}
