/*
 * Chooses a ResultCallback implementation: a no-op EmptyCallback, or a PriorityTask built from the
 * given Context.
 */
package app.callback;

import android.content.Context;

/**
 * Callback 实现工厂
 */
public class CallbackFactory {
    /**
     * 构建一个默认的空实现
     */
    public static ResultCallback createDefault() {
        return new EmptyCallback();
    }

    /**
     * 构建依赖 Context 的实现 - PriorityTask
     */
    public static ResultCallback createWithContext(Context context) {
        return new PriorityTask(context);
    }
}
