package cn.obvalia.talk.ui.moments.honor.studentunion.binder

import cn.obvalia.talk.ui.moments.honor.studentunion.layout.DetailMsgLayout
import cn.obvalia.talk.ui.moments.model.studentunion.DetailMsgInfo
import com.alvevel.business.recycler.RecyclerItemBinder

/**
 * Binds one text message of the student union feed into a DetailMsgLayout. When msgInfo is null,
 * nothing on the layout is written.
 */
class DetailMsgItem(private val msgInfo: DetailMsgInfo?): RecyclerItemBinder<DetailMsgLayout>(DetailMsgLayout::class.java) {

    override fun bindView(layout: DetailMsgLayout?, position: Int, index: Int) {
        layout?.let { l ->
            msgInfo?.let { info ->
                l.feedType = info.feedType
                l.setMsg(info.content)
                // A null ct leaves the time text as it was.
                l.setTime(info.ct?.toString())
            }
        }
    }
}
