/*
 * Renders reading text with a StaticLayout and picks its size. The size is fixed when
 * setFixTextSize was given; otherwise it is 22 dp, dropping to 17 dp with wider spacing when the
 * text is taller than the parent. setText builds a layout only once the view has a measured width,
 * so onMeasure calls setText again whenever there is text but no layout, or the width changed. The
 * view's height follows the layout, text of at most two lines is laid out again centred, and
 * getOffsetForPosition maps a touch point to a character offset through the same layout.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.cydevex.util.DensityUtil;
import app.core.AppController;

import com.alvevel.reading.R;

/**
 * 用于显示绘本阅读文字的TextView
 */

public class ReadingStaticTextView extends View {
    private static final int maxTextSize;
    private static final int minTextSize;
    private static final int lineSpacing;
    private static final int smallLineSpacing;

    static {
        // Pixel sizes are computed once per process from the application context: 22 dp and 17 dp
        // text, with 4 dp extra spacing for the large text and 8 dp for the shrunk text.
        maxTextSize = DensityUtil.dpToPx(22, AppController.instance().getApplication());
        minTextSize = DensityUtil.dpToPx(17, AppController.instance().getApplication());
        lineSpacing = DensityUtil.dpToPx(4, AppController.instance().getApplication());
        smallLineSpacing = DensityUtil.dpToPx(8, AppController.instance().getApplication());
    }

    /**
     * Null until the first setText made with a measured width; onMeasure and onDraw fall back
     * while it is null.
     */
    protected StaticLayout layout;
    private TextPaint paint;
    private CharSequence text;
    /**
     * Pixel size, where 0 selects the automatic size.
     */
    private int fixTextSize;

    public ReadingStaticTextView(Context context) {
        super(context);
        initPaint();
    }

    public ReadingStaticTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ReadingStaticTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new TextPaint();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getApplicationContext()
            .getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(dm);
            paint.density = dm.density;
        }

        paint.setColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.text_color_50));
        paint.setAntiAlias(true);
    }

    // 设置固定的字体的大小
    public void setFixTextSize(int textSize) {
        // Converted to pixels; applying the text again rebuilds the layout at the new size.
        fixTextSize = DensityUtil.dpToPx(textSize, AppController.instance().getApplication());
        if (null != text) {
            setText(text);
        }
    }

    public void setText(CharSequence text) {
        this.text = text;

        // Without a width the text is only stored; onMeasure later finds no layout and calls
        // setText again.
        if (getMeasuredWidth() > 0) {
            if (fixTextSize > 0) {
                paint.setTextSize(fixTextSize);
                layout = new StaticLayout(text, paint, getMeasuredWidth(), Layout.Alignment
                    .ALIGN_NORMAL, 1.0f, lineSpacing, true);
            } else {
                // Keeps the size and spacing of the previous layout, so text shrunk to 17 dp stays
                // shrunk on later calls; only the first layout starts at 22 dp with 4 dp spacing.
                paint.setTextSize(null != layout ? paint.getTextSize() : maxTextSize);
                layout = new StaticLayout(text, paint, getMeasuredWidth(), Layout.Alignment
                    .ALIGN_NORMAL, 1.0f, null != layout ? layout.getSpacingAdd() : lineSpacing, true);
                // Shrinks only from the 22 dp size, and only when the parent has a positive height
                // smaller than the layout's height.
                if (paint.getTextSize() == maxTextSize
                    && layout.getHeight() > ((View) getParent()).getMeasuredHeight()
                    && ((View) getParent()).getMeasuredHeight() > 0) {
                    shrinkTextSize();
                }
            }
            centerLayout();
            // Asks for a new measure pass when the view's height no longer matches the layout.
            if (layout.getHeight() != getHeight()) {
                requestLayout();
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In automatic mode the height is the layout's height, and the text shrinks if that
        // overflows the parent. In fixed mode the height is at least the parent's height, so
        // onDraw can centre the text vertically.
        if (null != layout) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), layout.getHeight());
            if (fixTextSize == 0) {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), layout.getHeight());
                if (paint.getTextSize() == maxTextSize
                    && layout.getHeight() > ((View) getParent()).getMeasuredHeight()
                    && ((View) getParent()).getMeasuredHeight() > 0) {
                    shrinkTextSize();
                }
            } else {
                int parentHeight = ((View) getParent()).getMeasuredHeight();
                if (layout.getHeight() < parentHeight) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), parentHeight);
                } else {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), layout.getHeight());
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        if (null != text) {
            // Rebuilds when there is no layout yet or the width spec differs from the width the
            // layout was built for.
            if (null == layout || layout.getWidth() != MeasureSpec.getSize(widthMeasureSpec)) {
                setText(text);
            }
        }
    }

    /**
     * Shrink pass: rebuilds at 17 dp text with 8 dp spacing at the current width, then asks for a
     * new measure and draw.
     */
    private void shrinkTextSize() {
        paint.setTextSize(minTextSize);
        layout = new StaticLayout(text, paint, getMeasuredWidth(), Layout.Alignment
            .ALIGN_NORMAL, 1.0f, smallLineSpacing, true);
        requestLayout();
        invalidate();
    }

    private void centerLayout() {
        // Texts of one or two lines are rebuilt with centred alignment at the same size and
        // spacing; longer texts stay left-aligned.
        if (layout.getLineCount() <= 2) {
            layout = new StaticLayout(text, paint, getMeasuredWidth(), Layout.Alignment
                .ALIGN_CENTER, 1.0f, layout.getSpacingAdd(), true);
        }
    }

    /**
     * Returns -1 when there is no layout, otherwise the character offset nearest the point.
     */
    public int getOffsetForPosition(float x, float y) {
        int position;
        if (null == layout) {
            position = -1;
        } else {
            // 修正Y坐标：减去文字在控件中垂直居中产生的偏移
            if (null != getContext() && !DensityUtil.isTablet(getContext())) {
                if (null != layout) {
                    // Example: a view 200 high with a 120 high layout gives y − 40; y is then
                    // clamped to at least 1.
                    y -= ((getHeight() - layout.getHeight()) / 2);
                    if (y <= 0) {
                        y = 1;
                    }
                }
            }
            int line = layout.getLineForVertical((int) y);
            position = layout.getOffsetForHorizontal(line, (int) x);
        }

        return position;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != layout) {
            // Only fixed-size mode centres vertically, by (canvas height − layout height) / 2,
            // which matches the taller height onMeasure gives it.
            if (fixTextSize > 0) {
                if (layout.getHeight() < canvas.getHeight()) {
                    canvas.translate(0, (canvas.getHeight() - layout.getHeight()) / 2);
                }
            }
            layout.draw(canvas);
        }
    }
}
