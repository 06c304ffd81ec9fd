/*
 * Shows a dialog with a title image, a rounded remote image, an illustration and either one button
 * or a pair of buttons, chosen by mode. The fluent setters store their value and apply it at once
 * only if the views already exist. initDialogView later replays the stored values, so setters may
 * be called before or after the dialog is shown. onConfigurationChanged resizes the image,
 * illustration and button margins for portrait or landscape. initDialogView also calls it once, so
 * the first display already matches the current orientation.
 */
package com.alvevel.reading.app.reciteword.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.reading.R;

import app.core.AppGlobals;
import app.util.DeviceUtils;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.obvalia.utils.DisplayUtils;

public class ReciteWordDialog extends BaseDialog {
    private int mode;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;

    private View.OnClickListener firstClickListener;
    private View.OnClickListener secondClickListener;
    private View.OnClickListener thirdClickListener;
    private View.OnClickListener closeClickListener;
    private CornerImageView cornerImage;
    private String imageUrl;
    private ImageView titleImage;
    private ImageView illustration;
    private @DrawableRes
    int imageRes;

    /**
     * Mode 0 shows only the first button; any other value shows the second and third buttons
     * instead.
     */
    public ReciteWordDialog(int mode) {
        this.mode = mode;
    }

    @Override
    public int getDialogWidth() {
        Configuration configuration = this.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                || DisplayUtils.isPad(getContext())) {
            return super.getDialogWidth();
        }
        return (int) (0.5397 * DisplayUtils.getScreenWidth(getContext()));
    }

    @Override
    protected int getDialogLayoutRes() {
        return R.layout.dialog_reciteword;
    }

    /**
     * Views are null before initDialogView runs, so this lets listener setters be called early
     * without failing.
     */
    private void bindClick(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    @Override
    protected void initDialogView(View rootView) {
        titleImage = rootView.findViewById(R.id.title);
        ImageView close = rootView.findViewById(R.id.close);
        cornerImage = rootView.findViewById(R.id.image);
        firstButton = rootView.findViewById(R.id.first_button);
        // The online_button id goes to secondButton and the second_button id to thirdButton;
        // setMode and the click setters follow this field mapping.
        secondButton = rootView.findViewById(R.id.online_button);
        thirdButton = rootView.findViewById(R.id.second_button);
        // These 14 dp corners are overwritten by applyCornerRadius in the onConfigurationChanged
        // call at the end of this method.
        cornerImage.setCorners(
                DeviceUtils.dpToPx(14, getContext()),
                DeviceUtils.dpToPx(14, getContext())
                , DeviceUtils.dpToPx(14, getContext())
                , DeviceUtils.dpToPx(14, getContext()));
        illustration = rootView.findViewById(R.id.illustration);
        setMode(mode);
        // The dialog is dismissed before the optional close listener runs, so that listener sees
        // an already dismissed dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (closeClickListener != null) {
                    closeClickListener.onClick(view);
                }
            }
        });
        setImageUrl(imageUrl);
        setTitleImageRes(imageRes);

        // Applies the orientation-specific sizes on first display, not only after a later
        // rotation.
        onConfigurationChanged(getResources().getConfiguration());
    }

    private void applyCornerRadius(int radiusDp) {
        int radius = DeviceUtils.dpToPx(radiusDp, getContext());
        cornerImage.setCorners(radius, radius, radius, radius);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConstraintLayout.LayoutParams illustrationParams = (ConstraintLayout.LayoutParams) illustration.getLayoutParams();
            illustrationParams.matchConstraintPercentHeight = 0.76f;
            illustration.setImageResource(R.drawable.dialog_bianbian_portrait);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cornerImage.getLayoutParams();
            params.verticalBias = 0.6875f;
            params.width = DeviceUtils.dpToPx(128.5f, getContext());
            params.height = DeviceUtils.dpToPx(151.0f, getContext());
            applyCornerRadius(14);
            ConstraintLayout.LayoutParams firstParam = (ConstraintLayout.LayoutParams) firstButton.getLayoutParams();
            firstParam.topMargin = DeviceUtils.dpToPx(20.0f, getContext());
            firstParam.bottomMargin = DeviceUtils.dpToPx(20.0f, getContext());
        } else {
            ConstraintLayout.LayoutParams illustrationParams = (ConstraintLayout.LayoutParams) illustration.getLayoutParams();
            illustrationParams.matchConstraintPercentHeight = 0.74f;
            illustration.setImageResource(R.drawable.dialog_bianbian_landscape);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cornerImage.getLayoutParams();
            params.verticalBias = 0.7771f;
            params.width = DeviceUtils.dpToPx(102.86f, getContext());
            params.height = DeviceUtils.dpToPx(120.8f, getContext());
            applyCornerRadius(11);
            ConstraintLayout.LayoutParams firstParam = (ConstraintLayout.LayoutParams) firstButton.getLayoutParams();
            firstParam.topMargin = DeviceUtils.dpToPx(10.0f, getContext());
            firstParam.bottomMargin = DeviceUtils.dpToPx(16.0f, getContext());
        }
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {

    }

    public ReciteWordDialog setImageUrl(String imageUrl) {
        // The URL is kept so initDialogView can load it if the image view does not exist yet.
        this.imageUrl = imageUrl;
        if (cornerImage != null) {
            AppGlobals.getImageLoader().loadImage(imageUrl, cornerImage, 2131233384);
        }
        return this;
    }

    public ReciteWordDialog setSecondClickListener(View.OnClickListener secondClickListener) {
        this.secondClickListener = secondClickListener;
        bindClick(secondButton, secondClickListener);
        return this;
    }

    public ReciteWordDialog setFirstClickListener(View.OnClickListener firstClickListener) {
        this.firstClickListener = firstClickListener;
        bindClick(firstButton, firstClickListener);
        return this;
    }

    public ReciteWordDialog setThirdClickListener(View.OnClickListener thirdClickListener) {
        this.thirdClickListener = thirdClickListener;
        bindClick(thirdButton, thirdClickListener);
        return this;
    }

    public ReciteWordDialog setMode(int mode) {
        // secondButton and thirdButton are looked up together with firstButton, so checking only
        // firstButton is enough here. Each branch rebinds the stored listeners of the buttons it
        // makes visible.
        this.mode = mode;
        if (firstButton != null) {
            if (mode == 0) {
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                bindClick(firstButton, firstClickListener);
            } else {
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.VISIBLE);
                bindClick(secondButton, secondClickListener);
                bindClick(thirdButton, thirdClickListener);
            }
        }
        return this;
    }

    public ReciteWordDialog setTitleImageRes(@DrawableRes int resId) {
        this.imageRes = resId;
        if (titleImage != null) {
            titleImage.setImageResource(resId);
        }
        return this;
    }
}
