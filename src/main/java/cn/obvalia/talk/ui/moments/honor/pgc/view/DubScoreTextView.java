/*
 * Draws either one digit that rolls like a reel or a plain text string, centred in the view.
 * setScore starts an ObjectAnimator on the "numbers" property, which reflectively calls
 * setNumbers. setNumbers splits the animated float into digitIndex and fraction, and onDraw then
 * picks drawDigits or drawText from mode. setString switches to text mode and stops any roll,
 * while setScore switches back to digits. The animator is cancelled when a new score or string is
 * set and when the view leaves the window.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.util.DeviceUtils;
import com.obvalia.utils.AppContext;

public class DubScoreTextView extends View {

    // Sine ease-out up to 0.88, then continues linearly along the tangent until it reaches 1.
    private static class SineInterpolator implements TimeInterpolator{

        /**
         * Sine and cosine at the first input seen at or above 0.88, plus that input; they are
         * cached once, and a new instance is made for each animation.
         */
        private float sinStart;
        private float cosStart;

        private float startInput;

        @Override
        public float getInterpolation(float input) {
            // Below 0.88 the curve is sin(input × 90°), which rises fast and then flattens.
            if (input < 0.88) {
                return (float) Math.sin(Math.toRadians(input * 90));
            }

            // A zero sinStart marks the tangent as not yet captured, so the first input past the
            // threshold fixes the start point of the straight line.
            if (sinStart == 0) {
                sinStart = (float) Math.sin(Math.toRadians(input * 90));
                cosStart = (float) Math.cos(Math.toRadians(input * 90));
                startInput = input;
            }
            // Example: a capture at 0.88 gives sin≈0.982 and cos≈0.187, so at input 1.0 the line
            // reaches about 1.004, which the clamp below turns into 1.
            float result = sinStart + cosStart * (input - startInput);
            if (result > 1) {
                return 1;
            }

            return result;
        }
    }


    private int textColor = Color.parseColor("#ff6600");
    private int textSize = DeviceUtils.dpToPx(21.0f, AppContext.getContext());
    private TextPaint textPaint;
    /**
     * Height of the glyph bounds of "0", used both as the digit box height and as the roll
     * distance for one digit.
     */
    private int textHeight;

    private int digitIndex = 0;
    private String text = "";
    /**
     * Share of the roll from digitIndex toward the next digit, from 0 up to just below 1; a
     * non-zero value makes two digits draw.
     */
    private float fraction = 0;
    /**
     * 0 draws the rolling digit and 1 draws text; any other value draws nothing.
     */
    private int mode = 0;

    private static final String[] numbers = {"0","1","2","3","4","5","6","7","8","9"};

    private Animator animator;

    public DubScoreTextView(Context context) {
        super(context);

        initPaint();
    }

    public DubScoreTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public DubScoreTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    /**
     * While a roll is in progress, the next digit is drawn one textHeight above the current one,
     * and both shift down by fraction × textHeight, so the next digit slides in from the top.
     * Example: with fraction 0.25 and textHeight 40, the current digit moves down 10 pixels and
     * the next one sits 30 pixels above the box.
     */
    private void drawDigits(Canvas canvas) {
        int top = (getHeight() - textHeight) / 2;
        if (fraction > 0) {
            // save and restore keep this translation from adding to the one applied to the current
            // digit below.
            canvas.save();
            int extraTop = (int) (fraction * textHeight);
            String extraNumber = numbers[getNextIndex()];
            int textWidth = (int) textPaint.measureText(extraNumber);
            canvas.translate((getWidth() - textWidth) / 2, -textHeight + extraTop + top);
            canvas.drawText(extraNumber , 0, textHeight / 2 + getBaselineOffset(textPaint), textPaint);
            canvas.restore();
        }

        String number = numbers[digitIndex];
        int textWidth = (int) textPaint.measureText(number);
        canvas.translate((getWidth() - textWidth) / 2, fraction * textHeight + top);
        canvas.drawText(number, 0, textHeight / 2 + getBaselineOffset(textPaint), textPaint);
    }

    private void drawText(Canvas canvas) {
        int textWidth = (int)textPaint.measureText(text);
        canvas.drawText(text, (getWidth() - textWidth) / 2, getHeight() / 2 + getBaselineOffset(textPaint), textPaint);
    }

    /**
     * Returns how far the baseline lies below the vertical centre of the font's ascent-to-descent
     * box, so adding it to a centre y centres the text vertically. Example: ascent −30 and descent
     * 8 give 38 / 2 − 8 = 11.
     */
    private int getBaselineOffset(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) ((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);
    }

    /**
     * Copies the display density into the paint, then measures "0" to set textHeight, which
     * drawDigits relies on from the first draw.
     */
    private void initPaint() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);

        textPaint = new TextPaint();
        textPaint.density = outMetrics.density;
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        Rect bounds = new Rect();
        textPaint.getTextBounds(numbers[0], 0, 1, bounds);
        textHeight = bounds.height();
    }

    /**
     * Wraps 9 back to 0 so the reel turns continuously.
     */
    private int getNextIndex() {
        return digitIndex == numbers.length - 1 ? 0 : digitIndex + 1;
    }

    /**
     * Scores outside 0 to 9 are ignored. When animated, the property runs from 0 to score + 40,
     * making four full passes through the ten digits before it lands on score. For score 7 the
     * final value 47 gives digitIndex 7 and fraction 0. Without animation the digit is set
     * directly.
     */
    public void setScore(int score, boolean animOnSetScore) {
        if (score < 0 || score > 9) {
            return;
        }

        // Any setScore call returns to digit mode, even if setString was called last.
        mode = 0;
        if (animOnSetScore) {
            // Cancelling first stops the old roll from writing digitIndex at the same time as the
            // new one.
            if (animator != null) {
                animator.cancel();
            }

            animator = ObjectAnimator.ofFloat(this, "numbers", 0, score + 4 * numbers.length);
            animator.setDuration(3000);
            animator.setInterpolator(new SineInterpolator());
            animator.start();
        } else {
            if (animator != null) {
                animator.cancel();
            }
            digitIndex = score;
            fraction = 0;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the animator so it no longer calls setNumbers once the view is off screen.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mode == 1) {
            drawText(canvas);
        } else if (mode == 0) {
            drawDigits(canvas);
        }
    }

    // Target of the "numbers" property animation.
    @Keep
    public void setNumbers(float numbers) {
        // Example: 23.4 gives digitIndex 3 and fraction 0.4; the modulo keeps values above 9
        // inside the array.
        digitIndex = (int)Math.floor(numbers) % DubScoreTextView.numbers.length;
        fraction = numbers - (int)Math.floor(numbers);
        invalidate();
    }

    public void setString(String text) {
        mode = 1;
        // Cancelling keeps a running roll from calling setNumbers and redrawing after the switch
        // to text.
        if (animator != null) {
            animator.cancel();
        }

        this.text = text;
        invalidate();
    }
}
