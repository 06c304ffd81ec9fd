/*
 * Every method hands its argument straight to the package's ToastManager, picking the overload by
 * type: a String is shown as text, and an int as a string resource id. Apart from showLong, every
 * name shows a short toast, so the many names differ only in spelling. Calls use the fully
 * qualified com.obvalia.utils.toast.ToastManager because the nested class below takes the simple
 * name inside ToastHelper.
 */
package com.obvalia.utils.toast;

/**
 * Static shortcuts for showing a toast by text or by string resource. They go through
 * ToastManager, which shows them in the current activity.
 */
public class ToastHelper {
    private ToastHelper() {
    }

    public static void showShort(String message) {
        com.obvalia.utils.toast.ToastManager.showShort(message);
    }

    public static void showShort(int stringResId) {
        com.obvalia.utils.toast.ToastManager.showShort(stringResId);
    }

    public static void showLong(String message) {
        com.obvalia.utils.toast.ToastManager.showLong(message);
    }

    public static void showLong(int stringResId) {
        com.obvalia.utils.toast.ToastManager.showLong(stringResId);
    }

    /**
     * showShortRes, showResource, show and showToast all show the same short toast as
     * showShort(int).
     */
    public static void showShortRes(int stringResId) {
        com.obvalia.utils.toast.ToastManager.showShort(stringResId);
    }

    public static void showResource(int stringResId) {
        com.obvalia.utils.toast.ToastManager.showShort(stringResId);
    }

    public static void show(int stringResId) {
        com.obvalia.utils.toast.ToastManager.showShort(stringResId);
    }

    public static void showToast(int stringResId) {
        com.obvalia.utils.toast.ToastManager.showShort(stringResId);
    }

    public static void showText(String message) {
        com.obvalia.utils.toast.ToastManager.showShort(message);
    }

    public static void showShortText(String message) {
        com.obvalia.utils.toast.ToastManager.showShort(message);
    }

    /**
     * The same shortcuts under the ToastManager name (ToastHelper.ToastManager.showShort(...)).
     */
    public static class ToastManager {
        private ToastManager() {
        }

        /**
         * Inside this class the simple name ToastManager means the class itself, so an unqualified
         * call would call this method again and never end.
         */
        public static void showShort(String message) {
            com.obvalia.utils.toast.ToastManager.showShort(message);
        }

        public static void showShort(int stringResId) {
            com.obvalia.utils.toast.ToastManager.showShort(stringResId);
        }

        public static void showLong(String message) {
            com.obvalia.utils.toast.ToastManager.showLong(message);
        }

        public static void showLong(int stringResId) {
            com.obvalia.utils.toast.ToastManager.showLong(stringResId);
        }
    }
}
