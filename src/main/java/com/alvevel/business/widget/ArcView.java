/*
 * Draws a filled shape in one color: a rectangle across the top, and below it a quadratic curve
 * that bulges downward from the rectangle's bottom corners toward the bottom centre. onMeasure
 * records the size that onDraw uses. arcHeight and the color come from XML attributes, defaulting
 * to 0 (no curve) and white.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.base.StyleableIds;

/**
 * @ClassName: ArcView
 * @Description: 圆弧控件
 */
public class ArcView extends View {
    /**
     * Only set in onMeasure for EXACTLY specs; otherwise the previous values stay, starting at 0.
     */
    private int width, height;
    private int arcHeight;
    private int bgColor;
    private Paint paint;
    private Rect clipRect = new Rect(0, 0, 0, 0);
    private Path arcPath = new Path();

    public ArcView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ArcView);
        arcHeight = typedArray.getDimensionPixelSize(StyleableIds.ArcView_arcHeight, 0);
        bgColor = typedArray.getColor(StyleableIds.ArcView_bgColor, Color.parseColor("#FFFFFF"));
        paint = new Paint();
        paint.setAntiAlias(true);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // An arc taller than the view is dropped by setting the field to 0, so it also stays off
        // for later draws.
        if (arcHeight > height) {
            arcHeight = 0;
        }
        clipRect.set(0, 0, width, height - arcHeight);
        canvas.drawRect(clipRect, paint);
        if (arcHeight > 0) {
            arcPath.reset();
            arcPath.moveTo(0, height - arcHeight);
            // The control point sits on the bottom edge, so the curve only reaches halfway into
            // the arc band. With height 100 and arcHeight 40, the rectangle covers y 0 to 60 and
            // the curve dips to y 80 at the centre. Filling closes the path along the y=60 chord.
            arcPath.quadTo(width >> 1, height, width, height - arcHeight);
            canvas.drawPath(arcPath, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With wrap_content or unspecified sizes the view keeps its last recorded size, which is 0
        // before any exact measure.
        if (widthMode == MeasureSpec.EXACTLY) {
            //填充父视图和确切值
            width = measureWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            //填充父视图和确切值
            height = measureHeight;
        }
        setMeasuredDimension(width, height);
    }
}
