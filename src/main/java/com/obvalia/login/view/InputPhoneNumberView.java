/*
 * Phone number InputView with a tappable "+country" prefix that defaults to 86. A tap opens the
 * country page with request code 1000, and setCountryCode updates the prefix.
 */
package com.obvalia.login.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.alvevel.business.widget.input.CountryActivity;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.StringResources;

public class InputPhoneNumberView extends InputView implements View.OnClickListener {

    private String countryCode = "86";

    public InputPhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return getInput().trim();
    }

    @Override
    public void onClick(View v) {
        Context c = getContext();
        // Nothing opens when the view's context is not an Activity.
        if (c instanceof Activity) {
            CountryActivity.openCountryPageForResult((Activity) c, 1000);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The right text stays hidden because rightVisible is left false.
        InputConfig config = new InputConfig();
        config.leftVisible = true;
        config.hint = getResources().getString(StringResources.input_phone_number_hint);
        config.leftDrawable = DrawableRes2.input_phone_country_icon;
        setInputViewConfig(config);
        setLeftText("+" + countryCode);
        textLeft.setOnClickListener(this);
        etInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setCountryCode(String iso) {
        // A null or empty code is ignored, and the current prefix is kept.
        if (iso == null || iso.isEmpty()) {
            return;
        }

        countryCode = iso;
        textLeft.setText("+" + countryCode);
    }
}
