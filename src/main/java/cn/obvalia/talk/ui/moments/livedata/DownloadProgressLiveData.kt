/*
 * Holds one app-wide download percentage behind a lazily created singleton, so any observer reads
 * the value that the last writer published.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData

class DownloadProgressLiveData private constructor(): LiveData<Int>() {
    companion object {
        private var instance: DownloadProgressLiveData? = null

        fun getInstance(): DownloadProgressLiveData {
            if (instance == null) {
                instance = DownloadProgressLiveData()
            }
            return instance as DownloadProgressLiveData
        }
    }

    /**
     * Made public so outside callers can publish. As with LiveData.setValue, it must be called on
     * the main thread.
     */
    public override fun setValue(value: Int) {
        super.setValue(value)
    }

}
