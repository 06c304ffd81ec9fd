/*
 * Holds one process-wide collect-state LiveData that starts with a default value, so observers get
 * a value as soon as they become active.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.CollectActionInfo

class PgcCollectLiveData private constructor(): LiveData<CollectActionInfo>() {
    init {
        value = CollectActionInfo(0L, false, 0L)
    }

    /**
     * Widened from protected to public so code outside the class can write it; like any setValue,
     * it must run on the main thread.
     */
    public override fun setValue(value: CollectActionInfo?) {
        super.setValue(value)
    }

    companion object {
        private var instance: PgcCollectLiveData? = null
        fun getInstance(): PgcCollectLiveData {
            if (instance == null) {
                instance = PgcCollectLiveData()
            }
            return instance as PgcCollectLiveData
        }
    }
}
