/*
 * Draws a custom checkable indicator. Unchecked, it is a circle (or a rectangle when type is not
 * 1) in the background colour with a gray outline; checked, it is orange with a white check
 * drawable. init computes the colours, sizes, paints and three bounding rects once. onMeasure
 * sizes the view to the shape plus stroke and padding, and onDraw reads the checked flag and type
 * on every frame. Setters change a field and call invalidate to redraw.
 */
package com.lenovo.intermodal.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import app.pay.AppUtils;
import app.pay.sdk.util.DisplayUtils;

@SuppressLint("NewApi")
public class CheckView extends View implements Checkable {

    public int orangeColor;
    public int grayColor;
    public int bgColor;

    public int size;
    public int strokeWidth;

    public boolean checked;
    public Paint fillPaint;
    public Paint strokePaint;
    public Drawable checkDrawable;
    public Rect iconBounds;
    public Rect fillRect;
    public Rect strokeRect;
    public int type;
    public boolean bigSize;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns a box around the shape's centre, grown by padding on each side. offset then trims
     * offset/2 from the left and all of offset from the bottom, but it is forced to 0 when bigSize
     * is true. For example, size 54, stroke 3, no view padding, padding 3 and offset 0 give a
     * centre of 30 and Rect(0, 0, 60, 60).
     */
    public final Rect computeBounds(int padding, int offset) {
        if (bigSize) {
            offset = 0;
        }
        final int centerX = getPaddingLeft() + strokeWidth + size / 2;
        final int centerY = getPaddingTop() + strokeWidth + size / 2;
        return new Rect(centerX - size / 2 - padding - offset / 2, centerY - size / 2 - padding,
                centerX + size / 2 + padding, centerY + size / 2 + padding - offset);
    }

    /**
     * Must finish before the first draw, since onDraw uses the paints and the drawable. The rects
     * are built from the padding, size and stroke width in effect when this runs.
     */
    public final void init(Context context) {
        // 设置线条灰色、背景色、填充橘色
        grayColor = context.getResources().getColor(
                AppUtils.getColorId(context, "com_lenovo_pay_center_text_gray"));
        bgColor = context.getResources().getColor(AppUtils.getColorId(context, "com_lenovo_pay_center_bg"));
        orangeColor = context.getResources().getColor(AppUtils.getColorId(context, "com_lenovo_pay_center_org"));

        // 线条宽度，圆环大小
        strokeWidth = DisplayUtils.dp2px(context,1);
        // 18dp converted to pixels by the display density, for example 54 at density 3.0.
        size = Math.round(18 * context.getResources().getDisplayMetrics().density);
        type = 1;
        // With bigSize true, the check icon's offset is dropped and it fills the same box as the
        // shape. setBigSize(false) recomputes iconBounds with the 3dp offset.
        bigSize = true;

        // 绘制线条
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);

        PorterDuffXfermode xFerMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        strokePaint.setXfermode(xFerMode);

        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(grayColor);

        // 绘制对勾和填充圆圈
        checkDrawable = context.getResources().getDrawable(AppUtils.getResourceId(context,"drawable",
                "com_lenovo_ic_pay_check_white_18dp"), context.getTheme());
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // iconBounds hugs the shape, fillRect extends a full stroke width outward, and strokeRect
        // extends half a stroke. A stroke centred on strokeRect's edge therefore spans from the
        // shape edge out to the fillRect edge.
        iconBounds = computeBounds(0, DisplayUtils.dp2px(getContext(),3));
        fillRect = computeBounds(strokeWidth, 0);
        strokeRect = computeBounds(strokeWidth / 2, 0);
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            // 圆形背景填充橘色
            fillPaint.setColor(orangeColor);
            if (type == 1) {
                // A radius of size/2 + strokeWidth covers the shape plus its ring, matching the
                // measured size. For example, size 54 and stroke 3 give radius 30 in a 60-pixel
                // view.
                canvas.drawCircle(getPaddingLeft() + strokeWidth + size / 2, getPaddingTop() + strokeWidth + size / 2, size / 2 + strokeWidth, fillPaint);
            } else {
                canvas.drawRect(fillRect, fillPaint);
            }
            // 绘制白色对勾
            checkDrawable.setBounds(iconBounds);
            checkDrawable.draw(canvas);
        } else {
            // 圆形背景填充背景色
            fillPaint.setColor(bgColor);
            if (type == 1) {
                canvas.drawCircle(getPaddingLeft() + strokeWidth + size / 2, getPaddingTop() + strokeWidth + size / 2, size / 2 + strokeWidth, fillPaint);
                // 绘制灰色边框
                canvas.drawCircle(getPaddingLeft() + strokeWidth + size / 2, getPaddingTop() + strokeWidth + size / 2,
                        (strokeWidth + size) / 2, strokePaint);
            } else {
                canvas.drawRect(fillRect, fillPaint);
                canvas.drawRect(strokeRect, strokePaint);
            }
        }
        // Disabled views are drawn at half opacity.
        setAlpha(isEnabled() ? 1.0f : 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 更新整体的宽高
        final int width = getPaddingLeft() + getPaddingRight() + size + 2 * strokeWidth;
        final int height = getPaddingTop() + getPaddingBottom() + size + 2 * strokeWidth;
        setMeasuredDimension(width, height);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Any value other than 1 makes onDraw use fillRect and strokeRect instead of circles.
     */
    public void setmType(int mType) {
        this.type = mType;
        invalidate();
    }

    public void setmSize(int mSize) {
        this.size = mSize;
        invalidate();
    }

    public void setmStrokeWidth(int mStrokeWidth) {
        this.strokeWidth = mStrokeWidth;
        invalidate();
    }

    /**
     * Recomputes only iconBounds, because bigSize only changes the offset used for the check icon.
     */
    public void setBigSize(boolean b) {
        bigSize = b;
        iconBounds = computeBounds(0, DisplayUtils.dp2px(getContext(),3));
        invalidate();
    }

}
