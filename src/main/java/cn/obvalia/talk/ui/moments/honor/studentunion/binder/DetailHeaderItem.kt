package cn.obvalia.talk.ui.moments.honor.studentunion.binder

import cn.obvalia.talk.ui.moments.honor.studentunion.layout.DetailHeaderLayout
import cn.obvalia.talk.ui.moments.model.studentunion.DetailHeaderInfo
import com.alvevel.business.recycler.RecyclerItemBinder

/**
 * Binds the header card of the student union detail feed: the union's name, description, avatar
 * and the avatar-based background. When headerInfo or its stuUnion is null, nothing is written.
 */
class DetailHeaderItem(private val headerInfo: DetailHeaderInfo?): RecyclerItemBinder<DetailHeaderLayout>(DetailHeaderLayout::class.java) {

    override fun bindView(layout: DetailHeaderLayout?, position: Int, index: Int) {
        layout?.let { l ->
            headerInfo?.stuUnion?.let { union ->
                l.setStuName(union.title)
                l.setStuDesc(union.desc)
                l.setStuUnionAvatar(union.avatar)
                l.setStuUnionBg(union.avatar)
            }
        }
    }
}
