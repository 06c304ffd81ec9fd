/*
 * Custom view that draws a results badge in three layers: a background image shifted down, a row
 * of three stars overlapping its top, and the numeric score centered near its bottom.
 * initResources loads all three drawables with bounds at their intrinsic size and sets up a white
 * bold paint. onMeasure sizes the view from those drawables, and onDraw paints background, stars
 * and text in that order, so each later layer sits on top. setScore stores the score and a star
 * count clamped to 0..3, then invalidates to redraw.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.utils.DisplayUtils;

public class PublishScoreView extends View {

    private Drawable starDrawable;
    private Drawable noneStarDrawable;
    private Drawable bgDrawable;
    private int score;
    private int starCount;
    private Paint textPaint;
    /**
     * Fraction of the star height by which the background is pushed down: with a 100px star the
     * background starts at 60px, so the top 60% of each star sits above it and the rest overlaps
     * it.
     */
    private float starHeightRatio = 0.6f;

    public PublishScoreView(Context context) {
        super(context);
        initResources();
    }

    public PublishScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public PublishScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void drawBackground(Canvas canvas) {
        canvas.save();
        canvas.translate(0, starDrawable.getIntrinsicHeight() * starHeightRatio);
        bgDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawStars(Canvas canvas) {
        canvas.save();
        // Centers the three-star row horizontally: a 600px canvas with 100px stars starts at (600
        // - 300) / 2 = 150. The full star's width is also the step for empty stars, so both images
        // are expected to have the same width.
        canvas.translate((canvas.getWidth() - starDrawable.getIntrinsicWidth() * 3) / 2, 0);
        for (int i = 0; i < 3; ++i) {
            if (i < starCount) {
                starDrawable.draw(canvas);
            } else {
                noneStarDrawable.draw(canvas);
            }
            // Advances one star width after each star; the surrounding save/restore undoes all
            // these translations at once.
            canvas.translate(starDrawable.getIntrinsicWidth(), 0);
        }
        canvas.restore();
    }

    private void drawScoreText(Canvas canvas) {
        int textWidth = (int)textPaint.measureText(String.valueOf(score));
        canvas.save();
        // Puts the text origin half the background height above the bottom edge. The drawText y of
        // 18dp then moves the baseline further down from there.
        canvas.translate((canvas.getWidth() - textWidth) / 2, canvas.getHeight() - bgDrawable.getIntrinsicHeight() / 2);
        canvas.drawText(String.valueOf(score), 0, DisplayUtils.dpToPx(18, getContext()), textPaint);
        canvas.restore();
    }

    private void initResources() {
        noneStarDrawable = getResources().getDrawable(DrawableIds.icon_publish_none_star);
        noneStarDrawable.setBounds(0, 0, noneStarDrawable.getIntrinsicWidth(), noneStarDrawable.getIntrinsicHeight());
        starDrawable = getResources().getDrawable(DrawableIds.icon_publish_star);
        starDrawable.setBounds(0, 0, starDrawable.getIntrinsicWidth(), starDrawable.getIntrinsicHeight());
        bgDrawable = getResources().getDrawable(DrawableIds.public_score_bg);
        bgDrawable.setBounds(0, 0, bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight());
        textPaint = new Paint();
        textPaint.setTextSize(DisplayUtils.dpToPx(48, getContext()));
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
    }

    public void setScore(int score, int starCount) {
        this.score = score;
        // Clamps to the three stars that get drawn: 5 becomes 3 and -1 becomes 0, while score
        // itself is stored unchanged.
        if (starCount > 3) {
            starCount = 3;
        } else if (starCount < 0) {
            starCount = 0;
        }
        this.starCount = starCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgDrawable != null) {
            drawBackground(canvas);
            drawStars(canvas);
            drawScoreText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (noneStarDrawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Height is the background plus the same 60% star offset that drawBackground applies, so
        // the shifted background ends at the bottom edge; the parent's measure specs are not
        // consulted on this path.
        setMeasuredDimension(bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight() + (int)(starDrawable.getIntrinsicHeight() * starHeightRatio));
    }

}
