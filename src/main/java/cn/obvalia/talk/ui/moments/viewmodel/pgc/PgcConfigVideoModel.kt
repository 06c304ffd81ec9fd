/*
 * Loads the config info through PgcApi and publishes it to the shared PgcConfigInfoLiveData
 * instance. A null result leaves the current value untouched.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import android.arch.lifecycle.ViewModel
import cn.obvalia.talk.ui.moments.api.PgcApi
import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfo
import cn.obvalia.talk.ui.moments.livedata.PgcConfigInfoLiveData

class PgcConfigVideoModel : ViewModel() {

  val pgcConfigInfoLiveData: PgcConfigInfoLiveData by lazy(ConfigInfoLiveDataInitializer)

  fun loadConfigInfo() {
    PgcApi.getConfigInfo(object : PgcApi.ConfigCallback {
      override fun onResult(info: PgcConfigInfo?) {
        info?.let {
          pgcConfigInfoLiveData.setValue(it)
        }
      }
    })
  }
}
