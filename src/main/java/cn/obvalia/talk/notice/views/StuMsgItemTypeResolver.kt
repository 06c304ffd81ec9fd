/*
 * Uses each item's own type field directly as the adapter's view type.
 */
package cn.obvalia.talk.notice.views

import cn.obvalia.talk.notice.beans.StuMsgBeanV2

class StuMsgItemTypeResolver : MultiTypeAdapter.ViewTypeResolver<StuMsgBeanV2.Ent.Item> {
    override fun resolveType(data: StuMsgBeanV2.Ent.Item): Int {
        return data.type
    }
}
