package com.obvalia.utils;

/**
 * Event posted on the event bus: a type (usually an enum constant) and an optional payload.
 */
public class Event {
    private final Object type;
    private Object data;

    public Event(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Event{type=" + type + ", data=" + data + "}";
    }
}
