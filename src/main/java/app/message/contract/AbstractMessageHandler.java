/*
 * Abstract base for message handlers; its body adds nothing to MessageHandler.
 */
package app.message.contract;

import app.im.chat.message.contract.MessageHandler;

public abstract class AbstractMessageHandler implements MessageHandler {
}
