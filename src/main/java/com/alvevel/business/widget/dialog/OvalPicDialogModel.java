/*
 * Public fields configure OvalPicDialog; colors are strings parsed by Color.parseColor or passed
 * to DrawableFactory, and ratios are ConstraintLayout dimension-ratio strings.
 */
package com.alvevel.business.widget.dialog;

public class OvalPicDialogModel extends DialogBaseModel {

    public String title;
    public String leftTextColor = "#46D6FF";
    public String leftBgColor = "#E4F9FF";
    public String tintColor = "#32D2FF";
    public String rightText;
    public String rightTextColor = "#FFFFFF";
    public String rightBgColor = "#32D2FF";
    /**
     * Zero selects a plain rounded left background; any other value selects a bordered one tinted
     * with tintColor.
     */
    public int gradientType = 0;
    public boolean closeVisible = true;
    public int picRes = 0;
    public boolean singleButton = false;
    public String bodyRatio;
    public String picRatio;
}
