package com.obvalia.utils.toast;

/**
 * Static shortcuts for showing a toast by text or by string resource. They go through
 * ToastManager, which shows them in the current activity.
 */
public class ToastHelper {
    private ToastHelper() {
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

    public static void showLong(int stringResId) {
        ToastManager.showLong(stringResId);
    }

    public static void showShortRes(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    public static void showResource(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    public static void show(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    public static void showToast(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    public static void showText(String message) {
        ToastManager.showShort(message);
    }

    public static void showShortText(String message) {
        ToastManager.showShort(message);
    }
}
