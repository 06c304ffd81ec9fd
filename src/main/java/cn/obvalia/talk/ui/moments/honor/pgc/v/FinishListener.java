package cn.obvalia.talk.ui.moments.honor.pgc.v;

/**
 * The listener for handling finish event.
 */
public interface FinishListener {
    /**
     * Takes no arguments, so the caller must hold any state it needs.
     */
    void onFinish();
}
