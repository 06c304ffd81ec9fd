/*
 * Holds the four texts TwoButtonDialog reads in dialogOnCreate; a null one shows as empty.
 */
package cn.obvalia.talk.ui.dialog;

import com.alvevel.business.widget.dialog.DialogBaseModel;

public class TwoButtonDialogData extends DialogBaseModel {
    public String title;
    public String content;
    public String confirmText;
    public String cancelText;
}
