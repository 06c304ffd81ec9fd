/*
 * Process-wide counter LiveData that starts at 0; every write, including the public setValue, goes
 * through setCount.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData

class PgcShareLiveData private constructor(): LiveData<Long>() {
    init {
        setCount(0L)
    }

    /**
     * Redirects to setCount so both setters share one path.
     */
    public override fun setValue(value: Long) {
        setCount(value)
    }

    // Adds one to the current count, or starts at 0 when there is none yet.
    fun increment() {
        // For example, a value of 5 becomes 6.
        setCount(count = this.value?.plus(1L) ?: 0L)
    }

    fun setCount(count: Long) {
        super.setValue(count)
    }

    companion object {
        private var instance: PgcShareLiveData? = null
        fun getInstance(): PgcShareLiveData {
            if (instance == null) {
                instance = PgcShareLiveData()
            }
            return instance as PgcShareLiveData
        }
    }
}
