/*
 * Gives a study screen the shared video and subtitle LiveData. It loads both through
 * MomentsCacheManager.loadComments and loads share content through updateComment.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.ViewModel
import cn.obvalia.talk.ui.moments.cache.MomentsCacheManager

class PgcStudyViewModel: ViewModel() {

    val videoLiveData: PgcVideoLiveData by lazy { PgcVideoLiveData.getInstance() }
    val subtitleLiveData: SubtitleLiveData by lazy { SubtitleLiveData.getInstance() }

    override fun onCleared() {
        // Both LiveData objects are process-wide, so they are reset to null here and the next
        // screen doesn't see the old video or subtitles.
        super.onCleared()
        MomentsCacheManager.clearComments()
        videoLiveData.value = null
        subtitleLiveData.value = null
    }

    fun loadShareContent(feedId: Long) {
        MomentsCacheManager.updateComment(feedId, PgcShareContentLiveData.getInstance())
    }

    fun loadSubtitles(feedId: Long) {
       MomentsCacheManager.loadComments(feedId, videoLiveData, subtitleLiveData)
    }
}
