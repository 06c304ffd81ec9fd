/*
 * Carries the topics read from the JSON key topic_data, as a SquareCardInfoBase subtype.
 */
package cn.obvalia.talk.ui.moments.model.square

import com.google.gson.annotations.SerializedName

data class TopicRecInfo(@SerializedName("topic_data")
                        var topicData: List<Topic>? = null) : SquareCardInfoBase() {

}
