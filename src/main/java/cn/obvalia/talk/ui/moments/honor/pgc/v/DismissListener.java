/*
 * Callback interface with a single no-argument method, onDismiss2.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

public interface DismissListener {
    void onDismiss2();
}
