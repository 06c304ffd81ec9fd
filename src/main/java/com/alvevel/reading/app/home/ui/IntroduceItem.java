package com.alvevel.reading.app.home.ui;

import com.alvevel.business.widget.dialog.DialogBaseModel;

/**
 * What the clipboard introduce dialog shows: an image, a route and an ad id (shown as two lines
 * of text), and the label's picture.
 */
public class IntroduceItem extends DialogBaseModel {
    public String imageUrl;
    public String route;
    public String adId;
    public String label;
}
