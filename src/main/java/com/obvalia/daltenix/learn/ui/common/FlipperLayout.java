/*
 * Draws its children as an open book whose right or left half folds over the spine at the middle
 * of the view. Each half keeps four source and four destination corners that setPolyToPoly turns
 * into a perspective Matrix; dispatchDraw concatenates it and draws the children again, clipped to
 * that half. setFoldFactor and setFoldFactorLeft take a progress from 0 to 1, rebuild their matrix
 * and choose which fold is shown. onLayout has to run first, since it fills the corners that
 * depend on the measured size.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvalia.utils.DisplayUtils;

public class FlipperLayout extends ConstraintLayout {

    private final static String TAG = FlipperLayout.class.getSimpleName();

    /**
     * Vertical overshoot in pixels (100dp) of the moving edge above and below the view, reached at
     * a factor of 0.5 where sin(factor·π) is 1.
     */
    private int foldOffset = 0;

    private float foldFactor = 0F;
    private float foldFactorLeft = 0F;

    /**
     * Set by whichever fold setter last changed its value; dispatchDraw draws only that fold.
     */
    private boolean isLeftFold = false;

    private int addLeftPadding = 0;
    private int addRightPadding = 0;

    private Matrix rightFoldMatrix = new Matrix();
    private Matrix leftFoldMatrix = new Matrix();

    private int paddingLeft;
    private int paddingRight;

    /**
     * Left-half corners as x,y pairs: outer top, spine top, spine bottom, outer bottom; only the
     * outer ones move in the destination.
     */
    float[] srcLeftPoints = new float[8];
    float[] dstLeftPoints = new float[8];

    /**
     * Right-half corners in the order spine top, outer top, outer bottom, spine bottom.
     */
    float[] srcRightPoints = new float[8];
    float[] dstRightPoints = new float[8];

    public FlipperLayout(Context context) {
        this(context, null);
    }

    public FlipperLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipperLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Padding is read once here, so later padding changes do not move the fold edges; the add
        // paddings extend it.
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        foldOffset = DisplayUtils.dpToPx(100, context);
    }

    // Maps the left half onto a trapezoid whose outer edge moves right and bulges with the fold progress.
    private void updateLeftFoldMatrix() {
        leftFoldMatrix.reset();

        // The outer edge slides across the width between the paddings: width 1000, no padding and
        // foldFactorLeft 0.25 put it at 250, and 0.5 puts it on the spine.
        dstLeftPoints[0] = getLeftDistance() + (getMeasuredWidth() - getLeftDistance() - getRightDistance()) * foldFactorLeft;
        // With foldOffset 300 px and factor 0.25 the top corner rises to about -212 and the bottom
        // one sinks 212 below the height; at 0 and 1 both lie flat.
        dstLeftPoints[1] = (float) (-foldOffset * Math.sin(foldFactorLeft * Math.PI));
        dstLeftPoints[6] = dstLeftPoints[0];
        dstLeftPoints[7] = (float) (getMeasuredHeight() + foldOffset * Math.sin(foldFactorLeft * Math.PI));
        leftFoldMatrix.setPolyToPoly(srcLeftPoints, 0, dstLeftPoints, 0, srcLeftPoints.length >> 1);
        Log.e(TAG, "computer leftDst[0] is " + getMeasuredWidth() * foldFactorLeft);
    }

    // Maps the right half onto a trapezoid whose outer edge moves left and bulges with the fold progress.
    private void updateRightFoldMatrix() {
        rightFoldMatrix.reset();

        dstRightPoints[0] = getMeasuredWidth() / 2;
        dstRightPoints[1] = 0;
        // Mirrors the left case: width 1000, no padding and foldFactor 0.25 move the outer edge
        // from 1000 to 750.
        dstRightPoints[2] = getMeasuredWidth() - getRightDistance() - foldFactor *
                (getMeasuredWidth() - getLeftDistance() - getRightDistance());
        dstRightPoints[3] = (float) (-foldOffset * Math.sin(foldFactor * Math.PI));
        dstRightPoints[4] = dstRightPoints[2];
        dstRightPoints[5] = (float) (getMeasuredHeight() + foldOffset * Math.sin(foldFactor * Math.PI));
        dstRightPoints[6] = getMeasuredWidth() / 2;
        dstRightPoints[7] = getMeasuredHeight();

        rightFoldMatrix.setPolyToPoly(srcRightPoints, 0, dstRightPoints, 0, srcRightPoints.length >> 1);
    }

    private int getLeftDistance() {
        return paddingLeft + addLeftPadding;
    }

    private int getRightDistance() {
        return paddingRight + addRightPadding;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Right-half fold: the flat left area is drawn first, then the folded right half over it.
        if (!isLeftFold) {
            Log.e(TAG, "left");
            canvas.save();
            // Past the middle the flat area shrinks from the spine toward the left padding: width
            // 1000, no padding and foldFactor 0.75 end it at 250.
            if (foldFactor > 0.5) {
                Log.e(TAG, "computer getMeasuredWidth() * (1 - foldFactor) "
                        + getMeasuredWidth() * (1 - foldFactor));
                canvas.clipRect(getLeftDistance(), 0, getLeftDistance() + (getMeasuredWidth() - getLeftDistance() - getRightDistance()) * (1 - foldFactor), getMeasuredHeight());
            } else {
                canvas.clipRect(getLeftDistance(), 0, getMeasuredWidth() / 2, getMeasuredHeight());
            }
            super.dispatchDraw(canvas);
            canvas.restore();

            // The folded right half is drawn until it passes the middle.
            if (foldFactor < 0.5) {
                canvas.save();
                canvas.concat(rightFoldMatrix);
                canvas.clipRect(getMeasuredWidth() / 2, 0, getMeasuredWidth() - getRightDistance(), getMeasuredHeight());
                super.dispatchDraw(canvas);
                canvas.restore();
            }
        } else {
            // Left-half fold: the folded left half is drawn first, then the flat area starting at
            // the spine or, past the middle, further right.
            Log.e(TAG, "right");
            if (foldFactorLeft < 0.5f) {
                canvas.save();
                canvas.concat(leftFoldMatrix);
                canvas.clipRect(getLeftDistance(), 0, getMeasuredWidth() / 2, getMeasuredHeight());
                super.dispatchDraw(canvas);
                canvas.restore();
            }

            // At foldFactorLeft 0.8, width 1000 and no padding the flat area begins at 800.
            float leftFactor = Math.max(foldFactorLeft, 0.5f);
            canvas.save();
            canvas.clipRect(getLeftDistance() + (getMeasuredWidth() - getLeftDistance() - getRightDistance()) * leftFactor, 0, getMeasuredWidth(), getMeasuredHeight());
            super.dispatchDraw(canvas);
            canvas.restore();
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Size-dependent corners are refreshed only when the bounds change; reapplying the padding
        // setters resets the outer corners before both matrices are rebuilt from the current
        // factors.
        if (changed) {
            srcLeftPoints[2] = getMeasuredWidth() / 2;
            srcLeftPoints[3] = 0;
            srcLeftPoints[4] = getMeasuredWidth() / 2;
            srcLeftPoints[5] = getMeasuredHeight();
            srcLeftPoints[7] = getMeasuredHeight();

            dstLeftPoints[2] = getMeasuredWidth() / 2;
            dstLeftPoints[3] = 0;
            dstLeftPoints[4] = getMeasuredWidth() / 2;
            dstLeftPoints[5] = getMeasuredHeight();
            dstLeftPoints[7] = getMeasuredHeight();

            setAddLeftPadding(addLeftPadding);

            srcRightPoints[0] = getMeasuredWidth() / 2;
            srcRightPoints[2] = getMeasuredWidth() - getRightDistance();
            srcRightPoints[4] = srcRightPoints[2];
            srcRightPoints[5] = getMeasuredHeight();
            srcRightPoints[6] = getMeasuredWidth() / 2;
            srcRightPoints[7] = getMeasuredHeight();

            dstRightPoints[0] = getMeasuredWidth() / 2;
            dstRightPoints[2] = getMeasuredWidth() - getRightDistance();
            dstRightPoints[4] = srcRightPoints[1];
            dstRightPoints[5] = getMeasuredHeight();
            dstRightPoints[6] = getMeasuredWidth() / 2;
            dstRightPoints[7] = getMeasuredHeight();

            setAddRightPaddinng(addRightPadding);

            updateLeftFoldMatrix();
            updateRightFoldMatrix();
        }
    }

    /**
     * Resets the left outer corners to flat. The matrix is rebuilt on the next change of
     * foldFactorLeft or of the bounds.
     */
    public void setAddLeftPadding(int padding) {
        addLeftPadding = padding;
        srcLeftPoints[0] = getLeftDistance();
        srcLeftPoints[1] = 0;
        srcLeftPoints[6] = getLeftDistance();

        dstLeftPoints[0] = getLeftDistance();
        dstLeftPoints[1] = 0;
        dstLeftPoints[6] = getLeftDistance();
    }

    public void setAddRightPaddinng(int padding) {
        addRightPadding = padding;

        // Before the first measure the width is 0, so onLayout fills these corners later.
        if (getMeasuredWidth() > 0) {
            srcRightPoints[2] = getMeasuredWidth() - getRightDistance();
            srcRightPoints[3] = 0;
            srcRightPoints[4] = srcRightPoints[2];

            dstRightPoints[2] = getMeasuredWidth() - getRightDistance();
            dstRightPoints[3] = 0;
            dstRightPoints[4] = srcRightPoints[2];
        }
    }

    public void setFoldFactor(float foldFactor) {
        // An unchanged value is ignored, neither switching isLeftFold nor redrawing;
        // setFoldFactorLeft follows the same rule for the left fold.
        if (this.foldFactor != foldFactor) {
            isLeftFold = false;
            this.foldFactor = foldFactor;
            updateRightFoldMatrix();
            invalidate();
        }
    }

    public void setFoldFactorLeft(float foldFactorLeft) {
        if (this.foldFactorLeft != foldFactorLeft) {
            isLeftFold = true;
            this.foldFactorLeft = foldFactorLeft;
            updateLeftFoldMatrix();
            invalidate();
        }
    }

}
