/*
 * A verification code row with a rounded numeric input and a request button, implementing
 * VerifyCodeView. The child layout is inflated into this view in onFinishInflate, so the fields
 * exist only when the view comes from XML. The button switches between two states. In the request
 * state it is enabled, shows the "get code" text and has an outlined background. In the waiting
 * state it is disabled, shows text chosen by the caller and has a filled background. The caller
 * sets the click listener, calls setWaitStyle while waiting and calls showGetVerifyCodeButton to
 * restore the request state.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.util.DrawableFactory;

import app.util.DeviceUtils;
import app.network.ColorIds;
import app.network.LayoutIds;
import app.network.StringIds;
import app.network.ViewIds;

public class InputVerifyCodeRoundView extends ConstraintLayout implements VerifyCodeView {

    TextView verifyCodeView;
    RoundInputView inputView;

    public InputVerifyCodeRoundView(Context context) {
        super(context);
    }


    public InputVerifyCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputVerifyCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the default hint, sizes the views for tablet or phone, and then sets up the request
     * state. The input is 65dp or 48dp high with 21dp or 16dp text, and the button is 156dp or
     * 118dp wide.
     */
    private void applySizeForScreen() {
        inputView.setHint(getContext().getString(StringIds.login_verify_code));
        if (DeviceUtils.isTablet(getContext())) {
            int mHeight = DeviceUtils.dpToPx(65, getContext());
            inputView.setHeight(mHeight);
            inputView.setTextSizeInPx(DeviceUtils.dpToPx(21, getContext()));
            ViewGroup.LayoutParams layoutParams = verifyCodeView.getLayoutParams();
            layoutParams.width = DeviceUtils.dpToPx(156, getContext());
        } else {    //非平板
            int mHeight = DeviceUtils.dpToPx(48, getContext());
            inputView.setHeight(mHeight);
            inputView.setTextSizeInPx(DeviceUtils.dpToPx(16, getContext()));
            ViewGroup.LayoutParams layoutParams = verifyCodeView.getLayoutParams();
            layoutParams.width = DeviceUtils.dpToPx(118, getContext());
        }
        showGetVerifyCodeButton();
    }

    public void setOnTextChangedListener(RoundInputView.OnTextChangedListener onTextChangedListener) {
        inputView.setOnTextChangedListener(onTextChangedListener);
    }

    @Override
    public void showGetVerifyCodeButton() {
        verifyCodeView.setText(getResources().getString(StringIds.login_get_verify_code));
        verifyCodeView.setEnabled(true);
        if (DeviceUtils.isTablet(getContext())) {
            verifyCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(21, getContext()));
            verifyCodeView.setBackground(DrawableFactory.createStrokeColorDrawable(
                    DeviceUtils.dpToPx(34, getContext()),
                    getContext().getResources().getColor(ColorIds.c32d2ff),
                    1));
            verifyCodeView.setTextColor(getContext().getResources().getColor(ColorIds.c32d2ff));
        } else {
            verifyCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(16, getContext()));
            verifyCodeView.setBackground(DrawableFactory.createStrokeColorDrawable(
                    DeviceUtils.dpToPx(24, getContext()),
                    getContext().getResources().getColor(ColorIds.c32d2ff),
                    1));
            verifyCodeView.setTextColor(getContext().getResources().getColor(ColorIds.c32d2ff));
        }
        // The input type is set again on every state change, so the field stays numeric.
        inputView.applyNumericInputType();
    }


    /**
     * Returns the same value as getVerifyCode.
     */
    public String getTextVerifyCode() {
        return inputView.getInput();
    }

    @Override
    public String getVerifyCode() {
        return inputView.getInput();
    }


    @Override
    public View getView() {
        return this;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(LayoutIds.login_verify_code_round_view, this);
        verifyCodeView = view.findViewById(ViewIds.text_verify_code);
        inputView = view.findViewById(ViewIds.input_view);
        applySizeForScreen();
    }

    /**
     * Replaces the default hint set during inflation, so call it only after onFinishInflate.
     */
    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    @Override
    public void setWaitStyle(String text) {
        // Disabling the button keeps taps from reaching the click listener until
        // showGetVerifyCodeButton enables it again.
        verifyCodeView.setText(text);
        verifyCodeView.setEnabled(false);
        if (DeviceUtils.isTablet(getContext())) {
            verifyCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(21, getContext()));
            // A filled rounded background replaces the outline, with the same 34dp or 24dp corner
            // as the request state.
            verifyCodeView.setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(34, getContext()), "#80CCCCCC"));
        } else {
            verifyCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(16, getContext()));
            verifyCodeView.setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(24, getContext()), "#80CCCCCC"));
        }
        inputView.applyNumericInputType();
    }


    @Override
    public void setOnVerifyClickListener(OnClickListener clickListener) {
        // The listener fires only while the button is enabled, which means only in the request
        // state.
        verifyCodeView.setOnClickListener(clickListener);
    }
}
