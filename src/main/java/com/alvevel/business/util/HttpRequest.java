package com.alvevel.business.util;

/**
 * Requests made on behalf of a screen.
 */
public class HttpRequest {

    /**
     * Implemented by a screen whose requests carry the route it was opened with (the main screen
     * answers with its "route" or pushed "out_uri" extra).
     */
    public interface Callback {
        String getPageRoute();
    }
}
