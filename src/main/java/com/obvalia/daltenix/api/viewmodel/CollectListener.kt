/*
 * Feeds StatusCallback results into a Boolean LiveData: onFinished sets the value, failures are
 * only logged, and clear() drops the LiveData so later results are ignored.
 */
package com.obvalia.daltenix.api.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.obvalia.daltenix.api.StatusCallback

class CollectListener(private var liveData: MutableLiveData<Boolean>?) : StatusCallback {
    override fun onResult(code: Int, reason: String) {
        Log.d("dev", "collect failure code $code reason $reason")
    }

    override fun onFinished(success: Boolean) {
        liveData?.setValue(success)
    }

    fun clear() {
        liveData = null
    }

}
