package app.message.contract;

/**
 * Declares no members of its own; subclasses must implement both the listener and binder
 * contracts.
 */
public abstract class AbstractMessageHandler implements MessageListener, MessageBinder {
}
