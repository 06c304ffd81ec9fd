/*
 * Scales an image uniformly so it spans the view's content width and centers it vertically, but
 * only once width-fitting mode is switched on. Each shown override that can change the image or
 * the view's size (bitmap, resource, URI, drawable, frame, measure, layout) calls
 * updateImageMatrix. That method does nothing while the flag is off. Turning the flag on selects
 * the MATRIX scale type, which is the mode in which ImageView uses the image matrix.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AequilateImageView extends CornerImageView {
    /**
     * Off by default, so the view acts like its parent class until setIsAequilate(true) is called.
     */
    private boolean isAequilate = false;

    public AequilateImageView(Context context) {
        super(context);
    }

    public AequilateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AequilateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.widget.ImageView
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateImageMatrix();
    }

    @Override // android.widget.ImageView
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateImageMatrix();
    }

    @Override // android.widget.ImageView
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        updateImageMatrix();
    }

    @Override // android.widget.ImageView
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    @Override // android.view.View
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (this.isAequilate) {
            updateImageMatrix();
        }
    }

    @Override // android.view.View
    protected boolean setFrame(int l, int t, int r, int b) {
        // This runs before super.setFrame, while getWidth and getHeight still report the old size.
        // onLayout recomputes the matrix afterwards with the new size.
        updateImageMatrix();
        return super.setFrame(l, t, r, b);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateImageMatrix();
    }

    @Override // android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateImageMatrix();
    }

    public void setIsAequilate(boolean isAequilate) {
        this.isAequilate = isAequilate;
        // Setting the flag to false leaves the current scale type and matrix as they are.
        if (isAequilate) {
            setScaleType(ImageView.ScaleType.MATRIX);
            setAdjustViewBounds(true);
            updateImageMatrix();
        }
    }

    // Scales the drawable to fill the content width and centers it vertically.
    public void updateImageMatrix() {
        if (this.isAequilate && getDrawable() != null) {
            int intrinWidth = getDrawable().getIntrinsicWidth();
            int intrinHeight = getDrawable().getIntrinsicHeight();
            int videoWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int videoHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // A drawable without an intrinsic size, or a view not yet laid out, skips the update.
            // This also prevents a division by a zero width.
            if (intrinWidth > 0 && intrinHeight > 0 && videoWidth > 0 && videoHeight > 0) {
                getDrawable().setBounds(0, 0, intrinWidth, intrinHeight);
                Matrix matrix = getImageMatrix();
                float factor = (float) videoWidth / intrinWidth;
                // setScale replaces any earlier transform, so the matrix never accumulates scaling
                // across repeated calls.
                matrix.setScale(factor, factor);
                // For example, a 100x50 image in 300x400 content gives a factor of 3 and a height
                // of 150, so the offset is (400-150)/2 = 125. If the scaled image is taller than
                // the content, the offset is negative and it crops equally at top and bottom.
                matrix.postTranslate(Math.round(0.0f), Math.round((videoHeight - (intrinHeight * factor)) * 0.5f));
                setImageMatrix(matrix);
            }
        }
    }
}
