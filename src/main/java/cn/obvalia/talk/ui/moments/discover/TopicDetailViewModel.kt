/*
 * Fetches one topic's detail by id through MomentsApi and stores either the detail or the error
 * message in separate LiveData. Both are exposed as MutableLiveData, so callers can also write to
 * them.
 */
package cn.obvalia.talk.ui.moments.discover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.model.topic.TopicDetailInfo

class TopicDetailViewModel : ViewModel() {
    private val topicDetail = MutableLiveData<TopicDetailInfo>()
    private val errorMessage = MutableLiveData<String>()

    fun getTopicDetail(): MutableLiveData<TopicDetailInfo> {
        return topicDetail
    }
    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    fun loadTopicDetail(topicId: Long) {
        MomentsApi.fetchLabelDetail(topicId, object : MomentsApi.TopicDetailCallback {
            override fun onTopicDetailLoaded(info: TopicDetailInfo?) {
                // setValue is used here, so the API must call back on the main thread. A null info
                // is stored as is and reaches observers as null.
                topicDetail.setValue(info)
            }

            override fun onError(errMsg: String) {
                errorMessage.setValue(errMsg)
            }
        })
    }
}
