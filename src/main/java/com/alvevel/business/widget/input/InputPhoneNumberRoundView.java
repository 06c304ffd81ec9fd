/*
 * A phone number row with a tappable country code label over a rounded numeric input, implementing
 * PhoneNumberView. The child layout is inflated into this view in onFinishInflate, so the fields
 * exist only when the view comes from XML. Tapping the label opens CountryActivity with request
 * code 2001. The picked code takes effect only when something calls setCountryCode, which updates
 * both the stored code and the label. The input's left margin leaves room for the label, which
 * sits inside the rounded field.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ViewUtils;

import app.util.DeviceUtils;
import app.network.LayoutIds;
import app.network.ViewIds;

public class InputPhoneNumberRoundView extends ConstraintLayout implements PhoneNumberView {

    RoundInputView inputView;
    TextView countryCodeView;
    /**
     * getCountryCode returns "86" until setCountryCode is called.
     */
    private String countryCode = "86";


    public InputPhoneNumberRoundView(Context context) {
        super(context);
    }


    public InputPhoneNumberRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPhoneNumberRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On a tablet the values are 65dp height, 21dp input text, label size 21 and a 108dp text
     * margin; on a phone they are 48dp, 16dp, 16 and 82dp. The label size uses TextView's default
     * sp unit. The wide margin keeps typed digits clear of the label.
     */
    private void applySizeForScreen() {
        int height = 0;
        if (DeviceUtils.isTablet(getContext())) {
            height = DeviceUtils.dpToPx(65, getContext());
            inputView.setHeight(height);
            inputView.setTextSizeInPx(DeviceUtils.dpToPx(21, getContext()));
            countryCodeView.setTextSize(21);
            inputView.setPaddingLeft(DeviceUtils.dpToPx(108, getContext()));
        } else {
            height = DeviceUtils.dpToPx(48, getContext());
            inputView.setHeight(height);
            inputView.setTextSizeInPx(DeviceUtils.dpToPx(16, getContext()));
            countryCodeView.setTextSize(16);
            inputView.setPaddingLeft(DeviceUtils.dpToPx(82, getContext()));
        }
        ((ViewGroup.MarginLayoutParams) countryCodeView.getLayoutParams()).leftMargin = height / 2;
        // Limits the phone field to a number keyboard.
        inputView.restoreNumericInputType();
    }

    public void openCountryPicker() {
        // 2001 is the request code handed to the router.
        CountryActivity.openCountryPageForResult(ViewUtils.getActivity(this), 2001);
    }

    public void setOnTextChangedListener(RoundInputView.OnTextChangedListener onTextChangedListener) {
        inputView.setOnTextChangedListener(onTextChangedListener);
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getPhone() {
        return inputView.getInput();
    }


    public View getView() {
        return this;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(LayoutIds.login_input_phone_round_view, this);
        countryCodeView = view.findViewById(ViewIds.text_code);
        countryCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCountryPicker();
            }
        });
        inputView = view.findViewById(ViewIds.input_view);
        applySizeForScreen();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        // The label shows the code with a plus sign, for example "852" becomes "+852".
        countryCodeView.setText("+" + countryCode);
    }
}
