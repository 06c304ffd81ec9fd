/*
 * Shows a two-button text dialog. dialogOnCreate copies the title and button labels out of a
 * CommonTextModel. initDialogView then finds the views, gives the body and both buttons rounded
 * backgrounds, fills in the copied texts and routes clicks to the dialog listener. The copy step
 * has to run first, because the views are filled from the copied fields. Neither click handler
 * dismisses the dialog itself.
 */
package com.alvevel.business.widget.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.LayoutIds;
import app.network.ViewIds;
import app.util.DeviceUtils;
import com.alvevel.business.util.DrawableFactory;
import com.obvalia.utils.DisplayUtils;

public class CommonTextDialog extends BaseDialog{

    private ConstraintLayout bodyLayout;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private CommonTextModel model;
    private String title;
    private String leftText;
    private String rightText;

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // Any other model type, or none, leaves the three strings null, so the views are set with
        // no text.
        if (mDialogBaseMode != null && mDialogBaseMode instanceof CommonTextModel) {
            model = (CommonTextModel) mDialogBaseMode;
            title = model.title;
            leftText = model.leftText;
            rightText = model.rightText;
        }
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutIds.dlg_common_text;
    }

    @Override
    public int getDialogWidth() {
        // Width is 86% of the screen width, truncated: a 1080-pixel screen gives 928.
        return (int) (DisplayUtils.getScreenWidth(getContext()) * 0.86);
    }

    @Override
    protected void initDialogView(View v) {

        bodyLayout = v.findViewById(ViewIds.vg_body);
        titleView = v.findViewById(ViewIds.body_title);
        leftButton = v.findViewById(ViewIds.body_left_button);
        rightButton = v.findViewById(ViewIds.body_right_button);

        // The body gets 24dp corners; the pill-shaped buttons use a 60dp radius.
        GradientDrawable bodyDrawable = DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(24, getContext()),"#FFFFFF");
        GradientDrawable leftDrawable = DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(60, getContext()),"#eaf3ff");
        GradientDrawable rightDrawable = DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(60, getContext()),"#3289ff");
        bodyLayout.setBackground(bodyDrawable);
        leftButton.setBackground(leftDrawable);
        rightButton.setBackground(rightDrawable);
        titleView.setText(title);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button reports onDialogHidden and the right one onPictureClicked; with
                // no listener set, clicks do nothing.
                if (mDlgListener != null) {
                    mDlgListener.onDialogHidden(CommonTextDialog.this);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDlgListener != null) {
                    mDlgListener.onPictureClicked(CommonTextDialog.this);
                }
            }
        });
    }

    @Override
    public float getDimAmount() {
        // Fraction of dimming applied behind the dialog.
        return 0.7f;
    }
}
