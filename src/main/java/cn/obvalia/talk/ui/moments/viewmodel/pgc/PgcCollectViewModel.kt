/*
 * Toggles a video's collect state optimistically: the count on the shared PgcVideoLiveData value
 * changes at once. PgcApi.collect's result is then published both to collectLiveData and as a
 * PGC_COLLECT EventBus message.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import android.arch.lifecycle.ViewModel
import de.greenrobot.event.EventBus
import cn.obvalia.talk.ui.moments.api.PgcApi
import cn.obvalia.talk.ui.moments.model.PgcEvent
import cn.obvalia.talk.ui.moments.model.pgc.CollectActionInfo
import com.obvalia.utils.EventMessage
import cn.obvalia.talk.ui.moments.livedata.PgcCollectLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData

class PgcCollectViewModel : ViewModel() {

  val collectLiveData: PgcCollectLiveData by lazy(CollectLiveDataInitializer)
  /**
   * Count after the last toggle. It is only updated when a video value is present; otherwise it
   * keeps its previous value.
   */
  var collectCount: Long = 0
  /**
   * Count read before the last toggle, used to roll back on failure.
   */
  var originalCollectCount: Long = 0
    private set

  fun toggleCollect(collect: Boolean, id: Long) {
    // Update the cached count before the request completes
    val video = PgcVideoLiveData.getInstance().value
    video?.let {
      originalCollectCount = it.collectCnt
      if (collect) {
        it.collectCnt += 1
      } else {
        it.collectCnt += -1
      }
      collectCount = it.collectCnt
    }

    PgcApi.collect(collect, id, object : PgcApi.CollectCallback {
      override fun onResult(succeed: Boolean) {
        if (succeed) {
          // Only the reported count is clamped: uncollecting a cached 0 gives -1, which is
          // reported as 0.
          if (collectCount < 0) {
            collectCount = 0
          }
          // The LiveData gets id 0, while the EventBus message carries the real id.
          collectLiveData.setValue(CollectActionInfo(0, collect, collectCount))
          EventBus.getDefault().post(EventMessage(
              PgcEvent.PGC_COLLECT).apply {
            data = CollectActionInfo(id, collect, collectCount)
          })
        } else {
          // On failure, the cached count is restored and the opposite state and the pre-toggle count are reported.
          video?.collectCnt = originalCollectCount
          collectLiveData.setValue(CollectActionInfo(0, !collect, originalCollectCount))
          EventBus.getDefault().post(EventMessage(
              PgcEvent.PGC_COLLECT).apply {
            data = CollectActionInfo(id, !collect, originalCollectCount)
          })
        }
      }
    })
  }
}
