/*
 * Describes a single topic record that Gson fills from JSON.
 */
package cn.obvalia.talk.ui.moments.model.square

import com.google.gson.annotations.SerializedName

/**
 * Only topicId is renamed, from topic_id; other keys, such as join_num, match the property names.
 */
data class Topic(var name: String? = "",
                 var route: String? = "",
                 @SerializedName("topic_id")
                 var topicId: Long = 0,
                 var type: Int = 0,
                 var image: String?,
                 var join_num: Int,
                 var img_w: Int,
                 var img_h: Int) {
}
