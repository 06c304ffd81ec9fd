/*
 * Data for a route link dialog: an image, a title, a type code and a target URL.
 */
package com.alvevel.reading.app.router;

import com.alvevel.business.widget.dialog.DialogBaseModel;

public class RouteLinkInfo extends DialogBaseModel {
    public String imageUrl;
    public String title;
    public int type;
    public String url;
}
