/*
 * Adapts PCSettingSaveCallback to a MutableLiveData. It writes the saved bean on success and, on
 * error, a PCSettingBean whose only given argument is a PCNetworkErrorBean of the code and
 * message.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvalia.talk.ui.moments.callbacks.PCSettingSaveCallback
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetworkErrorBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean

class SettingSaveCallback(
    private var liveData: MutableLiveData<PCSettingBean>?,
) : PCSettingSaveCallback {
    override fun onSettingSaved(bean: PCSettingBean) {
        liveData?.setValue(bean)
    }

    fun clear() {
        liveData = null
    }

    override fun onError(code: Int, message: String?) {
        liveData?.setValue(PCSettingBean(errorBean = PCNetworkErrorBean(code, message)))
    }
}
