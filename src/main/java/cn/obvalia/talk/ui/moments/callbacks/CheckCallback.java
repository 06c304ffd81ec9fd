/*
 * Check-operation callback: onCheckPassed reports a pass with a flag, and onError reports failure.
 */
package cn.obvalia.talk.ui.moments.callbacks;

// 各种校验操作的callback
public interface CheckCallback extends ErrorCallback{
    public void onCheckPassed(boolean needChect);
}
