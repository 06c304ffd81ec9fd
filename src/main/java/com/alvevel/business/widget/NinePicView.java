package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.image.UniversalImageLoader;
import app.picture.PictureSource;
import app.util.DeviceUtils;

/**
 * Grid of picture cells. Each cell is a rounded, center-cropped image sized by getNormalWidth and
 * getNormalHeight.
 */
public class NinePicView extends BaseNinePicView<PictureSource> {
    private int imageRadius = 0;
    private int normalWidth = 0;
    private int normalHeight = 0;

    public int getNormalHeight() {
        // A value of 0 means "not set", so setNormalHeight(0) brings back the default of 75dp,
        // times 1.5 on large screens. For example, at density 2 that is 150px, or 225px on a large
        // screen.
        if (normalHeight == 0) {
            normalHeight = DeviceUtils.dpToPx(75, getContext());
            if (DeviceUtils.isLargeScreenSafe(getContext())) {
                normalHeight = (int) (normalHeight * 1.5f);
            }
        }

        return normalHeight;
    }

    public int getNormalWidth() {
        if (normalWidth == 0) {
            normalWidth = DeviceUtils.dpToPx(75, getContext());
            if (DeviceUtils.isLargeScreenSafe(getContext())) {
                normalWidth = (int) (normalWidth * 1.5f);
            }
        }

        return normalWidth;
    }

    public int getSpacing() {
        int spacing = DeviceUtils.dpToPx(10, getContext());
        if (DeviceUtils.isLargeScreenSafe(getContext())){
            // The compound assignment truncates back to int. For example, 10dp at density 2 gives
            // 20px, which becomes 30px on a large screen.
            spacing *= 1.5f;
        }
        return spacing;
    }

    public NinePicView(Context context) {
        super(context);
    }

    public NinePicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NinePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItem(View view, PictureSource data, int position) {
        ImageView imageView = (ImageView) view;
        UniversalImageLoader.getInstance().displayDefault(data.getUrl(), imageView);
        imageView.setTag(position);
    }

    @Override
    public View getView() {
        CornerImageView imageView = new CornerImageView(getContext());
        // The radius is read only when a cell is created, so call setImageRadius before cells are
        // built.
        imageView.setCorners(imageRadius, imageRadius, imageRadius, imageRadius);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(getNormalWidth(),
                getNormalHeight());
        layoutParams.bottomMargin = getSpacing();
        layoutParams.rightMargin = getSpacing();
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Takes dp and stores px.
     */
    public void setImageRadius(int imageRadiusDp) {
        this.imageRadius = DeviceUtils.dpToPx(imageRadiusDp, getContext());
    }

    /**
     * Takes px as given; unlike setImageRadius, there is no dp conversion.
     */
    public void setNormalHeight(int normalHeight) {
        this.normalHeight = normalHeight;
    }

    public void setNormalWidth(int normalWidth) {
        this.normalWidth = normalWidth;
    }
}
