/*
 * Data passed to PKDialog: tag, the opposing user's uid, the dialog title and that user's avatar
 * URL.
 */
package com.alvevel.ui.widgets;

import com.alvevel.business.widget.dialog.DialogBaseModel;

public class PkDialogModel extends DialogBaseModel {

    public String tag;
    public String objectUid;
    public String title;
    public String avatarUrl;
}
