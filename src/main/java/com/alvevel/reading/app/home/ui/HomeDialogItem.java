/*
 * Plain data model for a home dialog: image URL, route, label and ad id.
 */
package com.alvevel.reading.app.home.ui;

import com.alvevel.business.widget.dialog.DialogBaseModel;

public class HomeDialogItem extends DialogBaseModel {
    public String imageUrl;
    public String route;
    public String label;
    public String adId;
}
