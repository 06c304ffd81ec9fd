/*
 * Keeps up to ten recent search keywords in memory, shows each as a clickable tag, and saves them
 * to per-user preferences as a JSON array. The LruCache is the single source: addKeyword and
 * reloadHistory fill it, refreshTags rebuilds every tag from its snapshot, and saveHistory writes
 * that snapshot back. Clicking a tag posts a show-search-result event with the keyword, and the
 * added and cleared listeners tell the host whether any history exists. Call reloadHistory to load
 * stored history and saveHistory to persist it.
 */
package com.obvalia.daltenix.search.ui

import android.content.Context
import android.util.AttributeSet
import android.util.LruCache
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.business.app.AppInstance
import com.alvevel.business.util.JsonUtil
import com.obvalia.daltenix.ColorRes2
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.base.ui.DialogUtil
import com.obvalia.daltenix.detail.ui.FlowLayout
import com.obvalia.daltenix.detail.ui.StrokeLabelText
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import app.widget.ViewUtils as UiUtil
import app.analytics.ReportUtils
import de.greenrobot.event.EventBus

class SearchHistoryLayout : ConstraintLayout {
    /**
     * Key and value are both the keyword, so the cache works as an ordered set; a duplicate put
     * only moves the keyword to most recently used, and an 11th distinct keyword evicts the least
     * recently used one.
     */
    private val historyCache = LruCache<String, String>(10)
    private var onClearedListener: (() -> Unit)? = null

    val margin = DisplayUtils.dpToPx(12F, context)
    val topMargin = DisplayUtils.dpToPx(5F, context)
    val bottomMargin = DisplayUtils.dpToPx(5F, context)

    internal class KeywordClickListener(
        private val text: StrokeLabelText,
        private val layout: SearchHistoryLayout,
        private val keyword: String
    ) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            val eventMessage = EventMessage(DictionaryEvent.KEventShowSearchResult)
            // The cache lookup also marks this keyword as recently used, so it moves later in the
            // next snapshot; after the history is cleared it returns null and the event carries no
            // data.
            eventMessage.data = layout.historyCache[keyword]
            EventBus.getDefault().post(eventMessage)

            ReportUtils.reportWithParams(
                text.context,
                "搜索页-搜索历史",
                "搜索历史点击",
                mapOf(Pair("keyword", eventMessage.data.toString()))
            )
        }

    }

    private var onAddedListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        ViewGroup.inflate(context, LayoutRes2.pb_search_history_layout, this)
        // The event is reported when the icon is tapped, whether or not the dialog is then
        // confirmed; only confirming clears the cache and calls the cleared listener.
        findViewById<ImageView>(ViewIds.ivClearHistory).setOnClickListener {
            DialogUtil.showConfirmDialog(
                UiUtil.getActivityFromView(it)!!
            ) {
                clearCache()
                onClearedListener?.invoke()
            }

            ReportUtils.reportTagged(context, "搜索页-搜索历史", "清除记录点击")
        }
    }

    private fun addTagView(keyword: String) {
        val label = StrokeLabelText(context)
        label.setTintColor(ColorRes2.text_color_66)
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        label.setText(keyword)
        label.setLabelPadding(12, 4)
        label.setTextColor(label.resources.getColor(ColorRes2.text_color_66))
        label.setBackgroundResource(DrawableIds.pb_search_his_tag_bg)
        label.setOnClickListener(KeywordClickListener(label, this, keyword))
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        lp.rightMargin = margin
        lp.bottomMargin = bottomMargin
        lp.topMargin = topMargin
        // Inserting at index 0 reverses the snapshot order, so the most recently used keyword
        // appears first.
        findViewById<FlowLayout>(ViewIds.flowlayoutSearch).addView(label, 0, lp)
    }

    private fun clearCache() {
        historyCache.evictAll()
    }

    private fun loadHistory() {
        val pref = AppInstance.getAppComponent().preferences
        // The key includes the user id, so each account has its own history; "[]" makes a first
        // load parse to an empty list.
        val json = pref.getString(
            "key_sp_save_history_search" + AppInstance.getAppComponent().account.userId,
            "[]"
        )
        Logger2.log("rrrr:history:$json")
        val list = JsonUtil.parseList(json, String::class.java)
        // Keys are added in list order, so the last entry becomes the most recently used; this
        // matches the least-recent-first order that saveHistory writes, so a save and reload keeps
        // the ordering.
        for (key in list) {
            historyCache.put(key, key)
        }

        ReportUtils.reportWithParams(
            context,
            "搜索页",
            "搜索历史关键词",
            mapOf(Pair("keyword_history", json))
        )

    }

    private fun refreshTags() {
        findViewById<FlowLayout>(ViewIds.flowlayoutSearch).removeAllViews()

        // The snapshot lists keys from least to most recently used, e.g. after adding "a", "b",
        // "c" it yields a, b, c and the tags show c, b, a.
        val keys = historyCache.snapshot().keys
        for (keyword in keys) {
            addTagView(keyword)
        }
    }

    fun addKeyword(txt: String) {
        // A blank keyword is ignored, so no listener is called and the tags stay unchanged.
        if (txt.isBlank() || txt.isEmpty()) {
            return
        }

        historyCache.put(txt, txt)
        refreshTags()

        onAddedListener?.invoke()
    }

    fun reloadHistory() {
        clearCache()
        loadHistory()

        // When the stored list is empty the tags are not rebuilt; only the cleared listener is
        // called.
        if (historyCache.size() > 0) {
            refreshTags()
            onAddedListener?.invoke()
        } else {
            onClearedListener?.invoke()
        }
    }

    fun saveHistory() {
        // The stored array is least recently used first, which loadHistory relies on to restore
        // the same order.
        val json = JsonUtil.toJson(historyCache.snapshot().keys)
        Logger2.log("rrrr:json:$json")
        AppInstance.getAppComponent().preferences.edit()
            .putString(
                "key_sp_save_history_search" + AppInstance.getAppComponent().account.userId,
                json
            ).apply()
    }

    fun setAddedListener(l: (() -> Unit)) {
        onAddedListener = l
    }

    fun setOnClearedListener(l: (() -> Unit)) {
        onClearedListener = l
    }
}
