package cn.obvalia.talk.ui.moments.honor.studentunion.binder

import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuEmptyLayout
import com.alvevel.business.recycler.RecyclerItemBinder

/**
 * The empty-state row of the student union feed, showing the card's title.
 */
class StuEmptyItem(private val title: String?): RecyclerItemBinder<StuEmptyLayout>(StuEmptyLayout::class.java) {

    override fun bindView(layout: StuEmptyLayout?, position: Int, index: Int) {
        layout?.setTitle(title)
    }
}
