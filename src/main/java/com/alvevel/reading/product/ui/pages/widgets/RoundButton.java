/*
 * An ImageView that paints a filled circle behind its image, using one of two resource colours
 * depending on whether the view is pressed. drawableStateChanged invalidates the view, so pressing
 * and releasing repaint it with the other colour.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvevel.reading.R;

public class RoundButton extends ImageView {
    private int normalColor;
    private int pressedColor;
    private Paint paint;

    public RoundButton(Context context) {
        super(context);

        initPaint();
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        normalColor = this.getResources().getColor(R.color.bg_black_transparent);
        pressedColor = this.getResources().getColor(R.color.bg_black_transparent_press);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Needed because the circle colour is chosen from isPressed in onDraw; without it the
        // colour would lag behind the touch state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        // The left padding shrinks the circle: width 80 with padding 10 gives radius 30.
        int radius = w / 2 - this.getPaddingLeft();

        if (this.isPressed()) {
            paint.setColor(pressedColor);
        } else {
            paint.setColor(normalColor);
        }

        canvas.drawCircle(w / 2, h / 2, radius, paint);
        // Drawn after the circle so the image sits on top of it.
        super.onDraw(canvas);
    }
}
