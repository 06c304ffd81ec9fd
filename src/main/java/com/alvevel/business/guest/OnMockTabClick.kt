package com.alvevel.business.guest

/**
 * 游客弹窗中模拟的首页tab被点击
 */
interface OnMockTabClick {
    /**
     * index: 被点击的tab
     */
    fun onClickTab(index: Int)
}
