/*
 * Lists associated words for the typed key. Items of type 1 use a "more" footer layout showing the
 * key itself, while other items highlight the key inside the suggested word. Clicking any row
 * posts the show-search-result event with either the key or that word.
 */
package com.obvalia.daltenix.search.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.util.KeywordHighlighter
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent
import com.obvalia.daltenix.search.model.ThinkKeyword
import com.obvalia.utils.EventMessage
import de.greenrobot.event.EventBus

/**
 * 单词联想上拉词
 */
class ThinkKeywordAdapter(val key: String, private val items: List<ThinkKeyword>?) :
    BaseRecyclerAdapter<ThinkKeyword>(items) {
    override fun getItemLayout(resid: Int): Int {
        // Receives the view type from getItemViewType: 1 selects the footer layout, and any other
        // value the normal row.
        if (1 == resid) {
            // 底部更多
            return LayoutRes2.pb_item_search_keyword_more
        }
        return LayoutRes2.pb_item_search_keyword
    }

    override fun getItemViewType(index: Int): Int {
        // A null list or a null type falls back to 0, which is a normal row.
        return items?.get(index)?.type ?: 0
    }

    override fun bindItem(holder: SimpleViewHolder?, data: ThinkKeyword, index: Int) {
        holder?.let {
            // 底部关键字更多搜索处理
            if (data.type == 1) {
                // 这部分单独处理
                val tvMid = it.findView(ViewIds.tvKeywordMid) as TextView
                tvMid.text = this.key
            } else {
                // 绑定关键字数据
                val textview = it.findView(ViewIds.tvKeyword) as TextView
                // Occurrences of the typed key in the word are highlighted in a fixed colour.
                val text = KeywordHighlighter.highlight(
                    Color.parseColor("#32d1ff"),
                    data.txt,
                    this.key
                )
                textview.text = text
            }
        }
        holder?.itemView?.setOnClickListener {
            val eventMessage = EventMessage(DictionaryEvent.KEventShowSearchResult)
            // The footer searches the typed key and a normal row searches its own word; for
            // example, with key "app", the row "apple" posts "apple" and the footer posts "app".
            if (data.type == 1) {
                eventMessage.data = this.key
            } else {
                eventMessage.data = data.txt
            }
            EventBus.getDefault().post(eventMessage)
        }
    }
}
