/*
 * Plain @Keep data holder for a label's icon, image and its size, join count, users and texts;
 * numeric fields default to zero.
 */
package cn.obvalia.talk.ui.moments.model.topic

import androidx.annotation.Keep

@Keep
data class TopicDetailHeadInfo(
   var icon: String?,
   var image: String?,
   var img_h: Int = 0,
   var img_w: Int = 0,
   var join_num: Int = 0,
   var join_users: Any?,
   var label_desc: String?,
   var label_id: Long = 0,
   var label_text: String?,
   var label_type: Int = 0,
   var source: Int = 0
)
