/*
 * On click, posts the show-search-result event with the keyword title through EventBus, then
 * reports the click to analytics with that keyword.
 */
package com.obvalia.daltenix.search.ui.adapter

import android.view.View
import app.analytics.ReportUtils
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent
import com.obvalia.daltenix.search.model.HotKeyword
import com.obvalia.utils.EventMessage
import de.greenrobot.event.EventBus

internal class HotKeywordClickListener(private val keyword: HotKeyword) : View.OnClickListener {
    override fun onClick(v: View) {
        val eventMessage =
            EventMessage(DictionaryEvent.KEventShowSearchResult).apply {
                setData(keyword.title)
            }
        EventBus.getDefault().post(eventMessage)

        // The keyword is read back from the message, so the reported parameter matches what was
        // posted.
        val params = mapOf("keyword" to (eventMessage.data as String).toString())
        ReportUtils.reportWithParams(v.context, "搜索页-热门搜索", "热门搜索点击", params)
    }
}
