/*
 * A text view that paints a translucent circle, in the black_40 color, behind its text, sized to
 * the view's width and touching its bottom edge.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.obvalia.talk.R;

public class BottomMaskTextView extends AppCompatTextView {

    private Paint paint;

    public BottomMaskTextView(Context context) {
        super(context);

        initPaint();
    }

    public BottomMaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public BottomMaskTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black_40));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // The radius is half the width and the center is at (r, h - r); for a 100x150 view the
        // center is (50, 100) with radius 50. The circle is drawn before super, so the text stays
        // on top.
        int r = w / 2;

        canvas.drawCircle(r, h - r, r, paint);

        super.onDraw(canvas);
    }
}
