/*
 * Draws a score card from three drawables and one paint. A row of three stars sits centred at the
 * top, filled for the first starCount and empty for the rest. Below it is a background image
 * pushed down by 0.6 of a star's height, so the stars overlap its top. The number is drawn in
 * large white bold text near the background's vertical middle. The view sizes itself to the
 * background plus that offset, and setScore clamps the star count to 0–3 before redrawing.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alvevel.reading.R;
import com.obvalia.utils.DimensionUtil;

/**
 * 发布评分页
 */

public class PublishScoreView extends View {
    private Drawable noStarDrawable;
    private Drawable starDrawable;
    private Drawable bgDrawable;
    private Paint scorePaint;
    private int score;
    private int starCount;
    /**
     * Fraction of a star's height by which the background is pushed down. onMeasure and
     * drawBackground both use it, so the size and the drawing agree.
     */
    private float bgOffsetFactor = 0.6f;

    public PublishScoreView(Context context) {
        super(context);
        initDrawables();
    }

    public PublishScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public PublishScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }

    private void initDrawables() {
        noStarDrawable = getResources().getDrawable(R.drawable.icon_publish_none_star);
        // Bounds are set once to the intrinsic size, so draw positions come only from canvas
        // translations.
        noStarDrawable.setBounds(0, 0, noStarDrawable.getIntrinsicWidth(), noStarDrawable.getIntrinsicHeight());
        starDrawable = getResources().getDrawable(R.drawable.icon_publish_star);
        starDrawable.setBounds(0, 0, starDrawable.getIntrinsicWidth(), starDrawable.getIntrinsicHeight());
        bgDrawable = getResources().getDrawable(R.drawable.public_score_bg);
        bgDrawable.setBounds(0, 0, bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight());

        scorePaint = new Paint();
        scorePaint.setTextSize(DimensionUtil.dpToPx(48, getContext()));
        scorePaint.setColor(Color.WHITE);
        scorePaint.setFakeBoldText(true);
        scorePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null == noStarDrawable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Example: a 300×200 background and a 60 px star give 300 × (200 + 36) = 300×236.
            setMeasuredDimension(bgDrawable.getIntrinsicWidth(),
                bgDrawable.getIntrinsicHeight() + (int) (starDrawable.getIntrinsicHeight() * bgOffsetFactor));
        }
    }

    public void setScore(int score, int starCount) {
        this.score = score;
        // Clamps into 0..3, so 5 becomes 3 and −1 becomes 0, matching the three slots in
        // drawStars.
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
        if (null != bgDrawable) {
            drawBackground(canvas);
            drawStars(canvas);
            drawScoreText(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        canvas.save();
        canvas.translate(0, starDrawable.getIntrinsicHeight() * bgOffsetFactor);
        bgDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawStars(Canvas canvas) {
        final int totalWidth = starDrawable.getIntrinsicWidth() * 3;
        canvas.save();
        // Centres the three-star row: with canvas width 300 and star width 60 the row starts at
        // (300 − 180) / 2 = 60.
        canvas.translate((canvas.getWidth() - totalWidth) / 2, 0);

        for (int i = 0; i < 3; ++i) {
            if (i < starCount) {
                starDrawable.draw(canvas);
            } else {
                noStarDrawable.draw(canvas);
            }
            // Every slot advances by the filled star's width, so empty stars use the same spacing.
            canvas.translate(starDrawable.getIntrinsicWidth(), 0);
        }
        canvas.restore();
    }

    private void drawScoreText(Canvas canvas) {
        String text = String.valueOf(score);
        final int textWidth = (int) scorePaint.measureText(text);

        canvas.save();
        // Centres the measured text horizontally. Vertically it moves to half the background
        // height above the bottom, which is the background's middle, and the baseline sits 18 dp
        // below that.
        canvas.translate((canvas.getWidth() - textWidth) / 2,
            canvas.getHeight() - bgDrawable.getIntrinsicHeight() / 2);
        canvas.drawText(String.valueOf(score), 0,
            DimensionUtil.dpToPx(18, getContext()), scorePaint);
        canvas.restore();
    }
}
