package com.alvevel.ui.widgets;

import com.alvevel.business.widget.dialog.DialogModel;

/**
 * Texts read by CommonTextDlg; any of them may be null.
 */
public class CommonTextModel extends DialogModel {
     public String title;
     public String leftText;
     public String rightText;
}
