package com.alvevel.business.guest.service;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.guest.OnAction;
import com.alvevel.business.guest.OnMockTabClick;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router-provided guest login service, looked up by GuestLoginManager; clear resets whatever state
 * it keeps between dialogs.
 */
public interface IGuestLoginService extends IProvider {
    @Override
    void init(Context context);
    void clear();
    /**
     * 显示游客弹窗
     * @param activity FragmentActivity
     * @param showWechatLogin 是否显示微信登录
     * @param onAction 登录回调
     */
    void showGuestDialog(FragmentActivity activity, boolean showWechatLogin, OnAction onAction);

    /**
     * 显示游客弹窗
     * @param activity FragmentActivity
     * @param showWechatLogin 是否显示微信登录
     * @param onAction 登录回调
     */
    void showGuestDialogAtTabPage(FragmentActivity activity, boolean showWechatLogin, OnAction onAction, OnMockTabClick onMockTabClick);
}
