package app.im.chat.message.contract;

import app.message.contract.MessageBinder;
import app.message.contract.MessageListener;

/**
 * The chat manager's callback handler: it hears messages as they arrive and binds message types
 * to the factories of their conversation items.
 */
public interface MessageHandler extends MessageListener, MessageBinder {
}
