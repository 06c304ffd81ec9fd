/*
 * Plain dialog with a fixed layout whose bottom button only dismisses it. It returns false from
 * needBlurBackGround and dims to 0.6 in place of the base 0.7, keeping the base sizing and cancel
 * rules; it reads no model.
 */
package com.alvevel.business.widget.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvevel.business.widget.dialog.BaseDialog;

import app.network.LayoutIds;
import app.network.ViewIds;

public class WxBindDialog extends BaseDialog {
    @Override
    protected void dialogOnCreate(Bundle bundle) {

    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutIds.dlg_wxbind;
    }

    @Override
    protected void initDialogView(View view) {

        TextView bottomButton = view.findViewById(ViewIds.wx_bind_bottom_button);
        bottomButton.setOnClickListener(view1 -> this.dismiss());
    }

    @Override
    protected boolean needBlurBackGround() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

}
