/*
 * Fetches topics through PgcApi and exposes the result as LiveData that survives configuration
 * changes.
 */
package cn.obvalia.talk.ui.moments.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import cn.obvalia.talk.ui.moments.api.PgcApi;
import cn.obvalia.talk.ui.moments.model.TopicInfo;

public class TopicListViewModel extends ViewModel {

    private MutableLiveData<TopicInfo> topicLiveData;

    public TopicListViewModel() {
        topicLiveData = new MutableLiveData<>();
    }

    public void loadTopics() {
        PgcApi.fetchTopics(0, 6, (TopicInfo info) -> {
                    // Posts the callback's value without checking it, so observers receive a null
                    // result as null.
                    topicLiveData.postValue(info);
                }
        );
    }

    public MutableLiveData<TopicInfo> getTopicLiveData() {
        return topicLiveData;
    }
}
