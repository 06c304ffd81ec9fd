/*
 * Provides an input row for an image verification code: a text field with a clear icon next to a
 * tappable image of the code. Its own layout is inflated into it during onFinishInflate, and then
 * the hint and the padding for phone or tablet are applied. A caller loads the image with
 * setImageCode, handles taps on the image area with setOnImageClickListener, and reads the typed
 * value with getImageCode. initStyle and applyPadScale are optional restyling steps for after
 * inflation.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.input.ImageVerifyCodeView;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.StringResources;

import app.util.DeviceUtils;

/**
 * Exposes itself through getView so callers of the ImageVerifyCodeView interface can place it in a
 * layout.
 */
public class InputImageVerifyCodeView extends ConstraintLayout implements ImageVerifyCodeView {

    @BindView(LoginResourceIds.input_view)
    InputViewWithCloseIcon inputViewWithCloseIcon;
    @BindView(LoginResourceIds.img_code)
    ImageView imgCode;
    @BindView(LoginResourceIds.vg_image)
    View vgImage;

    public InputImageVerifyCodeView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public InputImageVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputImageVerifyCodeView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    private void initHint() {
        inputViewWithCloseIcon.setHint(getResources().getString(StringResources.picture_code_hint));
    }

    /**
     * Does nothing on phones. On tablets it keeps the text clear of the 130x47 dp image box by
     * reserving 68+72 = 140 dp on the right. With scale 1.5, that becomes the pixel value of 140
     * dp times 1.5, truncated to an int.
     */
    private void setPadView(float scale) {
        if (DeviceUtils.isTablet(getContext())) {
            inputViewWithCloseIcon.setRightPadding((int) (DeviceUtils.dpToPx(68 + 72, getContext()) * scale));
            vgImage.getLayoutParams().height = (int) (DeviceUtils.dpToPx(47, getContext()) * scale);
            vgImage.getLayoutParams().width = (int) (DeviceUtils.dpToPx(130, getContext()) * scale);
            inputViewWithCloseIcon.scaleForPad(scale);
        }
    }

    public void applyPadScale(float scale) {
        setPadView(scale);
    }

    /**
     * Gives the row a separate boxed look: it sets a background, 20 dp of horizontal padding,
     * hides the divider, and puts 16 dp above and below the text while keeping its left and right
     * padding.
     */
    public void initStyle() {
        setBackgroundResource(DrawableRes2.login_input_bg);
        int px20 = DeviceUtils.dpToPx(20, getContext());
        setPadding(px20, 0, px20, 0);
        findViewById(LoginResourceIds.divider).setVisibility(INVISIBLE);
        int paddingTop = DeviceUtils.dpToPx(16, getContext());
        inputViewWithCloseIcon.etInput.setPadding(inputViewWithCloseIcon.etInput.getPaddingLeft(), paddingTop,
                inputViewWithCloseIcon.etInput.getPaddingRight(), paddingTop);
    }

    /**
     * Runs on each inflate. Tablets get the unscaled tablet sizes; phones reserve 92+10 = 102 dp
     * on the right for a 92x36 dp image box.
     */
    public void applyViewPadding() {
        if (DeviceUtils.isTablet(getContext())) {
            setPadView(1f);
        } else {
            inputViewWithCloseIcon.setRightPadding(DeviceUtils.dpToPx(92 + 10, getContext()));
            vgImage.getLayoutParams().height = DeviceUtils.dpToPx(36, getContext());
            vgImage.getLayoutParams().width = DeviceUtils.dpToPx(92, getContext());
        }
    }

    @Override
    public String getImageCode() {
        // Returns the input without trimming.
        return inputViewWithCloseIcon.getInput();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the layout's views as children of this view. ButterKnife can only bind after
        // that.
        LayoutInflater.from(getContext()).inflate(LoginLayoutIds.login_input_image_verifycode_view, this, true);
        ButterKnife.bind(this, this);
        initHint();
        applyViewPadding();
    }

    @Override
    public void setImageCode(String url) {
        // The URL is handed to the app-wide image loader, which fills imgCode.
        AppHolder.getInstance().getImageLoader().loadImage(url, imgCode);
    }

    @Override
    public void setOnImageClickListener(OnClickListener listener) {
        // The listener goes on the container around the image, not on the image view.
        vgImage.setOnClickListener(listener);
    }

    public void setUMEvent(String event) {
        // The second argument is the fixed event name that setUmEventNames uses for a tap on this
        // field.
        inputViewWithCloseIcon.setUmEventNames(event, "图形验证码输入框点击");
    }

    @Override
    public void clearInput() {
        inputViewWithCloseIcon.clearInput();
    }
}
