package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.network.ColorIds;
import app.util.DeviceUtils;

/**
 * Count badge: a red circle or pill drawn behind white centered text.
 */
public class RedPointNumberView extends AppCompatTextView {
    private Paint paint = new Paint();

    public RedPointNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);//消除锯齿
        paint.setColor(ContextCompat.getColor(getContext(), ColorIds.text_red));
        setGravity(Gravity.CENTER);//文字居中显示
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(12, context));
        setTextColor(getResources().getColor(ColorIds.white));
        int paddingVertical = DeviceUtils.dpToPx(1, context);
        int paddingHorizontal = DeviceUtils.dpToPx(5, context);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // Starts hidden, because a count of 0 sets the view to GONE.
        setData(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height is rounded down to an even number so h / 2 is exact. For example, 25 becomes
        // 24, giving a radius of 12.
        int h = this.getHeight() - this.getHeight() % 2;
        // When the halves match, a single circle is drawn. Otherwise two end circles joined by a
        // rectangle form a pill.
        if (this.getWidth() / 2 == h / 2) {
            canvas.drawCircle(this.getWidth() / 2, h / 2, this.getWidth() / 2, paint);
        } else {
            int left = h / 2;
            int right = this.getWidth() - h / 2;
            canvas.drawCircle(left, h / 2, h / 2, paint);
            canvas.drawCircle(right, h / 2, h / 2, paint);
            canvas.drawRect(left, 0, right, h, paint);
        }
        // The text is drawn after the background so it stays on top.
        super.onDraw(canvas);//显示文字
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // Width is never less than height, so a single digit shows as a circle.
        setMeasuredDimension(Math.max(width, height), height);
    }

    /**
     * A count of 0 or less hides the badge. Counts above 99 show as "99+".
     */
    public void setData(int count) {
        if (count > 0) {
            if (count > 99) {
                setText("99+");
            } else {
                setText(Integer.toString(count));
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
