package com.alvevel.reading.app.router;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so changing the fields changes the computed version id.
 */
public class RouteParams implements Serializable {
    public String name;
    public String url;
}
