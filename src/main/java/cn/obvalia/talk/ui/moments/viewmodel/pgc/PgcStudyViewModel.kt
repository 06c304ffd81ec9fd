/*
 * Loads study data by id into the shared video and subtitle LiveData singletons. The video one is
 * the same value that PgcCollectViewModel adjusts when toggling.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import android.arch.lifecycle.ViewModel
import cn.obvalia.talk.ui.moments.api.PgcApi
import cn.obvalia.talk.ui.moments.model.pgc.PgcStudyInfo
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData

class PgcStudyViewModel : ViewModel() {

  val studyVideoLiveData: PgcVideoLiveData by lazy(StudyVideoLiveDataInitializer)

  val subtitleLiveData: SubtitleLiveData by lazy(SubtitleLiveDataInitializer)

  fun loadStudy(id: Long) {
    PgcApi.getStudy(id, object : PgcApi.StudyCallback {
      override fun onResult(info: PgcStudyInfo?) {
        // Item and subtitles are set independently, so a null part keeps its previous value.
        info?.let {
          it.item?.let {
            studyVideoLiveData.value = it
          }
        }

        info?.let {
          it.subtitles?.let {
            subtitleLiveData.value = it
          }
        }
      }
    })
  }

  override fun onCleared() {
    super.onCleared()
    // These are shared instances, so clearing them here empties them for every other observer too.
    studyVideoLiveData.value = null
    subtitleLiveData.value = null
  }
}
