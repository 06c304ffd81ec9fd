/*
 * Draws text with its own StaticLayout instead of a TextView, so touch points can be mapped to
 * character offsets. With fixTextSize zero it uses 19 dp text and 4 dp spacing, or keeps the
 * previous size and spacing once a layout exists, and the view height follows the text. With
 * fixTextSize set it uses that size, grows to at least the parent's height and centers short text
 * vertically. setText builds the layout only once a measured width exists, and onMeasure rebuilds
 * it when the width changes; a single line is laid out again centered horizontally.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obvalia.daltenix.ColorRes2;
import com.obvalia.utils.AppContext;

import app.util.DeviceUtils;

public class ReadingStaticTextView extends View {

    private TextPaint paint;
    /**
     * Pixel values converted once from dp with the app context when the class loads.
     */
    private static final int maxTextSize = DeviceUtils.dpToPx(25, AppContext.getContext());
    private static final int defaultTextSize = DeviceUtils.dpToPx(19, AppContext.getContext());
    private static final int lineSpacing = DeviceUtils.dpToPx(4, AppContext.getContext());
    private static final int paragraphSpacing = DeviceUtils.dpToPx(8, AppContext.getContext());
    /**
     * Null until setText runs with a measured width.
     */
    protected StaticLayout layout;
    private CharSequence text;
    /**
     * Pixels; zero selects the adaptive mode, any positive value the fixed mode.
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

    /**
     * Sets paint density from the default display so text is measured for the screen.
     */
    private void initPaint() {
        paint = new TextPaint();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            paint.density = displayMetrics.density;
        }
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes2.text_color_50));
        paint.setAntiAlias(true);
    }

    /**
     * Rebuilds at 19 dp with the 8 dp paragraph spacing in place of the 4 dp line spacing, then
     * requests layout since the height changes.
     */
    private void relayoutAtDefaultSize() {
        paint.setTextSize(defaultTextSize);
        layout = new StaticLayout(text, paint, getMeasuredWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, paragraphSpacing, true);
        requestLayout();
        invalidate();
    }

    /**
     * Keeps the current spacing; text of two or more lines stays left-aligned.
     */
    private void centerSingleLine() {
        if (layout.getLineCount() <= 1) {
            layout = new StaticLayout(text, paint, getMeasuredWidth(), Layout.Alignment.ALIGN_CENTER, 1f, layout.getSpacingAdd(), true);
        }
    }

    /**
     * Returns -1 before a layout exists. On tablets the top gap drawn by onDraw is subtracted:
     * view 500 px and layout 300 px give a gap of 100, so a tap at y 150 maps to 50; taps above
     * the text clamp to 1, the first line.
     */
    public int getOffsetAt(float x, float y) {
        if (layout == null) return -1;
        // on tablets the text is drawn vertically centered
        if (getContext() != null && DeviceUtils.isTablet(getContext()) && layout != null) {
            int baseHeight = (getHeight() - layout.getHeight()) / 2;
            y -= baseHeight;
            if (y <= 0) y = 1;
        }
        int line = layout.getLineForVertical((int)y);
        return layout.getOffsetForHorizontal(line, (int)x);
    }

    /**
     * Whatever was last passed to setText, possibly a Spannable with color spans.
     */
    public CharSequence getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout != null) {
            // Centers only in fixed mode, when the layout is shorter than the view: 500 px view
            // and 300 px layout shift drawing down 100 px.
            if (fixTextSize > 0 && layout.getHeight() < getHeight()) {
                canvas.translate(0, (getHeight() - layout.getHeight()) / 2);
            }
            layout.draw(canvas);
        }
    }

    /**
     * Width always comes from the spec. Adaptive mode takes the layout's height; fixed mode takes
     * the larger of the layout and the parent's measured height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout != null) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), layout.getHeight());
            if (fixTextSize == 0) {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), layout.getHeight());

                if (paint.getTextSize() == maxTextSize
                        && ((View)getParent()).getMeasuredHeight() > 0
                        && layout.getHeight() > ((View)getParent()).getMeasuredHeight()) {
                    relayoutAtDefaultSize();
                }
            } else {
                int defHeight = ((View) getParent()).getMeasuredHeight();
                if (layout.getHeight() < defHeight){

                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), defHeight);
                } else {

                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), layout.getHeight());
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // Runs after the measured size is set, because setText reads getMeasuredWidth; it builds
        // the first layout or rebuilds for a new width.
        if (text != null &&
                (layout == null ||
                        layout.getWidth() != MeasureSpec.getSize(widthMeasureSpec))) {
            setText(text);
        }
    }

    /**
     * Converts dp to pixels; rebuilding the current text applies the new size at once.
     */
    public void setFixTextSize(int textSize) {
        fixTextSize = DeviceUtils.dpToPx(textSize, AppContext.getContext());
        if (text != null) {
            setText(text);
        }
    }

    /**
     * The text is always stored; without a measured width no layout is built, and onMeasure calls
     * this again later.
     */
    public void setText(CharSequence text) {
        this.text = text;

        if (getMeasuredWidth() <= 0) {
            return;
        }
        if (fixTextSize <= 0) {
            // Once a layout exists the paint size and spacing are kept, so a shrink done by
            // relayoutAtDefaultSize survives later text updates such as recoloring.
            paint.setTextSize(layout != null ? paint.getTextSize() : defaultTextSize);
            layout = new StaticLayout(text, paint, getMeasuredWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, layout != null ? layout.getSpacingAdd() : lineSpacing, true);
            if (paint.getTextSize() == maxTextSize &&
                    layout.getHeight() > ((View)getParent()).getMeasuredHeight()
                    && ((View)getParent()).getMeasuredHeight() > 0) {
                relayoutAtDefaultSize();
            }
        } else {
            paint.setTextSize(fixTextSize);
            layout = new StaticLayout(text, paint, getMeasuredWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, lineSpacing, true);
        }

        centerSingleLine();

        // Requests layout only when the height changes; each rebuild still redraws.
        if (layout.getHeight() != getHeight()) {
            requestLayout();
        }
        invalidate();
    }
}
