/*
 * Callback interface with a single no-argument method, onPause2.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

public interface PauseListener {
    void onPause2();
}
