/*
 * Shows text over a thick coloured stripe that is tilted 30 degrees up from the view's bottom-left
 * corner, once a level has been set. The stripe colour comes from BookLevel for that level. Every
 * constructor runs initPaint, so the stroke width and the bottom-centre gravity are set before the
 * first draw.
 */
package com.alvevel.reading.talentshow.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.cydevex.util.DisplayUtil;
import com.obvalia.daltenix.base.model.BookLevel;

public class TalentShowLevelTextView extends AppCompatTextView {

    private Paint paint;
    private int strokeWidth;
    /**
     * -1 means no level is set, and onDraw then skips the stripe.
     */
    private int level = -1;

    public TalentShowLevelTextView(Context context) {
        super(context);

        initPaint();
    }

    public TalentShowLevelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public TalentShowLevelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    public void setLevel(int l) {
        level = l;

        invalidate();
    }

    private void initPaint() {
        paint = new Paint();
        // The 14dp stroke is converted to pixels once here and is reused in onDraw to keep the
        // stripe inside the bottom edge.
        strokeWidth = DisplayUtil.dpToPx(14f, getContext());
        paint.setStrokeWidth(strokeWidth);

        setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // The rotation pivots on the bottom-left corner and is still in effect when super.onDraw
        // runs, so the text is tilted too.
        canvas.rotate(-30f, 0, height);

        if (level != -1) {
            paint.setColor(BookLevel.getLevelColor(getContext(), level));

            // The line sits half a stroke above the bottom, so its lower edge meets the bottom
            // edge. Its length of twice the width spans about 1.73 widths horizontally after the
            // 30 degree turn (2 × cos 30°).
            canvas.drawLine(0, height - strokeWidth/2,
                            width * 2, height - strokeWidth/2, paint);
        }

        super.onDraw(canvas);
    }
}
