/*
 * Connects a screen to the shared collect state: updateCollect hands the process-wide
 * PgcCollectLiveData to MomentsCacheManager.loadCData, and clearing the model calls clearCData.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.ViewModel
import cn.obvalia.talk.ui.moments.cache.MomentsCacheManager

class CollectActionViewModel: ViewModel() {

    val liveData: PgcCollectLiveData by lazy { PgcCollectLiveData.getInstance() }

    override fun onCleared() {
        MomentsCacheManager.clearCData()
        super.onCleared()
    }

    fun updateCollect(isCollect: Boolean, feedId: Long) {
        MomentsCacheManager.loadCData(collect = isCollect, id = feedId, cData = liveData)
    }
}
