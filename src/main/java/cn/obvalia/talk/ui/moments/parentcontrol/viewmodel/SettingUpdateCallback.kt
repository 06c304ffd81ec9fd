/*
 * Adapts PCSettingLoadCallback to a MutableLiveData in the same way as the save callback. It
 * writes the loaded bean on success, an error-carrying PCSettingBean on failure, and nothing once
 * clear has run.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvalia.talk.ui.moments.callbacks.PCSettingLoadCallback
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetworkErrorBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean

/**
 * 设置加载回调
 * 用于将API回调转换为LiveData
 */
class SettingUpdateCallback(
    private var liveData: MutableLiveData<PCSettingBean>?,
) : PCSettingLoadCallback {
    override fun onSettingLoaded(bean: PCSettingBean) {
        liveData?.setValue(bean)
    }

    fun clear() {
        liveData = null
    }

    override fun onError(code: Int, message: String?) {
        liveData?.setValue(PCSettingBean(errorBean = PCNetworkErrorBean(code, message)))
    }
}
