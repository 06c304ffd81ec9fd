/*
 * Supplies the shared PgcVideoLiveData instance from getInstance as a lazy-delegate initializer.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData

internal object StudyVideoLiveDataInitializer : () -> PgcVideoLiveData {
  override fun invoke(): PgcVideoLiveData = PgcVideoLiveData.getInstance()
}
