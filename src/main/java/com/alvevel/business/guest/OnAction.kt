package com.alvevel.business.guest

/**
 * 游客登录弹窗的各个结果
 */
interface OnAction {
    /**
     * 弹窗取消
     */
    fun onCancel()

    /**
     * 弹窗消失
     */
    fun onDismiss()

    /**
     * 登录失败; isShanYan: 一键登录时为true
     */
    fun onLoginFail(errmsg: String?, isShanYan: Boolean)

    /**
     * 登录成功; isRegister: 新注册的账号
     */
    fun onLoginSuc(isRegister: Boolean, isShanYan: Boolean)

    /**
     * 一键登录页已显示
     */
    fun onShowShanyanDlg()
}
