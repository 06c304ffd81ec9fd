/*
 * Keeps items in an in-memory list exposed through DataSource, with add, clear and remove changing
 * that list in place.
 */
package cn.obvalia.talk.ui.moments.model.feed

import app.feature.query.DataSource

class FeedBannerList<T> : DataSource<T>() {
    private val mList = mutableListOf<T>()

    fun add(element: T) {
        this.mList.add(element)
    }

    fun clear() {
        this.mList.clear()
    }

    /**
     * Negative indexes and any index on an empty list return null instead of throwing.
     */
    override fun itemAt(index: Int): T? {
        return if (index in 0 until itemCount()) {
            this.mList[index]
        } else {
            null
        }
    }

    override fun itemCount(): Int = this.mList.size

    /**
     * Removes only the first equal element, and an absent element leaves the list unchanged.
     */
    fun remove(element: T) {
        if (this.mList.contains(element)) {
            this.mList.remove(element)
        }
    }
}
