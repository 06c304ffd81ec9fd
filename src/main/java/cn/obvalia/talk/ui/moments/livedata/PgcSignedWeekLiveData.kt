/*
 * Shared LiveData for signed-week data; PgcSeekViewModel passes it to
 * MomentsCacheManager.loadSign.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcSignedData

class PgcSignedWeekLiveData private constructor(): LiveData<PgcSignedData>() {

    public override fun setValue(value: PgcSignedData) {
        super.setValue(value)
    }

    companion object {
        private var instance: PgcSignedWeekLiveData? = null
        /**
         * The same instance is returned on every call, so its value outlives any one view model.
         */
        fun getInstance(): PgcSignedWeekLiveData {
            if (instance == null) {
                instance = PgcSignedWeekLiveData()
            }
            return instance as PgcSignedWeekLiveData
        }
    }
}
