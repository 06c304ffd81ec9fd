/*
 * Event-aware holder whose progress is set with an amount and read back per app id.
 */
package h.c.a.exchange.model;

import app.service.ActionRouter;
import app.service.EventService;

public interface PieceInfo extends EventService {
    void setProgress(long amount, ActionRouter message);

    long getAmount(long appId);
}
