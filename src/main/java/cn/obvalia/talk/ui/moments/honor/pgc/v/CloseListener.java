package cn.obvalia.talk.ui.moments.honor.pgc.v;

/**
 * The listener for responding to close event.
 */
public interface CloseListener {
    /**
     * Takes no arguments, so the caller must hold any state it needs.
     */
    void onClose();
}
