/*
 * Event-aware listener notified at the start and end of a timed span.
 */
package h.c.a.exchange.model;

import app.service.ActionRouter;
import app.service.EventService;

public interface TimedCallback extends EventService {
    void notifyStart(long mediaAt, ActionRouter extra);
    void notifyEnd(long mediaAt, ActionRouter extra);
}
