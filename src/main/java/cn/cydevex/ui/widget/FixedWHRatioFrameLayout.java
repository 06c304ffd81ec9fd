/*
 * Measures itself and its children so that the height is the offered width divided by a
 * width-to-height ratio, and the offered height is ignored. The ratio comes from the ratio
 * attribute or from setWHRatio, and it is applied on every measure pass.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.res.ui.StyleRes;

public class FixedWHRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height. The default 1 gives a square.
     */
    private float ratio = 1.0F;

    public FixedWHRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedWHRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    public FixedWHRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleRes.FixedWHRatio);
        ratio = a.getFloat(StyleRes.FixedWHRatio_ratio, 1.0F);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // The division result is truncated toward zero. For example, a width of 300 with a ratio
        // of 1.5 gives a height of 200.
        int finalHSpecSize = (int) (wSpecSize / ratio);
        // Children are measured against an exact parent spec of the computed box, so their own
        // layout params resolve inside that box rather than inside the original height spec.
        measureChildren(MeasureSpec.makeMeasureSpec(wSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(finalHSpecSize, MeasureSpec.EXACTLY));

        setMeasuredDimension(wSpecSize, finalHSpecSize);
    }

    public void setWHRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout runs onMeasure again so the new ratio takes effect.
        requestLayout();
    }
}
