/*
 * Serializable set of display flags passed to BaseDialog in its arguments bundle; subclasses add
 * their own fields, as PictureDialogModel does. Every flag defaults to true except
 * mIsShowImmediately, which DialogManager sets directly on items that bypass the queue.
 */
package com.alvevel.business.widget.dialog;

import java.io.Serializable;

// 本实体用于传递弹框的参数
// 由各个子Model继承
public class DialogBaseModel implements Serializable {
    // 当前的Activity名字
    private String mCurrentActivityName;
    // 是否可以通过原生返回键取消弹框
    public boolean mIsCancelableBack = true;
    // 是否可以点击空白地方取消弹框
    public boolean mIsCancelOutside = true;
    // 是否需要使用模糊背景
    public boolean mIsNeedBlueBack = true;
    // 是否需要对状态栏上的弹框内容进行模糊处理
    public boolean mIsBlurredStatusBar = true;
    // 此弹框是否立即显示（不进入队列）
    public boolean mIsShowImmediately = false;

    public String getmCurrentActivityName() {
        return mCurrentActivityName;
    }

    public void setCurrentActivityName(String activityName) {
        this.mCurrentActivityName = activityName;
    }

    public void setmIsBlurredStatusBar(boolean mIsBlurredStatusBar) {
        this.mIsBlurredStatusBar = mIsBlurredStatusBar;
    }

    public void setmIsCancelOutside(boolean mIsCancelOutside) {
        this.mIsCancelOutside = mIsCancelOutside;
    }

    public void setmIsCancelableBack(boolean mIsCancelableBack) {
        this.mIsCancelableBack = mIsCancelableBack;
    }

    /**
     * Read through BaseDialog.needBlurBackGround, which a subclass may override whatever this flag
     * says; WxBindDialog returns false.
     */
    public void setmIsNeedBlueBack(boolean mIsNeedBlueBack) {
        this.mIsNeedBlueBack = mIsNeedBlueBack;
    }
}
