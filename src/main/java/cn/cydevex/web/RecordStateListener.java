package cn.cydevex.web;

/**
 * {@link WebBridge.RecordStateListener} for listeners that take each new recording state in
 * onStateChanged.
 */
public interface RecordStateListener extends WebBridge.RecordStateListener {

    void onStateChanged(WebBridge.RecordStatus status);

    @Override
    default void onStatus(WebBridge.RecordStatus status) {
        onStateChanged(status);
    }
}
