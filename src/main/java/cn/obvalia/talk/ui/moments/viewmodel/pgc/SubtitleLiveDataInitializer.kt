/*
 * Supplies the shared SubtitleLiveData instance from getInstance as a lazy-delegate initializer.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData

internal object SubtitleLiveDataInitializer : () -> SubtitleLiveData {
  override fun invoke(): SubtitleLiveData = SubtitleLiveData.getInstance()
}
