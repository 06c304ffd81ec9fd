/*
 * Carries the title and two button labels that CommonTextDlg displays.
 */
package com.alvevel.ui.widgets;

import com.alvevel.business.widget.dialog.DialogBaseModel;

public class CommonTextModel extends DialogBaseModel {
     public String title;
     public String leftText;
     public String rightText;
}
