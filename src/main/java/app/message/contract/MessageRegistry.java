/*
 * Contract for registering message filters and message converters.
 */
package app.message.contract;

import org.jetbrains.annotations.NotNull;

public interface MessageRegistry {
    void addFilter(@NotNull MessageFilter messageFilter);

    void addConverter(@NotNull MessageConverter messageConverter);
}
