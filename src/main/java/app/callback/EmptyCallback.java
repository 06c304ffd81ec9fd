/*
 * ResultCallback that stores nothing: get always returns null and deliver discards its payload.
 */
package app.callback;

import app.base.data.Payload;

/**
 * 空回调
 */
public class EmptyCallback implements ResultCallback {
    @Override
    public Payload get(String topic) {
        return null;
    }

    @Override
    public void deliver(String topic, Payload payload) {

    }
}
