/*
 * Shows short toasts from a text or a string resource by handing them to ToastManager.
 */
package cn.cydevex.util;

import com.obvalia.utils.toast.ToastManager;

/**
 * 提示工具: short toasts through {@link ToastManager}.
 */
public class ToastUtil {

    /**
     * Protected, so only subclasses such as ToastUtils make instances; every method is static.
     */
    protected ToastUtil() {
    }

    public static void show(String message) {
        ToastManager.showShort(message);
    }

    public static void show(int stringResId) {
        ToastManager.showShort(stringResId);
    }

    /**
     * The same short toast as show(String).
     */
    public static void showHint(String hint) {
        ToastManager.showShort(hint);
    }
}
