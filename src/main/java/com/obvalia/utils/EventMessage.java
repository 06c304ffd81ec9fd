package com.obvalia.utils;

/**
 * Message posted on the event bus: an event type (usually an enum constant) and one optional
 * payload. Receivers compare the type and read the payload with getData.
 * <p>
 * The typed setters (setId, setExtra, setChannel, setValue, ...) name what the payload is at the
 * place it is posted; they all set the same payload.
 */
public class EventMessage {
    private Object type;
    private Object data;

    public EventMessage() {
    }

    public EventMessage(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }

    public Object getEventType() {
        return type;
    }

    public Object getEventId() {
        return type;
    }

    public Object getId() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getPayload() {
        return data;
    }

    public void setPayload(Object payload) {
        this.data = payload;
    }

    public void setId(Object id) {
        this.data = id;
    }

    public void setExtra(Object extra) {
        this.data = extra;
    }

    public void setChannel(Object channel) {
        this.data = channel;
    }

    public void setValue(Object value) {
        this.data = value;
    }

    public void setVideoId(Object videoId) {
        this.data = videoId;
    }

    public void setTag(Object tag) {
        this.data = tag;
    }

    public void setTask(Object task) {
        this.data = task;
    }

    @Override
    public String toString() {
        return "EventMessage{type=" + type + ", data=" + data + "}";
    }
}
