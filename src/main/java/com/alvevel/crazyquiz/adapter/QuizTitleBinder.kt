/*
 * Binds the list header view, passing only the background URL, which may be null, into it.
 */
package com.alvevel.crazyquiz.adapter

import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.crazyquiz.view.ItemQuizTitleView

class QuizTitleBinder(private val bgUrl: String?, private val titleUrl: String? = null, private val subTitleUrl: String? = null)
    : RecyclerItemBinder<ItemQuizTitleView>(ItemQuizTitleView::class.java) {
    override fun bindView(view: ItemQuizTitleView?, position: Int, viewType: Int) {
        view?.setBgUrl(bgUrl)
    }
}
