/*
 * Holds one process-wide LiveData for share dialog info, built lazily by getInstance.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcShareDlgInfo

class PgcShareDlgLiveData private constructor(): LiveData<PgcShareDlgInfo>() {

    public override fun setValue(value: PgcShareDlgInfo) {
        super.setValue(value)
    }

    companion object {
        /**
         * Stays set after the first call, so every caller in the process sees the same value and
         * the same observers.
         */
        private var instance: PgcShareDlgLiveData? = null
        fun getInstance(): PgcShareDlgLiveData {
            if (instance == null) {
                instance = PgcShareDlgLiveData()
            }
            return instance as PgcShareDlgLiveData
        }
    }
}
