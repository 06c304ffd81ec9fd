/*
 * Supplies the shared PgcConfigInfoLiveData instance from getInstance as a lazy-delegate
 * initializer.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import cn.obvalia.talk.ui.moments.livedata.PgcConfigInfoLiveData

internal object ConfigInfoLiveDataInitializer : () -> PgcConfigInfoLiveData {
  override fun invoke(): PgcConfigInfoLiveData = PgcConfigInfoLiveData.getInstance()

}
