package com.obvalia.utils;

/**
 * Event posted on the event bus: a type (usually an enum constant) and an optional payload. It is
 * an EventMessage, so every receiver of EventMessage hears it too.
 */
public class ExplainEvent extends EventMessage {

    public ExplainEvent(Object type) {
        super(type);
    }
}
