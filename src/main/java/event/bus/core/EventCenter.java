package event.bus.core;

/**
 * The app's event bus under another name: EventCenter.getDefault() and getInstance() are
 * EventDispatcher's, that is EventBus.getDefault().
 */
public class EventCenter extends EventDispatcher {
}
