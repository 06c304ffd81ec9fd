/*
 * Shows a formatted score as text and, once a positive score is set, draws a badge drawable at the
 * view's top-left, then rotates the canvas -20° about the center before the text is drawn so the
 * text appears tilted over the badge.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alvevel.reading.R;

public class ScoreTextView extends AppCompatTextView {

    public ScoreTextView(Context context) {
        super(context);
    }

    public ScoreTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Drawable scoreBackground;

    private int score;

    public void setScore(int score) {
        this.score = score;

        // The badge is loaded lazily on the first setScore, so until then onDraw shows only plain
        // text.
        if (scoreBackground == null) {
            scoreBackground = getResources().getDrawable(R.drawable.bg_score);

            scoreBackground.setBounds(0, 0, scoreBackground.getIntrinsicWidth(), scoreBackground.getIntrinsicHeight());
        }

        setText(getResources().getString(R.string.read_score_format, score));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A score of 0 or below skips both the badge and the rotation. The rotation is not
        // restored, so super.onDraw draws into the rotated canvas.
        if (scoreBackground != null && score > 0) {
            scoreBackground.draw(canvas);
            canvas.rotate(-20f, getWidth() / 2, getHeight() / 2);
        }

        super.onDraw(canvas);
    }
}
