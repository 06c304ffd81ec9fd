/*
 * Phone-number variant of InputView. After inflation it sets a hint, a left icon and a "+code"
 * prefix label, and switches the edit text to phone input. Tapping the prefix opens a country
 * picker for result 1000 on the hosting Activity. That Activity must read the result itself and
 * pass it back through setCountryCode.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;

public class InputPhoneNumberView extends InputView
        implements View.OnClickListener {

    /**
     * Defaults to "86", shown as "+86" until setCountryCode changes it.
     */
    private String countryCode = "86";

    public InputPhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        InputView.ViewConfig viewConfig = new InputView.ViewConfig();
        viewConfig.leftVisible = true;
        viewConfig.hint = getResources().getString(R.string.input_phone_number_hint);
        viewConfig.leftIconRes = R.drawable.input_phone_country_icon;
        setInputViewConfig(viewConfig);

        // The label is set after setInputViewConfig so the config does not override it.
        setLeftText("+" + countryCode);
        textLeft.setOnClickListener(this);

        etInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public String getPhoneNumber() {
        // Surrounding whitespace is trimmed.
        return getInput().trim();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String zone) {
        // A null or empty zone is ignored, so the previous code and label stay.
        if (zone != null && !zone.isEmpty()) {
            countryCode = zone;
            textLeft.setText("+" + countryCode);
        }
    }

    @AutoClick
    @Override
    public void onClick(View v) {
        ClickTracker.track(v);
        // The picker opens only when the view's context is an Activity; otherwise the tap is only
        // tracked.
        if (getContext() instanceof Activity) {
            CountryActivity.openForResult((Activity) getContext(), 1000);
        }
    }
}
