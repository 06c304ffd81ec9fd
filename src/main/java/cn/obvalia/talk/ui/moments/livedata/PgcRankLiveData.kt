/*
 * Single shared LiveData for rank info, created on the first getInstance call and kept for the
 * life of the process.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcRankInfo

class PgcRankLiveData private constructor(): LiveData<PgcRankInfo>() {

    /**
     * Non-null parameter, so callers can't clear it with null.
     */
    public override fun setValue(value: PgcRankInfo) {
        super.setValue(value)
    }

    companion object {
        private var instance: PgcRankLiveData? = null
        fun getInstance(): PgcRankLiveData {
            if (instance == null) {
                instance = PgcRankLiveData()
            }
            return instance as PgcRankLiveData
        }
    }
}
