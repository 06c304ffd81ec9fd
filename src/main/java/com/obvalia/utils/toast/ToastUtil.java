/*
 * Each method passes its argument to the package's ToastManager, a String as text and an int as a
 * string resource id. Only showLong shows a long toast, and it takes text only; every other name,
 * showError and showSuccess included, shows a short one.
 */
package com.obvalia.utils.toast;

/**
 * Static shortcuts for toasts by text or string resource, shown through ToastManager in the
 * current activity. Success and error messages show like any other.
 */
public class ToastUtil {
    private ToastUtil() {
    }

    /**
     * show and showShort are the same call for both argument types.
     */
    public static void show(String message) {
        ToastManager.showShort(message);
    }

    public static void show(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    public static void showShort(String message) {
        ToastManager.showShort(message);
    }

    public static void showShort(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    public static void showLong(String message) {
        ToastManager.showLong(message);
    }

    public static void showText(String message) {
        ToastManager.showShort(message);
    }

    public static void showMessage(String message) {
        ToastManager.showShort(message);
    }

    /**
     * No error styling: the message goes through the same short toast as show.
     */
    public static void showError(String message) {
        ToastManager.showShort(message);
    }

    /**
     * showRes, showResource, showResMessage and showSuccess all reach ToastManager.showShort(int).
     */
    public static void showRes(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    public static void showResource(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    public static void showResMessage(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    public static void showSuccess(int stringResId) {
        ToastManager.showShort(stringResId);
    }
}
