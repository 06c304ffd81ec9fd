/*
 * Plain data holder for the title and two button labels that CommonTextDialog shows.
 */
package com.alvevel.business.widget.dialog;

public class CommonTextModel extends DialogBaseModel {

    public String title;
    public String leftText;
    public String rightText;
}
