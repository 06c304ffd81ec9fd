/*
 * Keeps one shared DownloadState stream, created on the first getInstance call. The download flow
 * writes to it and any number of screens observe the same value.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData

    class DownloadStateLiveData private constructor() : LiveData<DownloadState>() {
        companion object {
            private var instance: DownloadStateLiveData? = null

            fun getInstance(): DownloadStateLiveData {
                if (instance == null) {
                    instance = DownloadStateLiveData()
                }
                return instance as DownloadStateLiveData
            }
        }

        /**
         * postValue hands the value over to the main thread, so this may be called from a worker
         * thread, unlike the public setValue below.
         */
        fun postState(value: DownloadState) {
            super.postValue(value)
        }

        public override fun setValue(value: DownloadState) {
            super.setValue(value)
        }
    }
