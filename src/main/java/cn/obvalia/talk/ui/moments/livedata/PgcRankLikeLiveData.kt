package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcRankInfo

/**
 * A process-wide singleton with no initial value; observers stay silent until the first setValue.
 */
class PgcRankLikeLiveData private constructor(): LiveData<PgcRankInfo>() {

    public override fun setValue(value: PgcRankInfo) {
        super.setValue(value)
    }

    companion object {
        private var instance: PgcRankLikeLiveData? = null
        fun getInstance(): PgcRankLikeLiveData {
            if (instance == null) {
                instance = PgcRankLikeLiveData()
            }
            return instance as PgcRankLikeLiveData
        }
    }
}
