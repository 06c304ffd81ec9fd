/*
 * Exposes share-info results as LiveData. Requests go through a ShareInfoCallback2 bound to this
 * view model's MutableLiveData, and onCleared unbinds it so replies that arrive later set no
 * value.
 */
package com.alvevel.business.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject

class ShareViewModel : ViewModel() {
    private val shareInfo = androidx.lifecycle.MutableLiveData<ClassShareInfo>()
    private val shareCallback: ShareInfoCallback2 = ShareInfoCallback2(shareInfo)

    fun getShareInfo(): LiveData<ClassShareInfo> {
        return shareInfo
    }

    override fun onCleared() {
        super.onCleared()
        shareCallback.clear()
    }

    fun requestShareInfo(param: JSONObject) {
        com.alvevel.business.share.requestShareInfo(shareCallback, param)
    }

}
