/*
 * Provides a phone number input row with a tappable country code prefix. The view inflates its own
 * layout during onFinishInflate, limits the field to digits, shows the code as "+" followed by
 * countryCode, and opens the country picker when the prefix is tapped. The picker's result does
 * not come back here directly: someone else has to call setCountryCode, which stores the code and
 * refreshes the label. getCountryCode and getPhone return the stored code and the raw typed
 * number.
 */
package com.obvalia.login.v2.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.widget.input.CountryActivity;
import com.alvevel.business.widget.input.PhoneNumberView;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.StringResources;

import app.util.DeviceUtils;
import app.widget.ViewUtils;

/**
 * Has only the XML constructor, so it can be created by inflation only.
 */
public class InputPhoneNumberViewV2 extends ConstraintLayout implements PhoneNumberView {

    @BindView(LoginResourceIds.input_view)
    public InputViewWithCloseIcon inputViewWithCloseIcon;
    @BindView(LoginResourceIds.text_code)
    TextView textCode;
    /**
     * Shown as "+86" until setCountryCode replaces it.
     */
    private String countryCode = "86";

    public InputPhoneNumberViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void initInput() {
        inputViewWithCloseIcon.setHint(getResources().getString(StringResources.input_phone_number_hint));
        inputViewWithCloseIcon.setDigitsOnly();
        textCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ViewUtils.getActivity(InputPhoneNumberViewV2.this);
                // Starts the picker from the host activity with request code 1000. The result
                // arrives in that activity, not in this view.
                CountryActivity.openCountryPageForResult(activity, 1000);
            }
        });
    }

    private void updateCodeText() {
        textCode.setText("+" + countryCode);
    }

    /**
     * Tablets get 84 dp of left padding, a 21 sp label, 4 dp drawable padding and the tablet arrow
     * drawable; phones get 64 dp, 16 sp, 3 dp and the phone drawable. The label text is refreshed
     * afterwards.
     */
    private void applyTextStyle() {
        if (DeviceUtils.isTablet(getContext())) {
            inputViewWithCloseIcon.setLeftPadding(DeviceUtils.dpToPx(84, getContext()));
            textCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            textCode.setCompoundDrawablePadding(DeviceUtils.dpToPx(4, getContext()));
            textCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes2.login_input_phone_more_pad, 0);
        } else {
            inputViewWithCloseIcon.setLeftPadding(DeviceUtils.dpToPx(64, getContext()));
            textCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textCode.setCompoundDrawablePadding(DeviceUtils.dpToPx(3, getContext()));
            textCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes2.login_input_phone_more_phone, 0);
        }
        updateCodeText();
    }

    /**
     * Only tablets are scaled, starting from the 21 sp base. For example, scale 1.2 gives 25.2 sp.
     */
    public void applyPadScale(float scale) {
        if (DeviceUtils.isTablet(getContext())) {
            textCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21 * scale);
            inputViewWithCloseIcon.scaleForPad(scale);
        }
    }

    public void setTextChangedListener(InputViewWithCloseIcon.TextChangedListener listener) {
        inputViewWithCloseIcon.setOnTextChangedListener(listener);
    }


    /**
     * Gives the row a separate boxed look: it sets a background, 20 dp of horizontal padding,
     * hides the divider, and puts 16 dp above and below the text while keeping its left and right
     * padding.
     */
    public void applyInputStyle() {
        setBackgroundResource(DrawableRes2.login_input_bg);
        int px20 = DeviceUtils.dpToPx(20, getContext());
        setPadding(px20, 0, px20, 0);
        findViewById(LoginResourceIds.divider).setVisibility(INVISIBLE);
        int paddingTop = DeviceUtils.dpToPx(16, getContext());
        inputViewWithCloseIcon.etInput.setPadding(inputViewWithCloseIcon.etInput.getPaddingLeft(), paddingTop,
                inputViewWithCloseIcon.etInput.getPaddingRight(), paddingTop);
    }


    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getPhone() {
        return inputViewWithCloseIcon.getInput();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(LoginLayoutIds.login_input_phone_number_view, this, true);
        ButterKnife.bind(this, this);
        initInput();
        applyTextStyle();
    }

    /**
     * Any string is accepted and shown after "+", with no check.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        updateCodeText();
    }


    public void setInputEnable(boolean enable) {
        inputViewWithCloseIcon.etInput.setEnabled(enable);
    }

    /**
     * Both flags are set so touch mode and key focus stay consistent.
     */
    public void setInputFocusable(boolean focusable) {
        inputViewWithCloseIcon.etInput.setFocusable(focusable);
        inputViewWithCloseIcon.etInput.setFocusableInTouchMode(focusable);
    }

    public void setUMEvent(String event) {
        // The second argument is the fixed event name for a tap on the phone field.
        inputViewWithCloseIcon.setUmEventNames(event, "手机号输入框点击");
    }

    public View getView() {
        return this;
    }
}
