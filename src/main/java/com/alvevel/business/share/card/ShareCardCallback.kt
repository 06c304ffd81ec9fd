/*
 * Forwards share-list request results into a LiveData and wraps errors in an error-only bean.
 * After clearLiveData runs, later results are dropped.
 */
package com.alvevel.business.share.card

import androidx.lifecycle.MutableLiveData
import app.network.NetworkErrorBean
import com.alvevel.business.share.ClassShareListBean as ShareListBean
import com.alvevel.business.share.ShareRequestListener

class ShareCardCallback(private var liveData: MutableLiveData<ShareListBean>?) : ShareRequestListener {
    override fun onReady(bean: ShareListBean) {
        // LiveData.setValue must run on the main thread, so callbacks are expected there.
        liveData?.setValue(bean)
    }

    fun clearLiveData() {
        this.liveData = null
    }

    override fun onError(bean: NetworkErrorBean) {
        liveData?.setValue(ShareListBean(error = bean))
    }
}
