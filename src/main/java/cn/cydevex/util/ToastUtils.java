package cn.cydevex.util;

/**
 * Another name of {@link ToastUtil}.
 */
public class ToastUtils extends ToastUtil {

    protected ToastUtils() {
    }
}
