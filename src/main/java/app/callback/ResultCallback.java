package app.callback;

import app.base.data.Payload;

/**
 * {@link ResultCallback} get(str) 按 topic 取出 {@link Payload}
 * {@link ResultCallback} deliver(str, payload) 按 topic 交付 {@link Payload}
 */
public interface ResultCallback {
    /**
     * May return null, as EmptyCallback always does.
     */
    Payload get(String topic);

    /**
     * No return value, so an implementation may drop the payload without the caller knowing.
     */
    void deliver(String topic, Payload payload);
}
