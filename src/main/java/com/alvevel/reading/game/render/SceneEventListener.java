/*
 * Callbacks for a round's lifecycle: start, finish, cancel, submitted answers, messages and
 * release, plus receiving parameters.
 */
package com.alvevel.reading.game.render;

public interface SceneEventListener {

    void onStart();

    void onFinish();

    void onCancel();

    void onSubmit(String answer, boolean finished);

    void onMessage(String message);

    void setCallback(GuessingParam callback);

    void onRelease();

}
