/*
 * Tips dialog offered in place of the home ad when the impression check refuses. showIfNeeded does
 * nothing in study-app mode or once the square_tips_show preference is true. Otherwise it queues
 * the dialog through DialogManager with an empty AdItem2 and no listener. The preference is set on
 * dismiss, so the dialog keeps being offered on each refused check until it has been dismissed
 * once.
 */
package com.alvevel.reading.app.ad;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.daltenix.ad.AdItem2;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.reading.R;

public class SquareTipsDlg extends BaseDialog {
    ImageView closeButton;

    public static void showIfNeeded(FragmentActivity activity) {
        if (AppModeManager.getInstance().isStudyApp()) {
            return;
        }
        boolean showed = AppHolder.getInstance().getPreferences().getBoolean("square_tips_show", false);
        if (showed) return;
        SquareTipsDlg dlg = new SquareTipsDlg();
        DialogManager.getInstance().enqueueDialog(dlg, activity, new AdItem2(), null);
    }

    @Override
    protected int getDialogLayoutRes() {
        return R.layout.dlg_square_tips_layout;
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initDialogView(View contentView) {
        // The handler is attached to the view with id img_bg, so tapping that image dismisses the
        // dialog.
        closeButton = ((ImageView) contentView.findViewById(R.id.img_bg));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppHolder.getInstance().getPreferences().edit().putBoolean("square_tips_show", true).apply();
    }

    @Override
    public boolean isCancelOutside() {
        return false;
    }
}
