/*
 * Adapts PCStatusCallback to a MutableLiveData. It writes the loaded PCStatusBean on success and,
 * on error, a PCStatusBean built with a PCNetworkErrorBean.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvalia.talk.ui.moments.callbacks.PCStatusCallback
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetworkErrorBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean

/**
 * 家长控制状态回调适配器
 * 用于将API回调转换为LiveData
 */
class StatusCallbackAdapter(
    private var liveData: MutableLiveData<PCStatusBean>?,
) : PCStatusCallback {
    override fun onStatusLoaded(bean: PCStatusBean) {
        // setValue needs the API to deliver callbacks on the main thread. After clear, the
        // nullable reference turns both methods into no-ops.
        liveData?.setValue(bean)
    }
    
    /**
     * 清理资源
     */
    fun clear() {
        liveData = null
    }
    override fun onError(code: Int, message: String?) {
        liveData?.setValue(PCStatusBean(bean = PCNetworkErrorBean(code, message)))
    }
}
