/*
 * @Keep data holder that groups nullable extra-info and item lists with a TopicDetailHeadInfo
 * header.
 */
package cn.obvalia.talk.ui.moments.model.topic

import androidx.annotation.Keep

@Keep
data class TopicDetailInfo(
        var externInfo: List<ExternInfo>?,
        var items: List<Item>?,
        var labelInfo: TopicDetailHeadInfo?
)
