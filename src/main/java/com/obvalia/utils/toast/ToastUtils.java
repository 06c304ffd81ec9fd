package com.obvalia.utils.toast;

/**
 * Short toasts by text or string resource, through ToastManager.
 */
public class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String message) {
        ToastManager.showShort(message);
    }

    public static void show(int stringResId) {
        ToastManager.showShort(stringResId);
    }
}
