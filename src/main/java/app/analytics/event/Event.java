/*
 * Contract for analytics events: each reports its EventType and renders its payload through
 * toString.
 */
package app.analytics.event;

public interface Event {

    public EventType getType();

    public String toString();
}
