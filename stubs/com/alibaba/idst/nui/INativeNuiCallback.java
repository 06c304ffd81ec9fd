/*
 * Stand-in for the cloud speech-recognition SDK's callback (com.alibaba.idst.nui), which no
 * registry serves. Only the callbacks the app takes; they do nothing unless overridden, as the app's
 * QuizCache implements the interface and overrides none.
 */
package com.alibaba.idst.nui;

public interface INativeNuiCallback {

    /**
     * A sentence has ended: its result as the service's JSON ({"payload": {"result": text}}).
     */
    default void onSentenceEnd(String result) {
    }

    /**
     * The dialog failed, e.g. the service could not be reached.
     */
    default void onError(String message) {
    }
}
