/*
 * Lets callers obtain a lifecycle observer through getLifecycle.
 */
package app.util;

import org.jetbrains.annotations.NotNull;

public interface LifecycleHolder {
    /**
     * 通过一个接口显示的提供给调用者 Lifecycle 组件对象
     */
    @NotNull
    androidx.lifecycle.LifecycleObserver getLifecycle();
}
