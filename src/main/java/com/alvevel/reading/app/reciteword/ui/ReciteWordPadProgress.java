/*
 * Draws a horizontal progress bar as a rounded track, a filled part, a thin inner stripe and a
 * bitmap thumb that slides with the progress. onMeasure fixes the height to the thumb image and
 * derives the bar height from it, and onDraw uses both. setProgress stores the fraction and asks
 * for a redraw.
 */
package com.alvevel.reading.app.reciteword.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

public class ReciteWordPadProgress extends View {
    private Paint paint;
    /**
     * A fraction from 0 to 1 that scales every width in onDraw; it is not clamped.
     */
    private float progress = 0;
    private BitmapDrawable thumbDrawable;
    private int thumbWidth;
    private int thumbHeight;
    private int barHeight;
    public ReciteWordPadProgress(Context context) {
        this(context,null);
    }

    public ReciteWordPadProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReciteWordPadProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FFF7F7FC"));

        // The cast needs this drawable to be a bitmap, and its own size gives the thumb size.
        thumbDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.rw_ext_img_block_bg);
        thumbWidth = thumbDrawable.getIntrinsicWidth();
        thumbHeight = thumbDrawable.getIntrinsicHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is centred vertically, then moved down 3 dp.
        int top = (getMeasuredHeight() - barHeight) / 2 + DisplayUtils.dpToPx(3.0F, getContext());
        canvas.save();
        paint.setColor(Color.parseColor("#FFF7F7FC"));
        canvas.drawRoundRect(0, top, getMeasuredWidth(), top + barHeight, barHeight / 2, barHeight / 2, paint);
        canvas.restore();

        canvas.save();
        paint.setColor(Color.parseColor("#FF33D2FF"));
        // The fill starts at half the thumb width, so it shows under the thumb at 0; with width
        // 400, thumb 40 and progress 0.5 it ends at 20 + 380 * 0.5 = 210.
        float progressWidth = thumbWidth/2 + (getMeasuredWidth() - thumbWidth/2) * progress;
        canvas.drawRoundRect(0, top, progressWidth, top + barHeight, barHeight / 2, barHeight / 2, paint);
        canvas.restore();

        canvas.save();
        paint.setColor(Color.parseColor("#FF70DFFF"));
        int innerWidth = DisplayUtils.dpToPx(4.0F, getContext());
        int leftMargin = barHeight/2;
        // The stripe is 4 dp tall, centred in the bar, starting half a bar height from the left.
        canvas.drawRoundRect(leftMargin, top + barHeight/2 -innerWidth/2,  (getMeasuredWidth() - leftMargin)*progress , top + barHeight/2 + innerWidth/2, 15, 15, paint);
        canvas.restore();

        canvas.save();
        // The thumb's left edge runs from 0 to width minus thumbWidth, so it stays inside the
        // view; with 400, 40 and 0.5 it starts at 180.
        int thumbLeft = (int) ((getMeasuredWidth() - thumbWidth) * progress);

        thumbDrawable.setBounds(thumbLeft, 0, thumbLeft + thumbWidth, thumbHeight);
        thumbDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The height from the spec is overwritten, so the view is always as tall as the thumb, and
        // the bar is 26/47 of that; a 94 px thumb gives a 52 px bar.
        height = thumbHeight;
        barHeight = (int)(height/47.0f*26);
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Before the first measure, the redraw is posted so it runs after the pending layout.
        if(getMeasuredWidth() == 0){
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }else {
            invalidate();
        }
    }
}
