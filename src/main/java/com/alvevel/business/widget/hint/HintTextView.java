/*
 * Custom view that sizes and paints itself through the HintBuilder bound by attach, handing each
 * step to the builder's HintStyle; before binding it measures and draws as a plain View.
 */
package com.alvevel.business.widget.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class HintTextView extends View {

    private HintBuilder config;
    private RectF drawBounds;

    public HintTextView(Context context) {
        super(context);
    }

    public HintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void bindConfig(HintBuilder config) {
        drawBounds = new RectF();
        this.config = config;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == config) {
            return;
        }
        // The icon is drawn first and the background second, so the background covers any strip
        // where they overlap; the text goes on top.
        config.style.drawIcon(config, canvas);
        config.style.drawBackground(config, canvas, drawBounds);
        config.style.drawText(config, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null == config) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = config.style.measureHeight(config);
        int width = config.style.measureWidth(config);
        // Width missing below minWidth goes into paddingX so the text stays centered. For width 80
        // and minWidth 101 this adds 10, the next pass gives 100 and adds 0, so the padding does
        // not grow.
        if (width < config.minWidth) {
            config.paddingX += (config.minWidth - width) / 2;
            width = config.minWidth;
        }

        setMeasuredDimension(width, height);
    }
}
