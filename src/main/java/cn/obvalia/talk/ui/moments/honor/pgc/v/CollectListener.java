package cn.obvalia.talk.ui.moments.honor.pgc.v;

/**
 * Callback with no arguments, invoked when the collect button is tapped.
 */
public interface CollectListener {
    void onCollect();
}
