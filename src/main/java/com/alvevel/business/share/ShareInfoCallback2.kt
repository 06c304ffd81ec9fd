package com.alvevel.business.share

import app.network.NetworkErrorBean
import org.json.JSONObject

/**
 * Wraps each outcome in ClassShareInfo with only info or only the error set. After clear it does
 * nothing.
 */
class ShareInfoCallback2(private var liveData: androidx.lifecycle.MutableLiveData<ClassShareInfo>?) : ShareInfoCallback {
    override fun onError(bean: NetworkErrorBean) {
        liveData?.let{
            it.setValue(ClassShareInfo(errorBean = bean))
        }
    }

    override fun onGetInfo(info: JSONObject) {
        liveData?.let{
            it.setValue(ClassShareInfo(info = info))
        }
    }

    // Detaches the LiveData so results arriving after the owner is cleared are dropped
    fun clear(){
        liveData = null
    }
}
