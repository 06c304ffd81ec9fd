/*
 * A bordered variant of the verification code input. It reuses the parent's onFinishInflate
 * sequence but returns its own layout id and replaces initViews. It gives the input a background
 * drawable and the get-code text a pill-shaped background. The text stays white in both the idle
 * and waiting states, and the enabled flag picks between the two backgrounds. The parent's
 * phone/tablet sizing is switched off; sizes change only on tablets, when onScaleChanged is
 * called.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.input.VerifyCodeView;
import com.obvalia.login.ColorRes2;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.StringResources;

import app.util.DeviceUtils;

public class InputVerifyCodeBorderView extends InputVerifyCodeView implements VerifyCodeView {

    public InputVerifyCodeBorderView(Context context) {
        super(context);
    }

    public InputVerifyCodeBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputVerifyCodeBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A StateListDrawable uses the first state set that matches. Enabled matches the first entry;
     * every other state falls through to the empty set, so the order of the two addState calls
     * matters.
     */
    private Drawable createBackground(int height) {
        StateListDrawable d = new StateListDrawable();
        int cornerRadius = height / 2;
        GradientDrawable enableBg = DrawableFactory.createRoundedDrawable(cornerRadius, "#3389ff");
        GradientDrawable disableBg = DrawableFactory.createRoundedDrawable(cornerRadius, "#CCCCCC");

        d.addState(new int[]{android.R.attr.state_enabled}, enableBg);
        d.addState(new int[]{}, disableBg);
        return d;
    }

    @Override
    protected int getLayoutId() {
        return LoginLayoutIds.login_input_verify_code_border_view;
    }

    /**
     * Private, so it is separate from the parent's setPadView and has no effect on phones.
     * Example: scale 1.5 gives 31.5dp text in both views and a close icon of 1.5 times 22dp in px.
     */
    private void setPadView(float scale) {
        if (DeviceUtils.isTablet(getContext())) {
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21 * scale);
            inputView.etInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21 * scale);

            int fullSize = DeviceUtils.dpToPx(22, getContext());
            inputView.imgClose.getLayoutParams().height = (int) (fullSize * scale);
            inputView.imgClose.getLayoutParams().width = (int) (fullSize * scale);
        }
    }


    @Override
    public void updateLayoutForScreen() {
        // 不做父类的尺寸调整
    }

    @Override
    public void onScaleChanged(float scale) {
        setPadView(scale);
    }

    @Override
    protected void initViews() {
        inputView = (InputViewWithCloseIcon) findViewById(LoginResourceIds.input_view);
        hintText = (TextView) findViewById(LoginResourceIds.text_hint);

        inputView.setBackgroundResource(DrawableRes2.login_input_bg);
        int padding = DeviceUtils.dpToPx(20, getContext());
        inputView.setPadding(padding, 0, padding, 0);

        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        findViewById(LoginResourceIds.divider).setVisibility(View.INVISIBLE);

        // A fixed 200 is passed instead of the measured height, so the corner radius is always
        // 100.
        hintText.setBackground(createBackground(200));

        inputView.setHint(getResources().getString(StringResources.input_verify_code_activity_title));
        inputView.setNumberInputType();

        int verifyCodePadding = DeviceUtils.dpToPx(16, getContext());
        inputView.etInput.setPadding(0, verifyCodePadding, 0, verifyCodePadding);

        // Ends in the idle state, with the button enabled.
        showGetVerifyCodeButton();
    }

    @Override
    public void showGetVerifyCodeButton() {
        hintText.setText(getResources().getString(StringResources.login_get_verify_code));
        hintText.setEnabled(true);
        // White in both states; the enabled flag selects the background, not the text color.
        hintText.setTextColor(getResources().getColor(ColorRes2.white));
    }

    @Override
    public void setWaitStyle(String text) {
        hintText.setText(text);
        hintText.setEnabled(false);
        hintText.setTextColor(getResources().getColor(ColorRes2.white));
    }

    @Override
    public void setUMEvent(String page) {
        inputView.setUmEventNames(page, "短信验证码输入框点击");
    }

    @Override
    public void setInputFocusable(boolean isFocusable) {
        inputView.etInput.setFocusable(isFocusable);
        inputView.etInput.setFocusableInTouchMode(isFocusable);
    }
}
