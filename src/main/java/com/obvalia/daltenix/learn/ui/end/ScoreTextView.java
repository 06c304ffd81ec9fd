/*
 * Text view that shows the formatted score, with a background image drawn behind it once a
 * positive score is set. setScore loads that image on its first call and sets the text. onDraw
 * paints the image unrotated, at its intrinsic bounds from the top-left corner. It then rotates
 * the canvas by -20 degrees around the view center, so the text is drawn tilted. If the score is
 * zero or less, or setScore has not been called, no image is drawn and the text stays level.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.StringResources;

public class ScoreTextView extends AppCompatTextView {

    private Drawable background;
    private int score;

    public ScoreTextView(Context context) {
        super(context);
    }

    public ScoreTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null && score > 0) {
            background.draw(canvas);
            canvas.rotate(-20, getWidth() / 2, getHeight() / 2);
        }
        super.onDraw(canvas);
    }

    public void setScore(int score) {
        this.score = score;
        if (background == null) {
            background = getResources().getDrawable(DrawableIds.bg_score);
            background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        }
        setText(getResources().getString(StringResources.read_score_format, score));
    }
}
