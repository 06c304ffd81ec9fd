/*
 * A FrameLayout with two layers: an animation view filling the frame and a name image drawn on top
 * of it. initAttributes picks the animation class, adds both children, applies the font and the
 * name margins, and loads the name drawable. Animation, background and click calls are forwarded
 * to the inner lottieImage, so callers treat the frame as one view.
 */
package com.alvevel.reading.app.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.reading.R;
import com.obvalia.utils.FontManager;

import app.core.AppGlobals;

/**
 * 有名字的图像
 */

public class LottieNameView extends FrameLayout {

    /**
     * Either a LottieInteractImageView or a SongImageView, depending on the type attribute. All
     * forwarded calls go to this view.
     */
    private LottieInteractImageView lottieImage;

    private ImageView nameImage;

    public LottieNameView(@NonNull Context context) {
        this(context, null);
    }

    public LottieNameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieNameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }


    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LottieNameView);
        // Indices into R.styleable.LottieNameView: 4 is the type, 3 the name drawable, and 0, 1
        // and 2 the bottom, left and right name margins. Each defaults to 0 when unset.
        int viewType = a.getInteger(4, 0);
        // 类型为 0 时用普通 Lottie 视图，否则用 SongImageView
        if (viewType == 0) {
            // The same attrs and style are passed to each child, so the XML attributes also apply
            // to the inner views.
            lottieImage = new LottieInteractImageView(context, attrs, defStyleAttr);
        } else {
            lottieImage = new SongImageView(context, attrs, defStyleAttr);
        }
        int resIdName = a.getResourceId(3, 0);
        int namePaddingBottom = a.getDimensionPixelSize(0, 0);
        int namePaddingLeft = a.getDimensionPixelSize(1, 0);
        int namePaddingRight = a.getDimensionPixelSize(2, 0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The animation view is added first, so the name image, added second, is drawn over it.
        addView(lottieImage, params);
        FontManager.getInstance().applyFont(lottieImage);
        nameImage = new ImageView(context, attrs, defStyleAttr);
        nameImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The name image fills the frame except for these margins. For example, a bottom margin of
        // 20px lifts its bottom edge 20px off the frame bottom.
        params2.leftMargin = namePaddingLeft;
        params2.rightMargin = namePaddingRight;
        params2.bottomMargin = namePaddingBottom;
        addView(nameImage, params2);
        setNameImage(resIdName);
        // Recycled only after every attribute value has been read.
        a.recycle();
    }

    public void playAnimation() {
        lottieImage.playAnimation();
    }

    public void stopAnimation() {
        // Pauses instead of stopping, exactly like pauseAnimation. resumeAnimation continues from
        // the same frame.
        lottieImage.pauseAnimation();
    }

    @Override
    public void clearAnimation() {
        lottieImage.clearAnimation();
    }

    public void pauseAnimation() {
        lottieImage.pauseAnimation();
    }

    public void resumeAnimation() {
        lottieImage.resumeAnimation();
    }

    public LottieInteractImageView getmLottieInteractImageView() {
        return lottieImage;
    }

    public void setAnimation(String assetImageName) {
        lottieImage.setAnimation(assetImageName);
    }

    @Override
    public void setBackground(Drawable background) {
        // The background goes to the inner animation view. The frame itself keeps no background
        // through this method.
        lottieImage.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        lottieImage.setBackgroundDrawable(background);
    }

    public void setNameImage(@DrawableRes int resId) {
        // Resource 0 clears the name image. Any other id is loaded as a density-aware bitmap.
        if (resId == 0) {
            nameImage.setImageResource(0);
        } else {
            Bitmap bitmap = AppGlobals.getLogger().loadBitmapWithDensity(getContext(), resId);
            nameImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Forwarded to the inner view, whose override passes the listener to its
        // InteractViewHelper.
        lottieImage.setOnClickListener(listener);
    }
}
