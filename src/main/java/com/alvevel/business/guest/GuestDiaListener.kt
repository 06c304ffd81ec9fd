package com.alvevel.business.guest

/**
 * 提供弹窗在不同阶段的监听
 */
interface GuestDiaListener {
    /**
     * 弹窗取消
     */
    fun registerCancel(name: String)

    /**
     * 弹窗成功
     */
    fun registerSuccess(name: String)

    /**
     * 弹窗登录
     */
    fun registerFail(name: String)
}
