/*
 * Binds an HPDataAdTopLR card through a SeniorAdHolder that shares this view, and binds
 * MockAdSource.createLr() data instead when the item has no permanent entries.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.View
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopLR
import com.alvevel.reading.app.homepage.data.v4.parser.MockAdSource

class AdTopLRHolder (private val containerView: View) : BaseViewHolder<HPDataAdTopLR>(containerView) {

    private val topBookHolder: SeniorAdHolder = SeniorAdHolder(containerView, false)

    override fun bindItem(item: HPDataAdTopLR?) {
        // A null item, a null permanent list and an empty one all take the mock branch, because
        // the elvis turns a null size into 0 before the comparison.
        if (item != null && item.permanent?.size ?: 0 > 0) {
            itemView.tag = item
            topBookHolder.bind(item)
        } else {
            val mockAdData = MockAdSource.createLr()
            itemView.tag = mockAdData
            topBookHolder.bind(mockAdData)
        }
    }

}
