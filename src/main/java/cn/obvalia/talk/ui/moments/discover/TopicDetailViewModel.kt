package cn.obvalia.talk.ui.moments.discover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.p
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.model.topic.TopicDetailInfo

class TopicDetailViewModel : ViewModel() {
    private val topicDetail = p<TopicDetailInfo>()
    private val errorMessage = p<String>()

    fun getTopicDetail(): p<TopicDetailInfo> {
        return topicDetail
    }
    fun getErrorMessage(): p<String> {
        return errorMessage
    }

    fun loadTopicDetail(topicId: Long) {
        MomentsApi.fetchLabelDetail(topicId, object : MomentsApi.TopicDetailCallback {
            override fun onSuccess(info: TopicDetailInfo?) {
                // info may be null and is forwarded as is, so topicDetail observers must handle
                // null.
                topicDetail.n(info)
            }

            override fun onError(errMsg: String) {
                // Errors go to a separate stream, and topicDetail keeps its last value.
                errorMessage.n(errMsg)
            }
        })
    }
}
