/*
 * Sticky-header grid view whose dispatchDraw catches any exception from the superclass's drawing.
 * In that case it draws the currently stickied header straight onto the canvas and then restores
 * the canvas, so a failed draw still shows the header instead of propagating.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class StickyGridHeadersGridViewFix extends StickyGridHeadersGridView {

    public StickyGridHeadersGridViewFix(Context context) {
        super(context);
    }

    public StickyGridHeadersGridViewFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridViewFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch(Exception e) {
           getStickiedHeader().draw(canvas);
            canvas.restore();
        }
    }
}
