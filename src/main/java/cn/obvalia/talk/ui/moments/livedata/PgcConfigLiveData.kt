package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfo

/**
 * The pgc config shared by the moments screens. There is one instance, the
 * PgcConfigInfoLiveData that PgcConfigViewModel loads, so every reader sees the config it loaded;
 * until then the value is null.
 */
open class PgcConfigLiveData protected constructor() : LiveData<PgcConfigInfo>() {

    /**
     * Unlike setValue, this may be called off the main thread; the value is delivered later.
     */
    open fun postConfig(value: PgcConfigInfo) {
        super.postValue(value)
    }

    fun getConfigInfo(): PgcConfigInfo? {
        return value
    }

    fun getPgcInfo(): PgcConfigInfo? {
        return value
    }

    companion object {
        fun getInstance(): PgcConfigLiveData {
            return PgcConfigInfoLiveData.getInstance()
        }

        val instance: PgcConfigLiveData
            @JvmName("sharedInstance") get() = getInstance()

        fun liveData(): PgcConfigLiveData {
            return getInstance()
        }
    }
}
