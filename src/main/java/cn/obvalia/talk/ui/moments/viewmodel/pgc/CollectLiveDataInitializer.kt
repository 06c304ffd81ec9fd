/*
 * Supplies the shared PgcCollectLiveData instance from getInstance as a lazy-delegate initializer.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import cn.obvalia.talk.ui.moments.livedata.PgcCollectLiveData

internal object CollectLiveDataInitializer : () -> PgcCollectLiveData {
  override fun invoke(): PgcCollectLiveData = PgcCollectLiveData.getInstance()
}
