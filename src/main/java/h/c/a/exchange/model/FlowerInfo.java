/*
 * Event-aware state filled from JSON, exposing timing, level, validity and playing flags, and able
 * to clear itself.
 */
package h.c.a.exchange.model;

import app.service.EventService;

import org.json.JSONObject;

public interface FlowerInfo extends EventService {
    long getTimestamp();
    long getDuration();
    boolean isValid();
    boolean isPlaying();
    int getLevel();
    void parseFrom(JSONObject jsonObject);
    void clearState();
}
