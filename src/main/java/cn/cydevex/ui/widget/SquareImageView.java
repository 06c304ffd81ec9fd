/*
 * Measures itself as a square whose side is taken from the width and height specs.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int fillSize;
        // With equal modes the smaller size wins, e.g. EXACTLY 300 wide and EXACTLY 500 high gives
        // 300 x 300.
        if (widthMode == heightMode) {
            fillSize = Math.min(widthSize, heightSize);

        } else {
            // An unspecified width takes the height size, an unspecified height takes the width
            // size, and otherwise the smaller size is used.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                fillSize = heightSize;
            } else if (heightMode != MeasureSpec.UNSPECIFIED) {
                fillSize = Math.min(widthSize, heightSize);
            } else {
                fillSize = widthSize;
            }
        }
        setMeasuredDimension(fillSize, fillSize);
    }
}
