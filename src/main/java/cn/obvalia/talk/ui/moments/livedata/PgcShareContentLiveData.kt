/*
 * Shared share-content LiveData; PgcStudyViewModel.loadShareContent passes this instance to
 * MomentsCacheManager.updateComment.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcShareContentInfo

class PgcShareContentLiveData private constructor(): LiveData<PgcShareContentInfo>() {

    /**
     * Public so outside code can set it; null isn't accepted, so the value can't be cleared this
     * way.
     */
    public override fun setValue(value: PgcShareContentInfo) {
        super.setValue(value)
    }

    companion object {
        private var instance: PgcShareContentLiveData? = null
        fun getInstance(): PgcShareContentLiveData {
            if (instance == null) {
                instance = PgcShareContentLiveData()
            }
            return instance as PgcShareContentLiveData
        }
    }
}
