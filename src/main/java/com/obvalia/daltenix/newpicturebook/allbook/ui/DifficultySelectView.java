/*
 * Difficulty tag that stretches a background bitmap over its bounds and centres the label on it,
 * adding a smaller 未解锁 line beneath when locked. Text is white when selected and grey otherwise.
 * Selection and background are set together by setSelectedBg or setUnselectedBg, each of which
 * redraws. Sizes are fractions of a 106×67 design: height is width / 1.5820895, so 106 wide gives
 * 67 tall.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvevel.business.widget.InteractView;

public class DifficultySelectView extends InteractView {
    private Bitmap bgBitmap;
    /**
     * Kept apart from View's own selected state; only the two background setters change it.
     */
    private boolean selected;
    private Paint paint = new Paint();
    /**
     * Reused as the destination rect for the background, not for measuring text.
     */
    private Rect textBounds = new Rect();
    private String label;
    private int unselectedColor = Color.parseColor("#666666");
    private int desiredWidth;
    private boolean locked;
    private String lockedText = "未解锁";

    public DifficultySelectView(Context context) {
        super(context);
    }

    public DifficultySelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DifficultySelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawBackground(Canvas canvas) {
        textBounds.left = 0;
        textBounds.top = 0;
        textBounds.right = getWidth();
        textBounds.bottom = getHeight();
        canvas.drawBitmap(bgBitmap, null, textBounds, null);
    }

    /**
     * For a 106×67 view the label is 18 px text, translated to y 21, plus an offset of 9 px, or 1
     * px when locked to leave room for the second line. Centring uses the measured width, so a
     * label wider than the view starts at a negative x.
     */
    private void drawLabel(Canvas canvas) {
        int h = (int) (getHeight() * 0.31343284F);
        paint.setTextSize(getWidth() * 0.16981132F);
        paint.setFakeBoldText(true);
        if (selected) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(unselectedColor);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This is the distance from the centre of the text's ascent-descent box to its baseline,
        // so drawing at y + baseline centres the text on y.
        float baseline = (fm.descent - fm.ascent) / 2 - fm.descent;
        int w = (int) paint.measureText(label);

        if (locked) {
            canvas.save();
            canvas.translate((getWidth() - w) / 2, h);
            canvas.drawText(label, 0, baseline + getHeight() * 0.014925373F, paint);
            canvas.restore();
            drawLockText(canvas);
        } else {
            canvas.save();
            canvas.translate((getWidth() - w) / 2, h);
            canvas.drawText(label, 0, baseline + getHeight() * 0.13432837F, paint);
            canvas.restore();
        }
    }

    /**
     * Uses the same paint, so the fake bold set by drawLabel carries over. At 106×67 it draws 11
     * px text at y 32, offset a further 9 px.
     */
    private void drawLockText(Canvas canvas) {
        int h = (int) (getHeight() * 0.47761193F);
        paint.setTextSize(getWidth() * 0.10377359F);
        if (selected) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(unselectedColor);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (fm.descent - fm.ascent) / 2 - fm.descent;
        int w = (int) paint.measureText(lockedText);
        canvas.save();
        canvas.translate((getWidth() - w) / 2, h);
        canvas.drawText(lockedText, 0, baseline + (int) (getHeight() * 0.13432837F), paint);
        canvas.restore();
    }

    /**
     * Does not redraw; the adapter calls a background setter right after, and that setter does.
     */
    public void setContent(String label, boolean locked) {
        this.label = label;
        this.locked = locked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until both a background and a label are set, only the parent's drawing runs.
        if (bgBitmap != null && label != null) {
            drawBackground(canvas);
            drawLabel(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = desiredWidth == 0 ? View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) : desiredWidth;
        int h = (int) (w / 1.5820895F);
        setMeasuredDimension(w, h);
    }

    public void setDesiredWidth(int w) {
        this.desiredWidth = w;
        requestLayout();
    }

    public void setSelectedBg(Bitmap bitmap) {
        bgBitmap = bitmap;
        selected = true;
        invalidate();
    }

    public void setUnselectedBg(Bitmap bitmap) {
        selected = false;
        bgBitmap = bitmap;
        invalidate();
    }
}
