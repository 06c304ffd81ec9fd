/*
 * Text view drawing a colored diagonal band under its text when a level is set, with the band's
 * color taken from BookLevel for that level.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DeviceUtils;
import com.obvalia.daltenix.base.model.BookLevel;

public class TalentShowLevelTextView extends AppCompatTextView {
    private Paint paint;
    private int strokeWidth;
    /**
     * -1 means no level, so no band is drawn.
     */
    private int level = -1;

    public TalentShowLevelTextView(Context context) {
        super(context);

        init();
    }

    private void init() {
        this.paint = new Paint();
        strokeWidth = DeviceUtils.dpToPx(14, getContext());
        this.paint.setStrokeWidth(strokeWidth);

        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public TalentShowLevelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TalentShowLevelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The rotation about the bottom-left corner stays in place for super.onDraw, so the text
        // is tilted along with the band.
        canvas.rotate(-30, 0, h);

        if (level != -1) {
            paint.setColor(BookLevel.getLevelColor(getContext(), level));
            // The line is centered half a stroke above the bottom so its lower edge meets the
            // bottom: with a 28 px stroke and 40 px height it runs at y 26, covering 12 to 40. Its
            // length of twice the width reaches across the tilted view.
            canvas.drawLine(0, h - strokeWidth / 2, w * 2, h - strokeWidth / 2, paint);
        }

        super.onDraw(canvas);
    }

    public void setLevel(int level) {
        this.level = level;

        // invalidate makes the new band color show on the next draw.
        invalidate();
    }
}
