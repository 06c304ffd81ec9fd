package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcShareContentInfo

/**
 * A singleton filled through PgcStudyViewModel.loadShareContent; it starts empty, so observers
 * wait for the first value.
 */
class PgcShareContentInfoLiveData private constructor(): LiveData<PgcShareContentInfo>() {

    public override fun setValue(value: PgcShareContentInfo) {
        super.setValue(value)
    }

    companion object {
        private var instance: PgcShareContentInfoLiveData? = null
        fun getInstance(): PgcShareContentInfoLiveData {
            if (instance == null) {
                instance = PgcShareContentInfoLiveData()
            }
            return instance as PgcShareContentInfoLiveData
        }
    }
}
