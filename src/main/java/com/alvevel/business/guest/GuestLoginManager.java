/*
 * Static facade that looks up the guest login service from ServiceLocator under one route path and
 * forwards each call to it. If the lookup returns null or an object that is not an
 * IGuestLoginService, the instanceof check fails and the call does nothing, so callers get no
 * error when the service is absent.
 */
package com.alvevel.business.guest;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.guest.service.IGuestLoginService;

import app.service.ServiceLocator;

public class GuestLoginManager {
    public static void showGuestDialog(FragmentActivity activity, boolean showWechatLogin, OnAction onAction) {
        Object service = ServiceLocator.getService("/login/guest/login");
        if (service instanceof IGuestLoginService) {
            ((IGuestLoginService) service).showGuestDialog(activity, showWechatLogin, onAction);
        }
    }
    public static void showGuestDialogAtTabPage(FragmentActivity activity, boolean showWechatLogin, OnAction onAction, OnMockTabClick onMockTabClick) {
        Object service = ServiceLocator.getService("/login/guest/login");
        if (service instanceof IGuestLoginService) {
            ((IGuestLoginService) service).showGuestDialogAtTabPage(activity, showWechatLogin, onAction, onMockTabClick);
        }
    }

    public static void clear() {
        Object service = ServiceLocator.getService("/login/guest/login");
        if (service instanceof IGuestLoginService) {
            ((IGuestLoginService) service).clear();
        }
    }
}
