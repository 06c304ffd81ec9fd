/*
 * A text view that centers its left compound drawable and its text together as one group; other
 * drawables are not taken into account.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (null != leftDrawable) {
                final TextPaint textPaint = this.getPaint();
                final String text = this.getText().toString();
                float textWidth = textPaint.measureText(text);
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth = leftDrawable.getIntrinsicWidth();
                final float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Shifts the canvas right by half the unused width; for example, a 300px view with
                // 100px of text, a 24px drawable and 8px padding has a 132px body and shifts by
                // 84px. The whole text is measured as one line.
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }
}
