/*
 * Callback with one no-argument, no-result method signalling completion.
 */
package cn.obvalia.talk.ui.widget;

public interface DoneCallback {
    void onDone();
}
