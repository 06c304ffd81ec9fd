/*
 * Custom view that sizes and paints a hint bubble from a bound HintAttrBuilder, handing all
 * geometry to the builder's style adapter. Before bind it measures like a plain View and draws
 * nothing, and once bound it ignores the parent's measure specs. bind expects the adapter's
 * prepareLayout to have run first, as both build methods do, because sizing and drawing read the
 * text layout that call creates.
 */
package com.alvevel.ui.widgets.hint;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 提示气泡View
 */
public class HintTextView extends View {
    private HintAttrBuilder attrBuilder;
    private RectF bgRect;

    public HintTextView(Context context) {
        super(context);
    }

    public HintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    void bind(HintAttrBuilder builder) {
        bgRect = new RectF();
        attrBuilder = builder;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (attrBuilder == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int height = attrBuilder.styleAdapter.getHeight(attrBuilder);
            int width = attrBuilder.styleAdapter.getWidth(attrBuilder);
            // Below minWidth, half the shortfall is added to paddingH so the text stays centred:
            // width 100 and minWidth 140 give offset 20, paddingH 8 becomes 28, and width 140.
            // Because the padding stays in the builder, later passes measure 140 directly.
            if (width < attrBuilder.minWidth) {
                final int offset = (attrBuilder.minWidth - width) / 2;
                attrBuilder.paddingH = offset + attrBuilder.paddingH;
                width = attrBuilder.minWidth;
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (attrBuilder != null) {
            // The icon is painted first, so the background drawn next covers the part that
            // hintOffset makes overlap.
            attrBuilder.styleAdapter.drawHint(attrBuilder, canvas);
            attrBuilder.styleAdapter.drawBg(attrBuilder, canvas, bgRect);
            attrBuilder.styleAdapter.drawText(attrBuilder, canvas);
        }
    }
}
