package app.callback;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.base.data.Payload;

/**
 * A {@link ResultCallback} bound to a context: it keeps the last payload delivered under each
 * topic for as long as it lives, and get gives it back (null for a topic nothing was delivered
 * to). The context it was made with is the one it belongs to.
 */
public class PriorityTask implements ResultCallback {

    private final Context context;
    private final Map<String, Payload> payloads = new HashMap<>();

    public PriorityTask(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Payload get(String topic) {
        return payloads.get(topic);
    }

    @Override
    public synchronized void deliver(String topic, Payload payload) {
        payloads.put(topic, payload);
    }
}
