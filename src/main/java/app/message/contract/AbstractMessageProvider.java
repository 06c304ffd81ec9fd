/*
 * Empty abstract base that joins message conversion, filtering and registration into one type.
 */
package app.message.contract;

public abstract class AbstractMessageProvider implements MessageConverter, MessageFilter, MessageRegistry {
}
