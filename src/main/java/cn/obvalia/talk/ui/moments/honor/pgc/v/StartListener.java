/*
 * Callback interface with a single no-argument method, onStart2.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

public interface StartListener {
    void onStart2();
}
