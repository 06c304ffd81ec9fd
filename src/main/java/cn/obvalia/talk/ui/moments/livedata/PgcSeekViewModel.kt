/*
 * Tracks a pending seek for sign data. seek registers this model as the listener with
 * MomentsCacheManager.loadSign and passes the shared signed-week LiveData. onIdReady stores the
 * timestamp and raises a flag, and consumeSeekPending reports that flag only once.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.ViewModel
import cn.obvalia.talk.ui.moments.cache.MomentsCacheManager

class PgcSeekViewModel: ViewModel(), IdCallback {
    /**
     * Readable by the screen, but written only through onIdReady.
     */
    var time: Long = 0L
        private set
    private var seekPending = false

    override fun onIdReady(timestamp: Long) {
        time = timestamp
        seekPending = true
    }

    // Returns whether a seek is pending and clears the flag.
    fun consumeSeekPending(): Boolean {
        val result = seekPending
        seekPending = false
        return result
    }

    val signedWeekLiveData: PgcSignedWeekLiveData by lazy { PgcSignedWeekLiveData.getInstance() }

    override fun onCleared() {
        MomentsCacheManager.clearSign()
        super.onCleared()
    }

    fun seek(opusId: Long) {
        MomentsCacheManager.loadSign(id = opusId, listener = this, signData = signedWeekLiveData)
    }
}
