/*
 * Bridges PCGuideCallback results into a MutableLiveData. Errors become a PCGuideBean built from
 * false and a PCNetworkErrorBean holding the code and message.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvalia.talk.ui.moments.callbacks.PCGuideCallback
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCGuideBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetworkErrorBean

/**
 * 家长控制引导回调适配器
 * 用于将API回调转换为LiveData
 */
class GuideCallbackAdapter(
    private var liveData: MutableLiveData<PCGuideBean>?,
) : PCGuideCallback {
    override fun onGuideLoaded(bean: PCGuideBean) {
        liveData?.setValue(bean)
    }
    override fun onError(code: Int, message: String?) {
        liveData?.setValue(PCGuideBean(false, PCNetworkErrorBean(code, message)))
    }
    
    /**
     * 清理资源
     */
    fun clear() {
        // After this, every later result or error is dropped by the null-safe calls.
        liveData = null
    }
}
