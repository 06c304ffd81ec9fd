package event.bus.core;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus under the name pages post and subscribe with: getDefault() and
 * getInstance() are EventBus.getDefault(), whose subscribers receive events in their
 * onEvent / onEventMainThread methods.
 */
public class EventDispatcher {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
