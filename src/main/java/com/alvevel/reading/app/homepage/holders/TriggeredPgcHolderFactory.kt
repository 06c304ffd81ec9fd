/*
 * Creates a holder for an HPDataFlowQu item in an ExtraMultiTypeAdapter. It inflates the triggered
 * PGC layout and wraps the view in a QuViewHolder, which then does the binding.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowQu

class TriggeredPgcHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataFlowQu, Any> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataFlowQu>?,
        extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // attachToRoot is false because the adapter adds the view itself, while parent only
        // supplies the layout params.
        val view = layoutInflater.inflate(R.layout.view_holder_triggered_pgc, parent, false)
        return QuViewHolder(view)
    }
}
