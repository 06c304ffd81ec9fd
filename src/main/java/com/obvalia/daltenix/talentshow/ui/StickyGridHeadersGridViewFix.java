/*
 * Grid view with sticky headers whose dispatchDraw catches any exception thrown by the parent's
 * drawing. When that happens it draws the stickied header straight onto the canvas and calls
 * canvas.restore(), so the exception does not leave the draw pass.
 */
package com.obvalia.daltenix.talentshow.ui;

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
        } catch (Exception e) {
            getStickiedHeader().draw(canvas);
            canvas.restore();
        }
    }
}
