/*
 * Connects a screen to the shared config LiveData: loadConfig passes it to
 * MomentsCacheManager.loadFeed, and clearing the model calls clearFeed.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.ViewModel
import cn.obvalia.talk.ui.moments.cache.MomentsCacheManager

class PgcConfigViewModel: ViewModel() {
    val liveData: PgcConfigInfoLiveData by lazy { PgcConfigInfoLiveData.getInstance() }

    override fun onCleared() {
        MomentsCacheManager.clearFeed()
        super.onCleared()
    }

    fun loadConfig() {
       MomentsCacheManager.loadFeed(liveData)
    }
}
