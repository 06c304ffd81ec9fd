/*
 * Callback interface with a single no-argument method, onConfirm.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

public interface ConfirmListener {
    void onConfirm();
}
