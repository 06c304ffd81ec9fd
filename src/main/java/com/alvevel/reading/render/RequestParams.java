package com.alvevel.reading.render;

/**
 * The listener a SceneBuilder is reset to: it takes no action on any event.
 */
public class RequestParams implements SceneBuilder.Listener {
}
