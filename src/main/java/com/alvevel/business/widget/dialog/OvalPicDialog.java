/*
 * Shows a picture dialog with one or two pill buttons and an optional close icon, all driven by an
 * OvalPicDialogModel. The static helpers build or take a model and pass the dialog to
 * DialogManager's queue rather than showing it directly. dialogOnCreate keeps the model.
 * initDialogView then applies its colors, texts, aspect ratios and button layout, and wires every
 * click to dismiss the dialog before notifying the listener.
 */
package com.alvevel.business.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.network.LayoutIds;
import app.network.StringIds;
import app.network.ViewIds;
import app.util.DeviceUtils;
import com.alvevel.business.util.DrawableFactory;

public class OvalPicDialog extends BaseDialog  {

    private ConstraintLayout bodyLayout;
    private TextView leftView;
    private TextView rightView;
    private ImageView picView;
    private ImageView closeView;
    private OvalPicDialogModel model;

    public static void showWithModel(FragmentActivity activity, OvalPicDialogModel model,
                                     DialogListenerAdapter dialogAdapter) {

        OvalPicDialog dialog = new OvalPicDialog();
        DialogManager.getInstance().enqueueDialog(dialog, activity, model, dialogAdapter);
    }

    public static void showPicRes(FragmentActivity activity, int resId,
                                  DialogListenerAdapter dialogAdapter) {
        // Shorthand for showPicResBlur with blur switched on.
        showPicResBlur(activity, resId, true, dialogAdapter);
    }

    public static void showPicResBlur(FragmentActivity activity, int resId, boolean blur,
                                      DialogListenerAdapter dialogAdapter) {
        OvalPicDialogModel model = new OvalPicDialogModel();
        // The preset uses a single left button labelled from a string resource, with white text on
        // a red-orange fill. It has no close icon and sets fixed width:height ratios for both the
        // body and the picture.
        model.title = activity.getResources().getString(StringIds.dialog_button_i_see);
        model.leftTextColor = "#FFFFFF";
        model.leftBgColor = "#FF5532";
        model.closeVisible = false;
        model.picRes = resId;
        model.singleButton = true;
        model.bodyRatio = "325:430";
        model.picRatio = "325:336";
        model.setmIsBlurredStatusBar(blur);
        showWithModel(activity, model, dialogAdapter );
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        if (mDialogBaseMode != null && mDialogBaseMode instanceof OvalPicDialogModel) {
            model = (OvalPicDialogModel) mDialogBaseMode ;
        }
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutIds.by_dlg_oval_picdlg;
    }

    @Override
    protected void initDialogView(View v) {

        bodyLayout = v.findViewById(ViewIds.vg_body);
        leftView = v.findViewById(ViewIds.dlg_tip_left);
        rightView = v.findViewById(ViewIds.dlg_tip_right);
        picView = v.findViewById(ViewIds.picbook_dlg_vip_tip);
        closeView = v.findViewById(ViewIds.dlg_tip_close);

        // Without a matching model, the views are found but left untouched, with no texts, colors
        // or click listeners.
        if (model == null) {
            return;
        }

        GradientDrawable leftDrawable;
        // A nonzero gradientType selects a bordered drawable tinted with tintColor, while zero
        // gives a plain rounded fill; both use a 60dp radius.
        if (model.gradientType != 0) {
            leftDrawable = DrawableFactory.createBorderedDrawable(
                    DeviceUtils.dpToPx(60, getContext()), model.gradientType,
                    model.tintColor,model.leftBgColor);
        } else {
            leftDrawable = DrawableFactory.createRoundedDrawable(
                    DeviceUtils.dpToPx(60, getContext()),model.leftBgColor);
        }

        leftView.setBackground(leftDrawable);
        // Color.parseColor throws IllegalArgumentException for a string that is not a valid color,
        // so the color fields must hold parseable values.
        leftView.setTextColor(Color.parseColor(model.leftTextColor));
        leftView.setText(model.title);

        // Ratios are ConstraintLayout width:height strings such as "325:430"; an empty or null
        // string keeps the layout's own ratio, and resetting the params makes the view lay out
        // again with the new one.
        if (!TextUtils.isEmpty(model.bodyRatio)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bodyLayout.getLayoutParams();
            params.dimensionRatio = model.bodyRatio;
            bodyLayout.setLayoutParams(params);

        }

        if (!TextUtils.isEmpty(model.picRatio)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) picView.getLayoutParams();
            params.dimensionRatio = model.picRatio;
            picView.setLayoutParams(params);
        }

        // Single-button mode hides the right button and anchors the left one to both parent edges.
        // Here 0 is the parent id and -1 clears its link to the right button, so it spans between
        // the edges at a percent width.
        if (model.singleButton) {
            // 调整为单按钮
            rightView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) leftView.getLayoutParams();
            params.leftToLeft = 0;
            params.rightToRight = 0;
            params.rightToLeft = -1;
            params.matchConstraintPercentWidth = 0.8769231f;
            leftView.setLayoutParams(params);

        } else {
            // The right button is styled only in two-button mode; otherwise rightText,
            // rightTextColor and rightBgColor are ignored.
            GradientDrawable rightDrawable = DrawableFactory.createRoundedDrawable(
                    DeviceUtils.dpToPx(60, getContext()),model.rightBgColor);
            rightView.setBackground(rightDrawable);
            rightView.setTextColor(Color.parseColor(model.rightTextColor));
            rightView.setText(model.rightText);
        }

        picView.setImageResource(model.picRes);
        // closeVisible defaults to true in the model, but the preset turns it off.
        closeView.setVisibility(model.closeVisible ? View.VISIBLE : View.GONE);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each handler dismisses first and then notifies the listener: close maps to
                // onCloseClicked, left to onDialogHidden and right to onPictureClicked. The right
                // handler is attached even while that button is hidden.
                dismiss();
                if (mDlgListener != null) {
                    mDlgListener.onCloseClicked(OvalPicDialog.this);
                }
            }
        });

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (mDlgListener != null) {
                    mDlgListener.onDialogHidden(OvalPicDialog.this);
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDlgListener != null) {
                    mDlgListener.onPictureClicked(OvalPicDialog.this);
                }
            }
        });
    }

    @Override
    protected boolean useRenderScript() {
        return true;
    }
}
