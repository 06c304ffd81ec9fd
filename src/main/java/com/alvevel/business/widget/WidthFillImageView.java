/*
 * An image view that, for fill type 1 or 2, scales the drawable uniformly so its width or height
 * exactly fills the padded content area and centres it on the other axis, cropping or leaving
 * bands as needed. applyFillMatrix computes that matrix and is rerun after every image change,
 * measure, frame change, layout and drawable invalidation, so the fit follows both the image and
 * the view size.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WidthFillImageView extends CornerImageView {
    private int fillType = 0; // 0不做特殊处理，1宽度填充并垂直居中，2高度填充并水平居中
    public WidthFillImageView(Context context) {
        super(context);
    }

    public WidthFillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthFillImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFillType(int fillType) {
        this.fillType = fillType;

        if (fillType != 0) {
            // Matrix scaling is needed for ImageView to use the matrix given to setImageMatrix.
            setScaleType(ScaleType.MATRIX);
            setAdjustViewBounds(true);
            applyFillMatrix();
        }
    }

    public void applyFillMatrix() {
        if (fillType != 1 && fillType != 2) {
            return;
        }

        if (getDrawable() == null) {
            return;
        }

        int displayWidth = getDrawable().getIntrinsicWidth();
        int displayHeight = getDrawable().getIntrinsicHeight();
        int imageViewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int imageViewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Returns before the first layout, when the content size is 0, and for drawables with no
        // intrinsic size such as plain colors.
        if (displayWidth <= 0 || displayHeight <= 0 || imageViewWidth <= 0 || imageViewHeight <= 0) {
            return;
        }
        getDrawable().setBounds(0, 0, displayWidth, displayHeight);

        float x = .0f;
        float y = .0f;
        float factor = .0f;
        Matrix matrix = getImageMatrix();
        if (fillType == 1) {
            // Type 1: a 200 by 100 image in a 400 by 400 area scales by 2 to 400 by 200 and moves
            // down by (400 - 200) / 2 = 100.
            factor = (float) imageViewWidth / (float) displayWidth;
            y = (imageViewHeight - factor * displayHeight) * 0.5f;
        } else {
            // Type 2 with the same sizes scales by 4 to 800 by 400, and x = (400 - 800) / 2 = -200
            // crops 200 px from each side.
            factor = (float) imageViewHeight / (float) displayHeight;
            x = (imageViewWidth - factor * displayWidth) * 0.5f;
        }

        matrix.setScale(factor, factor);
        matrix.postTranslate(Math.round(x), Math.round(y));
        setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        applyFillMatrix();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        applyFillMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyFillMatrix();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        applyFillMatrix();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        super.invalidateDrawable(dr);
        if (fillType != 0) {
            applyFillMatrix();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        applyFillMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs with the size from before the new frame; onLayout repeats the work once the new
        // size is set.
        applyFillMatrix();
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyFillMatrix();
    }
}
