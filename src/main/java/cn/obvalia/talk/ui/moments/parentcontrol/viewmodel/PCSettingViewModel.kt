/*
 * Loads and updates parent control settings through ParentControlApi. Both the load response and
 * the save response go into the one settingResult LiveData through two reusable callback objects,
 * so observers cannot tell from the LiveData alone which request produced a value.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import cn.obvalia.talk.ui.moments.callbacks.ParentControlApi
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetSetControlBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean

/**
 * 家长控制设置ViewModel
 * 职责：管理设置数据的生命周期
 */
class PCSettingViewModel : ViewModel() {
    
    // LiveData 状态管理
    private val settingResult = MutableLiveData<PCSettingBean>()

    
    // 回调实例
    private val loadCallback = SettingUpdateCallback(settingResult)
    private val saveCallback = SettingSaveCallback(settingResult)
    
    override fun onCleared() {
        // Clearing both callbacks drops their LiveData reference, so responses that arrive after
        // the ViewModel is cleared are ignored.
        saveCallback.clear()
        loadCallback.clear()
        super.onCleared()
    }
    
    /**
     * 加载设置信息
     */
    fun loadSetting() {
        ParentControlApi.fetchSettings(loadCallback)
    }
    
    /**
     * 获取设置结果LiveData
     */
    fun getSettingResult(): LiveData<PCSettingBean> = settingResult

    /**
     * 更新设置
     */
    fun updateSetting(bean: PCNetSetControlBean) {
        ParentControlApi.setControl(bean, saveCallback)
    }
}
