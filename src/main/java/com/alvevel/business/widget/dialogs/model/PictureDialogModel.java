/*
 * Model for PictureDialog: the picture URL, the type sent with click reports, and the target
 * opened when the picture is tapped.
 */
package com.alvevel.business.widget.dialogs.model;

import com.alvevel.business.widget.dialog.DialogBaseModel;

public class PictureDialogModel extends DialogBaseModel {

    // 图片
    public String pictureUrl;
    // 类型
    public String gtype;
    // 点击跳转信息
    public String jumpUrl;
}
