package com.obvalia.daltenix.search.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.search.model.HotKeyword
import com.obvalia.daltenix.search.ui.adapter.HotKeywordAdapter

/**
 * 搜索推荐: a title over the hot keywords the server recommends, two to a row. A tap on a word
 * searches it (HotKeywordAdapter posts the search event).
 */
class SearchRecLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        ViewGroup.inflate(context, LayoutRes2.pb_search_rec_layout, this)
        findViewById<RecyclerView>(ViewIds.rvHotSearch).layoutManager = GridLayoutManager(context, 2)
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(ViewIds.tvHotSearch).text = title
    }

    /**
     * Replaces the words shown; null shows none.
     */
    fun setRecommendWords(words: List<HotKeyword>?) {
        findViewById<RecyclerView>(ViewIds.rvHotSearch).adapter = HotKeywordAdapter(words ?: emptyList())
    }
}
