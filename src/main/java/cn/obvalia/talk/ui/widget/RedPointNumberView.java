/*
 * Draws a count on a red badge, as a circle for short text and as a pill for longer text. setData
 * sets the text and the visibility, and onMeasure and onDraw shape the red background behind the
 * white text.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import cn.cydevex.util.DensityUtil;

import com.alvevel.reading.R;

public class RedPointNumberView extends AppCompatTextView {

    private Paint paint = new Paint();

    public RedPointNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_red));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(12.0f, context));
        setTextColor(getResources().getColor(R.color.white));
        int padding = DensityUtil.dpToPx(1.0f, context);
        int hoPadding = DensityUtil.dpToPx(5.0f, context);
        setPadding(hoPadding, padding, hoPadding, padding);
        setData(0);
    }

    public void setData(int data) {
        // Zero or a negative value hides the badge. A count above 99 shows 99+, so 5 shows 5 and
        // 150 shows 99+.
        if (data > 0) {
            if (data > 99) {
                setText("99+");
            } else {
                setText(Integer.toString(data));
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The width is raised to at least the height, so a single digit gets a square box and so a
        // circle.
        setMeasuredDimension(Math.max(width, height), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Height is rounded down to an even number so the halves are whole. A 31 px by 31 px badge
        // gives height 30 and a centre of 15 on both axes, so it draws a 15 px circle. Wider text
        // takes the other branch: two end circles with a radius of half the height, joined by a
        // rectangle.
        int height = getHeight() - getHeight() % 2;
        float x = getWidth() / 2;
        float y = height / 2;
        if (x == y) {
            canvas.drawCircle(x, y, x, paint);
        } else {
            float leftX = height / 2;
            float rightX = getWidth() - height / 2;
            float radius = height / 2;
            canvas.drawCircle(leftX, y, radius, paint);
            canvas.drawCircle(rightX, y, radius, paint);
            canvas.drawRect(leftX, 0, rightX, height, paint);
        }
        // Called after the shape is drawn so the text sits on top of it.
        super.onDraw(canvas);
    }
}
