/*
 * Process-wide config LiveData built on PgcConfigLiveData, with both a posting path and a direct
 * setter.
 */
package cn.obvalia.talk.ui.moments.livedata

import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfo

class PgcConfigInfoLiveData private constructor(): PgcConfigLiveData() {
    /**
     * postValue may be called from any thread; the value reaches observers later on the main
     * thread, and several posts before then keep only the last.
     */
    override fun postConfig(value: PgcConfigInfo) {
        super.postValue(value)
    }

    public override fun setValue(value: PgcConfigInfo) {
        super.setValue(value)
    }

    companion object {
        private var instance: PgcConfigInfoLiveData? = null
        fun getInstance(): PgcConfigInfoLiveData {
            if (instance == null) {
                instance = PgcConfigInfoLiveData()
            }
            return instance as PgcConfigInfoLiveData
        }
    }
}
