package com.alvevel.reading.app.router;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so changing the fields changes the computed version id.
 */
public class RouteParams implements Serializable {
    public String name;
    public String url;
    /** The video a route opens (the video pay panel). */
    public String videoUrl;
    /** The text of the button shown with it. */
    public String buttonTitle;
}
