package com.obvalia.utils;

/**
 * Event posted on the event bus: a type (usually an enum constant) and an optional payload.
 */
public class ExplainEvent {
    private final Object type;
    private Object data;

    public ExplainEvent(Object type) {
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
}
