/*
 * Callback interface with a single no-argument method, onNext.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

public interface NextListener {
    void onNext();
}
