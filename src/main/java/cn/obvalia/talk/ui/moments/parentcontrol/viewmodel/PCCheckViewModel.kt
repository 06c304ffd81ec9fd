/*
 * Sends a password to ParentControlApi for checking and exposes checkResult read-only. One
 * PCCheckHandler that wraps checkResult is reused for every call.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.callbacks.ParentControlApi
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCCheckBean

/**
 * 家长控制密码检查ViewModel
 * 职责：处理密码验证逻辑
 */
class PCCheckViewModel : ViewModel() {
    
    // 使用单一状态 LiveData 管理检查结果
    private val checkResult = MutableLiveData<PCCheckBean>()
    private val checkCallback = PCCheckHandler(checkResult)

    
    override fun onCleared() {
        // Every checkPassword call passes this same handler, so this single detach call, made
        // before super.onCleared, is the cleanup for all of them.
        checkCallback.detach()
        super.onCleared()
    }

    /**
     * 密码
     */
    fun checkPassword(pass: String) {
        MomentsUtils.log("check pass ...... 11111")
        ParentControlApi.checkPassword(pass, checkCallback)
    }
    
    /**
     * 获取检查结果
     */
    fun getCheckResult(): LiveData<PCCheckBean> = checkResult
}
