/*
 * Loads rights info through PgcApi into rightsLiveData and posts even a null result, which clears
 * any earlier value for observers.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import cn.obvalia.talk.ui.moments.api.PgcApi
import cn.obvalia.talk.ui.moments.model.pgc.PgcRightsInfo

class PgcRecordViewModel : ViewModel() {

  val rightsLiveData: MutableLiveData<PgcRightsInfo> = MutableLiveData()

  fun loadRights() {
    PgcApi.getRights(object : PgcApi.RightsCallback {
      override fun onResult(info: PgcRightsInfo?) {
        rightsLiveData.value = info

      }
    })

  }
}
