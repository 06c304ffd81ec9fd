/*
 * Bridges the one-key login SDK's action callbacks to an ActionCallback. Construction registers
 * this object on the SDK singleton through a method reference, and clearActionListener removes it
 * by setting null, so the two calls pair up.
 */
package com.obvalia.login.onekey;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;

import app.analytics.ReportUtils;

/**
 * 闪验页面与原生页面的交互回调
 */
public class OneKeyActionListener implements ActionListener {
    public interface ActionCallback {
        /**
         * 点击一键登录按钮，返回值不为 0 时
         */
        void onCancel();

        /**
         * 点击一键登录按钮，返回值为 0 时
         */
        void onConfirm();
    }

    private ActionCallback callback;

    public OneKeyActionListener(ActionCallback callback) {
        this.callback = callback;
        OneKeyLoginManager.getInstance().setActionListener(this::ActionListner);
    }

    public void clearActionListener() {
        // 清除 ActionListener
        OneKeyLoginManager.getInstance().setActionListener(null);
    }

    @Override
    public void ActionListner(int type, int value, String method) {
        // type 为 3 时是一键登录按钮的点击
        if (type == 3 && callback != null) {
            // The click is reported only when a callback exists, and the report is sent before the
            // value decides which callback runs.
            ReportUtils.reportTaggedDefault("Login_One_Click_Page", "本机号码一键登录按钮点击");
            if (value == 0) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
        }
    }
}
