/*
 * A row with an image verification code and a rounded input, implementing ImageVerifyCodeView. The
 * constructors do nothing. The child layout is inflated into this view in onFinishInflate, so
 * imageView and inputView exist only when the view comes from XML. Images load through the app's
 * image loader, and the typed text comes from RoundInputView. applySizeForScreen picks tablet or
 * phone dimensions.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.app.AppHolder;

import app.util.DeviceUtils;
import app.network.LayoutIds;
import app.network.ViewIds;

public class InputImageVerifyCodeRoundView extends ConstraintLayout implements ImageVerifyCodeView {

    ImageView imageView;
    RoundInputView inputView;

    public InputImageVerifyCodeRoundView(Context context) {
        super(context);
    }


    public InputImageVerifyCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputImageVerifyCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextChangedListener(RoundInputView.OnTextChangedListener onTextChangedListener) {
        inputView.setOnTextChangedListener(onTextChangedListener);
    }

    /**
     * On a tablet the input is 65dp high with 21dp text and the image is 156dp wide. On a phone
     * the values are 48dp, 16dp and 118dp. Setting the input height also rounds its ends to half
     * the height, for example a 24dp radius on a phone.
     */
    public void applySizeForScreen() {
        if (DeviceUtils.isTablet(getContext())) {
            int mHeight = DeviceUtils.dpToPx(65, getContext());
            inputView.setHeight(mHeight);
            inputView.setTextSizeInPx(DeviceUtils.dpToPx(21, getContext()));
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = DeviceUtils.dpToPx(156, getContext());
        } else {    //非平板
            int mHeight = DeviceUtils.dpToPx(48, getContext());
            inputView.setHeight(mHeight);
            inputView.setTextSizeInPx(DeviceUtils.dpToPx(16, getContext()));
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = DeviceUtils.dpToPx(118, getContext());
        }
    }

    @Override
    public String getImageCode() {
        return inputView.getInput();
    }

    /**
     * Returns the same value as getImageCode.
     */
    public String getImageVerifyCode() {
        return inputView.getInput();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this as the root, the layout is attached to this view, and the returned view is
        // this.
        View view = inflater.inflate(LayoutIds.input_image_verify_code_view, this);
        imageView = view.findViewById(ViewIds.image_verify_code);
        inputView = view.findViewById(ViewIds.input_view);
        // Sizing must come after both lookups, because it uses imageView and inputView.
        applySizeForScreen();
    }

    @Override
    public void setImageCode(String url) {
        AppHolder.getInstance().getImageLoader().loadImage(url, imageView);
    }

    @Override
    public void setOnImageClickListener(OnClickListener clickListener) {
        imageView.setOnClickListener(clickListener);
    }


    @Override
    public void clearInput() {
        inputView.clearInput();
    }

    @Override
    public View getView() {
        return this;
    }
}
