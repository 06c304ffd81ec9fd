package cn.obvalia.talk.ui.moments.honor.studentunion

import app.analytics.event.EventType
import app.track.BuriedTracker
import app.track.SpmBuilders

/**
 * The two methods differ only in the event type they send.
 */
class StuUnionTracker {

    companion object {

        /**
         * 点击
         *
         * @param pageID 页面id
         * @param blockId 模块id
         * @param eleId 元素id
         * @param map 参数
         */
        fun trackClick(pageID: String, blockId: String, eleId: String, map: Map<String, String>?) {
            // A new builder on each call, so calls share no spm state.
            val builder = SpmBuilders.SpmInfoBuilder()
            builder.setPageId(pageID)
            builder.setBlockId(blockId)
            builder.setElementId(eleId)
            val spmInfo = builder.build()

            // A null map is passed through unchanged.
            BuriedTracker.track(EventType.CLICK, spmInfo, map)
        }

        /**
         * 曝光
         *
         * @param pageID 页面id
         * @param blockId 模块id
         * @param eleId 元素id
         * @param map 参数
         */
        fun trackShow(pageID: String, blockId: String, eleId: String, map: Map<String, String>?) {
            val builder = SpmBuilders.SpmInfoBuilder()
            builder.setPageId(pageID)
            builder.setBlockId(blockId)
            builder.setElementId(eleId)
            val spmInfo = builder.build()

            BuriedTracker.track(EventType.SHOW, spmInfo, map)
        }
    }


}
