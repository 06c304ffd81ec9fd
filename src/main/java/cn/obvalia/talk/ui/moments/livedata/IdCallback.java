/*
 * Receives a long id; SignCallback calls it after a successful sign.
 */
package cn.obvalia.talk.ui.moments.livedata;

public interface IdCallback {
    void onIdReady(long id);

}
